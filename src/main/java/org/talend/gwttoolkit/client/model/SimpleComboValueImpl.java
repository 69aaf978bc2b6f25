package org.talend.gwttoolkit.client.model;

import com.extjs.gxt.ui.client.widget.form.SimpleComboValue;

/**
 * A value of a SimpleComboBox built from its value.
 */
public class SimpleComboValueImpl<T> extends SimpleComboValue<T> {

    /**
     * Empty constructor for serialization; the value stays unset.
     */
    public SimpleComboValueImpl() {
    }

    public SimpleComboValueImpl(T value) {
        setValue(value);
    }
}
