/*
 * A name editor window: one required text field sits in the inherited form, and update copies
 * whatever the field holds into the window's bean.
 */
package org.talend.gwttoolkit.client.custom.widget;

import com.extjs.gxt.ui.client.widget.form.TextField;
import com.google.gwt.user.client.ui.Widget;

/**
 * An EditBeanWindow for a name.
 */
public class EditSimpleBeanWindow extends EditBeanWindow<String> {

    private final TextField<String> nameTextField = new TextField<String>();

    public EditSimpleBeanWindow() {
        nameTextField.setFieldLabel("Name");
        // Blank text makes the field report itself invalid.
        nameTextField.setAllowBlank(false);
        setHeight(120);
        addToForm(new Widget[] { nameTextField });
    }

    @Override
    public void update() {
        // The bean is replaced by the field's current value, not merged with it.
        setBean(nameTextField.getValue());
    }

    public TextField<String> getNameTextField() {
        return nameTextField;
    }
}
