package org.talend.gwttoolkit.client.idelements;

import com.extjs.gxt.ui.client.widget.Component;
import com.google.gwt.user.client.ui.Widget;

/**
 * Gives a widget the fixed element id that tests and scripts find it by.
 */
public class AdaptId {

    /**
     * GXT components take the id through setId; plain widgets get it set on their element at once.
     */
    public static void adapt(Component component, String id) {
        component.setId(id);
    }

    public static void adapt(Widget widget, String id) {
        widget.getElement().setId(id);
    }
}
