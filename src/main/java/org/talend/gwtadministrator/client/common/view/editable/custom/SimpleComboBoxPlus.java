package org.talend.gwtadministrator.client.common.view.editable.custom;

import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;

/**
 * Combo box editing the value of an editable field, knowing the field it belongs to.
 */
public class SimpleComboBoxPlus extends SimpleComboBox<String> implements HasSource {

    private Object source;

    /**
     * The source is the editable field this combo edits; setSource can change it later.
     */
    public SimpleComboBoxPlus(Object source) {
        this.source = source;
    }

    public void setSource(Object source) {
        this.source = source;
    }

    public Object getSource() {
        return source;
    }
}
