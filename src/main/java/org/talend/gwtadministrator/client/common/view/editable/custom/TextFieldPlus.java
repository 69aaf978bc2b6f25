package org.talend.gwtadministrator.client.common.view.editable.custom;

import com.extjs.gxt.ui.client.widget.form.TextField;

/**
 * Text field editing the value of an editable field, knowing the field it belongs to.
 */
public class TextFieldPlus extends TextField<String> implements HasSource {

    private Object source;

    /**
     * The source is the editable field this text field edits; setSource can change it later.
     */
    public TextFieldPlus(Object source) {
        this.source = source;
    }

    public void setSource(Object source) {
        this.source = source;
    }

    public Object getSource() {
        return source;
    }
}
