package org.talend.gwtadministrator.client.common.view.editable.custom;

import com.extjs.gxt.ui.client.widget.form.LabelField;

/**
 * Label showing the value of an editable field, knowing the field it belongs to.
 */
public class LabelFieldPlus extends LabelField implements HasSource {

    private Object source;

    /**
     * The source is the editable field this label shows; setSource can change it later.
     */
    public LabelFieldPlus(Object source) {
        this.source = source;
    }

    /**
     * The text goes in as the field's value, which is what a LabelField displays.
     */
    public void setText(String text) {
        setValue(text);
    }

    public void setSource(Object source) {
        this.source = source;
    }

    public Object getSource() {
        return source;
    }
}
