package org.talend.gwttoolkit.client.module.binding;

import com.extjs.gxt.ui.client.data.ModelData;

/**
 * Binds a form field to a property of the form's model.
 */
public interface FieldBindingInterface<T> {

    /**
     * Shows the property of the model in the field.
     */
    void bind(ModelData modelData);

    /**
     * Sets the property of the model to the value of the field.
     */
    void updateModelData(ModelData modelData);

    /**
     * Empties the field and leaves the model as it is.
     */
    void clear();
}
