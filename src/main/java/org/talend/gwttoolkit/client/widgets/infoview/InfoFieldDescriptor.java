package org.talend.gwttoolkit.client.widgets.infoview;

import java.util.HashMap;
import java.util.Map;

import org.talend.gwttoolkit.client.module.DescriptorEnum;
import org.talend.gwttoolkit.client.widgets.infoview.field.FieldOption;

/**
 * How an information view shows one property: the kind of field and its options.
 */
public class InfoFieldDescriptor {

    public enum FIELD_TYPE {
        /** a label (the default) */
        LABEL,
        /** a text area with a button under it */
        TEXTAREAWITHBUTTON,
        /** a text area with its label above it */
        TEXTAREA_WITH_LABLE_TOP
    }

    private final DescriptorEnum descriptor;

    private final FIELD_TYPE fieldType;

    private final Map<FieldOption, Object> options = new HashMap<FieldOption, Object>();

    public InfoFieldDescriptor(DescriptorEnum descriptor, FIELD_TYPE fieldType) {
        this.descriptor = descriptor;
        this.fieldType = fieldType;
    }

    /**
     * A second value for the same option replaces the first. The view casts the value to the type
     * named in the option's comment.
     */
    public void addOption(FieldOption option, Object value) {
        options.put(option, value);
    }

    public Object getOption(FieldOption option) {
        return options.get(option);
    }

    public DescriptorEnum getDescriptor() {
        return descriptor;
    }

    public FIELD_TYPE getFieldType() {
        return fieldType;
    }
}
