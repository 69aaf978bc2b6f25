/*
 * The base form of a sub-module, driven by SubModuleEvents on the event bus. A grid selection
 * binds a copy of the row, Add binds a new bean, Duplicate rebinds the current values with the id
 * emptied and the name prefixed, and a save success rebinds the returned model. Each register
 * method labels and names a field, adds it to fields and returns a FieldBinding; that binding
 * takes part in bind and update only once it is added to groupFieldBinding. Save validates the
 * form, reads the fields into the model, converts the model to a bean and hands it to the
 * FormService. init must run once before use.
 */
package org.talend.gwttoolkit.client.module.form;

import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.DateField;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.NumberField;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.extjs.gxt.ui.client.widget.form.SimpleComboValue;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent.EventType;
import org.talend.gwttoolkit.client.custom.events.SubModuleHandler;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.module.DescriptorEnum;
import org.talend.gwttoolkit.client.module.binding.FieldBinding;
import org.talend.gwttoolkit.client.module.binding.FieldBindingInterface;
import org.talend.gwttoolkit.client.module.binding.GroupFieldBinding;
import org.talend.gwttoolkit.client.utils.GXTUtils;

/**
 * The form of a sub-module: shows the row selected in the grid, a new bean on Add, a copy on Duplicate; validates and
 * saves it through its FormService. The form is enabled only while it holds a bean and the user has the edit right.
 */
public abstract class FormView<T, S extends FormService<T>> extends ContentPanel {

    private final EventBus eventBus;

    private final S service;

    /**
     * When false, no Save or Cancel button is made, and the fields become read-only whenever the
     * form is enabled.
     */
    private final boolean hasEditRight;

    private FormPanel formPanel;

    /**
     * Holds the model currently shown; its bind and updateModelData drive every binding added to
     * it.
     */
    public final GroupFieldBinding groupFieldBinding = new GroupFieldBinding();

    /**
     * Every field passed through addField. clearForm uses this list to clear invalid marks, and
     * setFormFieldsReadOnly to set read-only.
     */
    protected final List<Field<?>> fields = new ArrayList<Field<?>>();

    /**
     * Empty until init fills it with the init and additional buttons; the buttons are enabled and
     * disabled together with the form.
     */
    protected Button[] buttons = new Button[0];

    /**
     * Null for a user without the edit right, which focusOnSave checks.
     */
    private Button saveButton;

    /**
     * This constructor assumes the user has the edit right.
     */
    public FormView(EventBus eventBus, S service) {
        this(eventBus, service, true);
    }

    public FormView(EventBus eventBus, S service, boolean hasEditRight) {
        this.eventBus = eventBus;
        this.service = service;
        this.hasEditRight = hasEditRight;
    }

    protected abstract FormPanel initForm();

    protected abstract void registerFields();

    protected abstract T getBeanInstance();

    /**
     * @return the property emptied in a copy (the id)
     */
    protected abstract String getDuplicateToBeNullName();

    /**
     * @return the property prefixed with "Copy_of_" in a copy (the name)
     */
    protected abstract String getDuplicateName();

    /**
     * Builds the form; call it once after the constructor.
     */
    public void init() {
        // initForm must return the panel before initPanel adds it and before the buttons are
        // attached to it.
        formPanel = initForm();
        initPanel();
        // registerFields runs after formPanel is set, so subclass code here can use getFormPanel.
        registerFields();
        List<Button> all = new ArrayList<Button>();
        List<Button> initButtons = initButtons();
        if (initButtons != null) {
            all.addAll(initButtons);
        }
        List<Button> additionalButtons = additionalButtons();
        if (additionalButtons != null) {
            all.addAll(additionalButtons);
        }
        buttons = all.toArray(new Button[all.size()]);
        for (Button button : buttons) {
            formPanel.addButton(button);
        }
        // A single handler routes the event types; any other type is ignored. Unselect and delete
        // success both empty the form.
        eventBus.addHandler(SubModuleEvent.getType(), new SubModuleHandler() {

            public void onEvent(SubModuleEvent event) {
                EventType type = event.getEventType();
                if (type == EventType.OnGridSelect) {
                    onGridSelect(event);
                } else if (type == EventType.OnGridUnselect || type == EventType.OnServiceDeleteSuccess) {
                    clearForm();
                } else if (type == EventType.OnClickADD) {
                    onClickAdd(event);
                } else if (type == EventType.OnClickDuplicate) {
                    onDuplicate();
                } else if (type == EventType.OnServiceSaveSuccess) {
                    onSaveSuccess(event);
                }
            }
        });
        // The form starts empty and disabled until a row is selected or Add is clicked.
        clearForm();
    }

