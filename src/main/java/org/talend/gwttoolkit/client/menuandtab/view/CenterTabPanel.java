/*
 * Keeps one tab per sub-module key. open looks the tab up by item id and selects it if it is
 * there; otherwise it asks the ModuleProvider for the sub-module, builds its tab item, adds the
 * tab and selects it. openedModules follows the open tabs, so reopening a key returns the same
 * sub-module instance. Selecting a tab records its key as a history item. Closing a tab drops its
 * entry and fires a CloseSubModule NavigationEvent on the global handler manager.
 */
package org.talend.gwttoolkit.client.menuandtab.view;

import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.TabItem;
import com.extjs.gxt.ui.client.widget.TabPanel;

import java.util.HashMap;
import java.util.Map;

import org.talend.gwttoolkit.client.GlobalHandlerManager;
import org.talend.gwttoolkit.client.custom.events.NavigationEvent;
import org.talend.gwttoolkit.client.history.HistoryManager;
import org.talend.gwttoolkit.client.menuandtab.model.ModuleProvider;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

/**
 * The tabs of the opened sub-modules, one per key.
 */
public class CenterTabPanel extends TabPanel {

    private final ModuleProvider moduleProvider;

    /**
     * An entry is added when a tab is created and removed when that tab closes, so it holds only
     * the sub-modules whose tab is open.
     */
    private final Map<String, AbstractSubModule> openedModules = new HashMap<String, AbstractSubModule>();

    public CenterTabPanel(ModuleProvider moduleProvider) {
        this.moduleProvider = moduleProvider;
        setTabScroll(true);
        setAnimScroll(true);
    }

    /**
     * Shows the tab of the sub-module, opening it first if needed.
     * 
     * @return the sub-module, or null if the key has none
     */
    public AbstractSubModule open(final String key) {
        // This finds an existing tab only if the item made by createTabItem has the key as its
        // item id; otherwise each call adds another tab.
        TabItem item = getItemByItemId(key);
        if (item != null) {
            setSelection(item);
            return openedModules.get(key);
        }
        // When the provider has no sub-module for the key, the method returns null and adds no
        // tab.
        AbstractSubModule module = moduleProvider.getSubModule(key);
        if (module == null) {
            return null;
        }
        item = module.createTabItem();
        item.addListener(Events.Select, new Listener<ComponentEvent>() {

            public void handleEvent(ComponentEvent be) {
                HistoryManager.newItem(key);
            }
        });
        item.addListener(Events.Close, new Listener<ComponentEvent>() {

            public void handleEvent(ComponentEvent be) {
                // The entry is removed before the event fires, so a handler that calls open for
                // this key gets a new sub-module.
                openedModules.remove(key);
                GlobalHandlerManager.instance().fireEvent(
                        new NavigationEvent(NavigationEvent.EventType.CloseSubModule, key));
            }
        });
        openedModules.put(key, module);
        add(item);
        setSelection(item);
        return module;
    }
}
