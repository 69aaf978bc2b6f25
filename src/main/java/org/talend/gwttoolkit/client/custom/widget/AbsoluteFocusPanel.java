/*
 * Puts widgets at fixed positions inside a panel that can take focus and be clicked.
 */
package org.talend.gwttoolkit.client.custom.widget;

import com.google.gwt.user.client.ui.AbsolutePanel;
import com.google.gwt.user.client.ui.FocusPanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * A clickable panel that places its widgets at given positions.
 */
public class AbsoluteFocusPanel extends FocusPanel {

    private final AbsolutePanel panel = new AbsolutePanel();

    public AbsoluteFocusPanel() {
        // The inner panel is sized to fill the focus panel.
        panel.setSize("100%", "100%");
        setWidget(panel);
    }

    /**
     * left and top are pixel offsets from the panel's top-left corner.
     */
    public void add(Widget widget, int left, int top) {
        panel.add(widget, left, top);
    }
}
