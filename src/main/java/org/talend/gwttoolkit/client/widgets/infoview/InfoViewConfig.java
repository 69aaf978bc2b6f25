package org.talend.gwttoolkit.client.widgets.infoview;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwttoolkit.client.module.DescriptorEnum;

/**
 * The properties an information view shows, in order, each as a label unless configured otherwise.
 */
public class InfoViewConfig {

    private final List<InfoFieldDescriptor> fields = new ArrayList<InfoFieldDescriptor>();

    /**
     * Keeps the order of the array, with every property shown as a label.
     */
    public InfoViewConfig(DescriptorEnum[] descriptors) {
        for (DescriptorEnum descriptor : descriptors) {
            fields.add(new InfoFieldDescriptor(descriptor, InfoFieldDescriptor.FIELD_TYPE.LABEL));
        }
    }

    /**
     * Names that aren't configured are ignored. Each name removes at most one field.
     */
    public void omit(DescriptorEnum[] descriptors) {
        for (DescriptorEnum descriptor : descriptors) {
            int index = indexOf(descriptor);
            if (index >= 0) {
                fields.remove(index);
            }
        }
    }

    /**
     * Replaces how the property of the field is shown (or adds it at the end).
     */
    public void configure(InfoFieldDescriptor field) {
        int index = indexOf(field.getDescriptor());
        if (index >= 0) {
            fields.set(index, field);
        } else {
            fields.add(field);
        }
    }

    /**
     * Fields are matched by name, so two descriptors with the same name stand for the same field.
     * Returns the first match, or -1.
     */
    private int indexOf(DescriptorEnum descriptor) {
        for (int i = 0; i < fields.size(); i++) {
            if (fields.get(i).getDescriptor().getName().equals(descriptor.getName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * This is the list held here, so changes made through it change the configuration.
     */
    public List<InfoFieldDescriptor> getFields() {
        return fields;
    }
}
