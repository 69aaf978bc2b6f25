/*
 * Keeps one content panel per business part inside a container that uses a card layout, so only
 * one panel is visible at a time. The constructor installs the layout on the container.
 * addContainer registers a panel and adds it to the container. show switches the visible card by
 * looking the part up in the map.
 */
package org.talend.gwttoolkit.client.layout;

import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.CardLayout;

import java.util.HashMap;
import java.util.Map;

import org.talend.gwttoolkit.client.widgets.IBusinessPart;

/**
 * Stacks panels in a container, one per business part, and shows one at a time.
 */
public class StackPanelLayout {

    private final LayoutContainer container;

    private final CardLayout layout = new CardLayout();

    private final Map<IBusinessPart, ContentPanel> panels = new HashMap<IBusinessPart, ContentPanel>();

    public StackPanelLayout(LayoutContainer container) {
        this.container = container;
        container.setLayout(layout);
    }

    public void addContainer(IBusinessPart part, ContentPanel panel) {
        // Adding the same part again replaces its map entry, but the earlier panel stays in the
        // container.
        panels.put(part, panel);
        container.add(panel);
    }

    public boolean contains(IBusinessPart part) {
        return panels.containsKey(part);
    }

    public void show(IBusinessPart part) {
        ContentPanel panel = panels.get(part);
        // An unknown part leaves the current card showing.
        if (panel != null) {
            layout.setActiveItem(panel);
        }
    }
}
