/*
 * Moves one property between a ModelData and a form field. bind reads the key, falls back to the
 * default when the value is null, converts it with toField, and sets both the field's value and
 * its original value. updateModelData writes the field value back through fromField, or writes the
 * default when the field is empty. Subclasses override toField and fromField to convert.
 */
package org.talend.gwttoolkit.client.module.binding;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.widget.form.Field;

/**
 * Binds a field to the property named key; the default value stands for a missing one.
 */
public class FieldBinding<T> implements FieldBindingInterface<T> {

    protected Field<T> field;

    protected String key;

    protected Object defaultValue;

    public FieldBinding(Field<T> field, String key, Object defaultValue) {
        this.field = field;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public void bind(ModelData modelData) {
        Object value = modelData.get(key);
        T fieldValue = toField(value == null ? defaultValue : value);
        field.setValue(fieldValue);
        // Setting the original value to the bound value makes the field count as not dirty right
        // after binding.
        field.setOriginalValue(fieldValue);
        field.clearInvalid();
    }

    public void updateModelData(ModelData modelData) {
        T value = field.getValue();
        modelData.set(key, value == null ? defaultValue : fromField(value));
    }

    public void clear() {
        field.clear();
    }

    @SuppressWarnings("unchecked")
    protected T toField(Object value) {
        return (T) value;
    }

    protected Object fromField(T value) {
        return value;
    }
}
