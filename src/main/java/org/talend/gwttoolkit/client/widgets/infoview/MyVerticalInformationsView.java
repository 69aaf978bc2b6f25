/*
 * Builds a read-only form with one field per property listed in an InfoViewConfig, and fills it
 * from the grid row whose selection arrives on the event bus as a SubModuleEvent. initForm creates
 * the panel once and records its fields in configuration order. The handler registered in the
 * constructor ignores events until then. On selection, each field takes the model value stored
 * under its own name, with dates formatted; on unselection, every field is cleared.
 */
package org.talend.gwttoolkit.client.widgets.infoview;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.FormPanel.LabelAlign;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.TextArea;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent.EventType;
import org.talend.gwttoolkit.client.custom.events.SubModuleHandler;
import org.talend.gwttoolkit.client.module.form.FormService;
import org.talend.gwttoolkit.client.widgets.infoview.InfoFieldDescriptor.FIELD_TYPE;
import org.talend.gwttoolkit.client.widgets.infoview.field.FieldOption;

/**
 * Shows, one under the other, the properties of the row selected in the grid as the configuration says.
 */
public abstract class MyVerticalInformationsView<T, S extends FormService<T>> {

    /**
     * A 24-hour pattern, applied to any Date value shown in a field.
     */
    private static final DateTimeFormat DATE_FORMAT = DateTimeFormat.getFormat("yyyy-MM-dd HH:mm:ss");

    private final InfoViewConfig config;

    /**
     * Filled only by initForm, in configuration order. Each field's name is the property name that
     * show reads from the model.
     */
    private final List<Field<?>> fields = new ArrayList<Field<?>>();

    private FormPanel panel;

    public MyVerticalInformationsView(EventBus eventBus, InfoViewConfig config) {
        this.config = config;
        // Registered at construction, so events can arrive before initForm has run; the null check
        // on panel drops them.
        eventBus.addHandler(SubModuleEvent.getType(), new SubModuleHandler() {

            public void onEvent(SubModuleEvent event) {
                if (panel == null) {
                    return;
                }
                // A selection event carrying no model data is ignored, so the fields keep their
                // previous values.
                if (event.getEventType() == EventType.OnGridSelect && event.getModelData() != null) {
                    show(event.getModelData());
                } else if (event.getEventType() == EventType.OnGridUnselect) {
                    for (Field<?> field : fields) {
                        field.clear();
                    }
                }
            }
        });
    }

    protected abstract T getBeanInstance();

    protected String getTitleView() {
        return "";
    }

    /**
     * @return the style of the labels of the fields
     */
    public String getAllLabelsStyle() {
        return "";
    }

    /**
     * @return the panel of the view, made on the first call
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public ContentPanel initForm() {
        // Built once; later calls return the same panel, so configuration changes made after the
        // first call are not shown.
        if (panel == null) {
            panel = new FormPanel();
            panel.setHeadingText(getTitleView());
            panel.setLabelWidth(150);
            for (InfoFieldDescriptor descriptor : config.getFields()) {
                Object label = descriptor.getOption(FieldOption.LABEL_NAME);
                Object height = descriptor.getOption(FieldOption.HEIGHT);
                Field<?> field;
                // LABEL gives a LabelField, and both text-area types give a read-only TextArea.
                if (descriptor.getFieldType() == FIELD_TYPE.LABEL) {
                    field = new LabelField();
                } else {
                    TextArea area = new TextArea();
                    area.setReadOnly(true);
                    field = area;
                }
                field.setName(descriptor.getDescriptor().getName());
                // The LABEL_NAME option overrides the descriptor's own label and is cast to
                // String, so a value of another type throws ClassCastException.
                field.setFieldLabel(label != null ? (String) label : descriptor.getDescriptor().getLabel());
                field.setLabelStyle(getAllLabelsStyle());
                if (height != null) {
                    // The HEIGHT option is cast to Integer and must be stored as one.
                    field.setHeight((Integer) height);
                }
                // Label alignment is set per FormPanel, so a top-labelled area gets its own
                // borderless nested form, while the outer form keeps labels at the side.
                if (descriptor.getFieldType() == FIELD_TYPE.TEXTAREA_WITH_LABLE_TOP) {
                    FormPanel top = new FormPanel();
                    top.setHeaderVisible(false);
                    top.setBodyBorder(false);
                    top.setLabelAlign(LabelAlign.TOP);
                    top.add(field, new FormData("-10"));
                    panel.add(top);
                } else {
                    panel.add(field, new FormData("-10"));
                }
                Object listener = descriptor.getOption(FieldOption.LISTENER);
                // The Download button is added only for TEXTAREAWITHBUTTON when a LISTENER option
                // is set. It is placed right after the field, and its listener is cast to
                // Listener<BaseEvent>.
                if (descriptor.getFieldType() == FIELD_TYPE.TEXTAREAWITHBUTTON && listener != null) {
                    Button button = new Button("Download");
                    button.addListener(Events.Select, (Listener<BaseEvent>) listener);
                    panel.add(button);
                }
                // The inner field is recorded even when it is wrapped in a nested form, so show
                // and clear still reach it.
                fields.add(field);
            }
        }
        return panel;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void show(ModelData modelData) {
        for (Field field : fields) {
            Object value = modelData.get(field.getName());
            if (value instanceof Date) {
                value = DATE_FORMAT.format((Date) value);
            }
            // A LabelField takes the raw value, while a TextArea gets its text form. A property
            // missing from the model gives null, which is passed to the field unchanged.
            field.setValue(field instanceof LabelField || value == null ? value : value.toString());
        }
    }
}
