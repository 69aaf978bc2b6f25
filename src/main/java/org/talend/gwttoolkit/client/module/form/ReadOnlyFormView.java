/*
 * Fills a read-only form from the row that the grid reports on the event bus. Each add call
 * registers a field with the model property it reads and an optional converter, and puts the field
 * on the panel. On an OnGridSelect event carrying a model, bind copies every registered property
 * into its field and then calls onBind. On OnGridUnselect every registered field is cleared, so
 * fields must be added through add before a selection arrives.
 */
package org.talend.gwttoolkit.client.module.form;

import com.extjs.gxt.ui.client.binding.Converter;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent.EventType;
import org.talend.gwttoolkit.client.custom.events.SubModuleHandler;
import org.talend.gwttoolkit.client.module.DescriptorEnum;

/**
 * Shows, read only, the properties of the row selected in the grid, each through its converter if any.
 */
public abstract class ReadOnlyFormView<T> extends FormPanel {

    /**
     * Registered fields in add order. Both bind and the unselect handler walk this list, so a
     * field put on the panel without add is never filled or cleared.
     */
    private final List<Entry> entries = new ArrayList<Entry>();

    public ReadOnlyFormView(EventBus eventBus) {
        eventBus.addHandler(SubModuleEvent.getType(), new SubModuleHandler() {

            public void onEvent(SubModuleEvent event) {
                // A select event without a model is ignored, and the fields keep whatever they
                // showed before.
                if (event.getEventType() == EventType.OnGridSelect && event.getModelData() != null) {
                    bind(event.getModelData());
                } else if (event.getEventType() == EventType.OnGridUnselect) {
                    for (Entry entry : entries) {
                        entry.field.clear();
                    }
                }
            }
        });
    }

    public abstract T getBeanInstance();

    public void add(DescriptorEnum descriptor) {
        add(descriptor, null);
    }

    /**
     * Defaults to a LabelField, which bind fills with the raw or converted value itself rather
     * than its string.
     */
    public void add(DescriptorEnum descriptor, Converter converter) {
        add(descriptor, new LabelField(), converter);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void add(DescriptorEnum descriptor, Field field, Converter converter) {
        field.setFieldLabel(descriptor.getLabel());
        field.setName(descriptor.getName());
        field.setReadOnly(true);
        entries.add(new Entry(descriptor.getName(), field, converter));
        add(field);
    }

    @SuppressWarnings("unchecked")
    public void bind(ModelData modelData) {
        for (Entry entry : entries) {
            // Reads the property named by the descriptor. A missing property gives null, and the
            // converter, if set, is still called with that null.
            Object value = modelData.get(entry.name);
            if (entry.converter != null) {
                value = entry.converter.convertModelValue(value);
            }
            // Only fields other than LabelField get a string, and null stays null either way. For
            // example, a converted Integer 5 reaches a text field as "5" but a LabelField as 5.
            entry.field.setValue(entry.field instanceof LabelField || value == null ? value : value.toString());
        }
        onBind(modelData);
    }

    /**
     * Called once the model is shown.
     */
    protected void onBind(ModelData modelData) {
    }

    private static class Entry {

        final String name;

        @SuppressWarnings("rawtypes")
        final Field field;

        final Converter converter;

        @SuppressWarnings("rawtypes")
        Entry(String name, Field field, Converter converter) {
            this.name = name;
            this.field = field;
            this.converter = converter;
        }
    }
}