    protected void initPanel() {
        setLayout(new FitLayout());
        add(formPanel);
    }

    /**
     * @return Save and Cancel, shown to a user with the edit right only
     */
    protected List<Button> initButtons() {
        List<Button> list = new ArrayList<Button>();
        if (!hasEditRight) {
            return list;
        }
        saveButton = new Button("Save", new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent ce) {
                onSaveClick();
            }
        });
        saveButton.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.save()));
        Button cancelButton = new Button("Cancel", new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent ce) {
                // The form is emptied before OnClickCancel is fired, so listeners of that event
                // see a cleared form.
                unSelectAndClinkCancelAction();
                eventBus.fireEvent(new SubModuleEvent(EventType.OnClickCancel));
            }
        });
        cancelButton.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.cancel()));
        list.add(saveButton);
        list.add(cancelButton);
        return list;
    }

    protected List<Button> additionalButtons() {
        return null;
    }

    /**
     * Sets the values of the fields of a new bean beyond the bean's own defaults.
     */
    protected void initFields() {
    }

    /**
     * Shows a copy of the selected row (the row changes only once saved).
     */
    protected void onGridSelect(SubModuleEvent event) {
        // Binding a copy keeps edits off the grid's model until a save returns.
        groupFieldBinding.bind(GXTUtils.copy(event.getModelData()));
        enableForm();
    }

    protected void onClickAdd(SubModuleEvent event) {
        groupFieldBinding.init(GXTUtils.convertBeanToModelData(getBeanInstance()));
        // initFields runs after binding, so the bean's defaults do not overwrite its values.
        // validateForm then shows the invalid marks at once.
        initFields();
        enableForm();
        validateForm();
    }

    protected void onDuplicate() {
        // Reads the fields into the current model first, so unsaved edits are part of the copy.
        // The model is changed in place, not copied.
        ModelData modelData = getBeanModel();
        String toBeNullName = getDuplicateToBeNullName();
        if (toBeNullName != null) {
            modelData.set(toBeNullName, null);
        }
        String duplicateName = getDuplicateName();
        if (duplicateName != null) {
            // For example, the name "Job1" becomes "Copy_of_Job1", and a null name becomes
            // "Copy_of_null".
            modelData.set(duplicateName, "Copy_of_" + modelData.get(duplicateName));
        }
        groupFieldBinding.bind(modelData);
        enableForm();
        validateForm();
    }

    public void onSaveClick() {
        // Nothing is saved while any field is invalid. The model, updated from the fields, is
        // wrapped in an OnClickSAVE event that is passed straight to saveForm, not fired on the
        // bus.
        if (validateForm()) {
            saveForm(new SubModuleEvent(EventType.OnClickSAVE, groupFieldBinding.updateModelData()));
        }
    }

    @SuppressWarnings("unchecked")
    protected void saveForm(SubModuleEvent event) {
        // Copies the model's properties onto a new bean instance for the service. FormService
        // reports the result later as OnServiceSaveSuccess on the event bus.
        service.save((T) GXTUtils.convertModelDataToBean(event.getModelData(), getBeanInstance()));
    }

    /**
     * Shows the saved bean.
     */
    public void onSaveSuccess(SubModuleEvent event) {
        // FormService sends a null model when the saved result is null; in that case the form
        // keeps what it shows.
        if (event.getModelData() != null) {
            groupFieldBinding.bind(event.getModelData());
        }
    }

    public boolean validateForm() {
        return formPanel.isValid();
    }

    protected boolean isFormDirty() {
        return formPanel.isDirty();
    }

    public void clearForm() {
        // Replaces the model with an empty one and empties every bound field. Invalid marks are
        // cleared afterwards, and the form ends disabled.
        groupFieldBinding.clear();
        for (Field<?> field : fields) {
            field.clearInvalid();
        }
        disableForm();
    }

    /**
     * Empties and disables the form, as Cancel does.
     */
    public void unSelectAndClinkCancelAction() {
        clearForm();
    }

    public void enableForm() {
        // Without the edit right the fields are made read-only rather than left editable, while
        // the panel itself is still enabled.
        setFormFieldsReadOnly(!hasEditRight);
        formPanel.enable();
        GXTUtils.enableComponents(buttons);
    }

    public void disableForm() {
        formPanel.disable();
        GXTUtils.disableComponents(buttons);
    }

    public void setFormFieldsReadOnly(boolean readOnly) {
        for (Field<?> field : fields) {
            field.setReadOnly(readOnly);
        }
    }

    public void focusOnSave() {
        if (saveButton != null) {
            saveButton.focus();
        }
    }

    /**
     * @return the model of the form, updated with the values of the fields
     */
    public ModelData getBeanModel() {
        // Writes the field values into the current model and runs the update command. While a bind
        // is in progress, the model is returned unchanged.
        return groupFieldBinding.updateModelData();
    }

    public <X> FieldBindingInterface<X> registerField(Field<X> field, DescriptorEnum descriptor) {
        // The label comes from the descriptor's getLabel, the property name from getName and the
        // default from getDefaultValue.
        return register(field, descriptor.getLabel(), descriptor.getName(), descriptor.getDefaultValue());
    }

    public <X> FieldBindingInterface<X> registerFieldWithoutUseDescConverter(Field<X> field,
            DescriptorEnum descriptor) {
        return registerField(field, descriptor);
    }

    public <X> FieldBindingInterface<X> registerTextField(TextField<X> field, DescriptorEnum descriptor) {
        return registerField(field, descriptor);
    }

    public <X> FieldBindingInterface<X> registerTextFieldWithCustomeFieldLabel(TextField<X> field,
            DescriptorEnum descriptor, String fieldLabel) {
        // Differs from registerField only in the label it sets.
        return register(field, fieldLabel, descriptor.getName(), descriptor.getDefaultValue());
    }

    public FieldBindingInterface<Boolean> registerCheckBox(CheckBox field, DescriptorEnum descriptor) {
        return registerField(field, descriptor);
    }

    public FieldBindingInterface<Date> registerDateField(DateField field, DescriptorEnum descriptor) {
        return registerField(field, descriptor);
    }

    /**
     * Binds a number field; the model keeps the number type it had (Integer, Long, Double).
     */
    public FieldBindingInterface<Number> registerNumberField(NumberField field, DescriptorEnum descriptor) {
        addField(field, descriptor.getLabel(), descriptor.getName());
        return new FieldBinding<Number>(field, descriptor.getName(), descriptor.getDefaultValue()) {

            @Override
            public void bind(ModelData modelData) {
                Object value = modelData.get(key);
                // For example, a Long in the model sets the editor type to Long, so reading the
                // field back yields a Long.
                if (value instanceof Number) {
                    ((NumberField) field).setPropertyEditorType(value.getClass());
                }
                super.bind(modelData);
            }
        };
    }

    public FieldBindingInterface<SimpleComboValue<String>> registerSimpleComboBox(SimpleComboBox<String> field,
            DescriptorEnum descriptor) {
        addField(field, descriptor.getLabel(), descriptor.getName());
        return new FieldBinding<SimpleComboValue<String>>(field, descriptor.getName(), descriptor.getDefaultValue()) {

            @Override
            public void bind(ModelData modelData) {
                Object value = modelData.get(key);
                // A null value falls back to the default; if both are null, the combo is cleared.
                value = value == null ? defaultValue : value;
                SimpleComboBox<String> combo = (SimpleComboBox<String>) field;
                if (value == null) {
                    combo.clear();
                } else {
                    // A value missing from the combo list is added first, so that setSimpleValue
                    // can select it.
                    if (combo.findModel(value.toString()) == null) {
                        combo.add(value.toString());
                    }
                    combo.setSimpleValue(value.toString());
                }
                // The original value is set after the selection, so the field does not count as
                // dirty right after binding.
                field.setOriginalValue(field.getValue());
            }

            @Override
            protected Object fromField(SimpleComboValue<String> value) {
                // Stores the plain string of the selected entry. updateModelData calls this only
                // for a non-null selection.
                return value.getValue();
            }
        };
    }

    /**
     * Binds a combo box whose typed text is a value too.
     */
    public FieldBindingInterface<SimpleComboValue<String>> registerEditableSimpleComboBox(
            final SimpleComboBox<String> field, DescriptorEnum descriptor) {
        final FieldBindingInterface<SimpleComboValue<String>> binding = registerSimpleComboBox(field, descriptor);
        final String key = descriptor.getName();
        return new FieldBindingInterface<SimpleComboValue<String>>() {

            public void bind(ModelData modelData) {
                binding.bind(modelData);
            }

            public void updateModelData(ModelData modelData) {
                // Reads the typed text instead of the selection, so text that is not in the list
                // is saved too. Empty text stores null, not the default.
                String raw = field.getRawValue();
                modelData.set(key, raw == null || raw.length() == 0 ? null : raw);
            }

            public void clear() {
                binding.clear();
            }
        };
    }

    /**
     * Binds a combo box of models: the property holds the valueField of the selected model.
     */
    public FieldBindingInterface<ModelData> registerComboBox(final ComboBox<ModelData> comboBox, String fieldLabel,
            String name, final String valueField, final String displayField, Object defaultValue) {
        addField(comboBox, fieldLabel, name);
        return new FieldBinding<ModelData>(comboBox, name, defaultValue) {

            @Override
            protected ModelData toField(Object value) {
                if (value == null) {
                    return null;
                }
                // Looks up the store model whose valueField equals the value. If there is none, a
                // new model with the value as both valueField and displayField lets the combo
                // still show it.
                ModelData model = comboBox.getStore().findModel(valueField, value);
                if (model == null) {
                    model = new BaseModelData();
                    model.set(valueField, value);
                    model.set(displayField, value);
                }
                return model;
            }

            @Override
            protected Object fromField(ModelData value) {
                // Only the valueField of the selected model goes into the property.
                return value.get(valueField);
            }
        };
    }

    private <X> FieldBindingInterface<X> register(Field<X> field, String fieldLabel, String name,
            Object defaultValue) {
        addField(field, fieldLabel, name);
        return new FieldBinding<X>(field, name, defaultValue);
    }

    private void addField(Field<?> field, String fieldLabel, String name) {
        // Recording the field here is what lets clearForm and setFormFieldsReadOnly reach it; its
        // name is the model property it binds.
        fields.add(field);
        field.setFieldLabel(fieldLabel);
        field.setName(name);
    }

    public FormPanel getFormPanel() {
        return formPanel;
    }

    public GroupFieldBinding getGroupFieldBinding() {
        return groupFieldBinding;
    }

    public S getService() {
        return service;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public boolean isHasEditRight() {
        return hasEditRight;
    }
}
