package org.talend.gwttoolkit.client.custom.widget;

import com.extjs.gxt.ui.client.widget.form.TextArea;
import com.google.gwt.user.client.Element;

/**
 * A text area that scrolls its text, read only too.
 */
public class TextAreaWithScroll extends TextArea {

    @Override
    protected void onRender(Element target, int index) {
        super.onRender(target, index);
        // Set after super.onRender, because the input element exists only once rendered; auto
        // shows scrollbars when the text overflows.
        getInputEl().setStyleAttribute("overflow", "auto");
    }
}
