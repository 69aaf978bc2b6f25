/*
 * Ties the browser history token to the sub-module shown, all in static state. start registers a
 * listener that turns each token change into a state through the factory and opens it, then fires
 * the current token so a bookmarked URL opens its sub-module at load. newItem records a sub-module
 * opened from the page and adds a history entry without firing the listener.
 */
package org.talend.gwttoolkit.client.history;

import com.extjs.gxt.ui.client.GXT;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.user.client.History;

import java.util.HashSet;
import java.util.Set;

import org.talend.gwttoolkit.client.GlobalHandlerManager;
import org.talend.gwttoolkit.client.custom.events.NavigationEvent;
import org.talend.gwttoolkit.client.history.state.StateBean;
import org.talend.gwttoolkit.client.history.state.StateFactory;
import org.talend.gwttoolkit.client.i18n.I18nUtils;
import org.talend.gwttoolkit.client.log.MessageManager;
import org.talend.gwttoolkit.client.model.Level;

/**
 * Keeps the sub-module shown in the browser history: back/forward and bookmarks open the sub-module again.
 */
public class HistoryManager {

    private static StateFactory factory = StateFactory.intstance();

    /**
     * The state last opened or recorded, read back through getLocalState.
     */
    private static StateBean localState;

    private static final Set<String> modulesSupportingOnlyFirefox = new HashSet<String>();

    public static void setFactory(StateFactory stateFactory) {
        factory = stateFactory;
    }

    public static StateBean getLocalState() {
        return localState;
    }

    public static void addModulesSupportingOnlyFirefox(String moduleKey) {
        modulesSupportingOnlyFirefox.add(moduleKey);
    }

    /**
     * Opens the sub-module of the current token, then follows the history.
     */
    public static void start() {
        History.addValueChangeHandler(new ValueChangeHandler<String>() {

            public void onValueChange(ValueChangeEvent<String> event) {
                open(factory.getStateBean(event.getValue()));
            }
        });
        History.fireCurrentHistoryState();
    }

    /**
     * Records that the sub-module is now the one shown.
     */
    public static void newItem(String subModuleId) {
        localState = factory.getStateBean(subModuleId);
        // Skipping an equal token avoids a duplicate history entry; passing false keeps the
        // listener from opening the sub-module a second time.
        if (!localState.toToken().equals(History.getToken())) {
            History.newItem(localState.toToken(), false);
        }
    }

    private static void open(StateBean state) {
        String subModule = state.getSelectedSubModule();
        // An empty token gives a state with no sub-module, so nothing opens.
        if (subModule == null) {
            return;
        }
        // A Firefox-only sub-module on another browser gets a warning and is not opened, and
        // localState keeps its previous value.
        if (modulesSupportingOnlyFirefox.contains(subModule) && !GXT.isGecko) {
            MessageManager.displayMsg(I18nUtils.getMessages().history_firefoxOnly(), Level.WARNING);
            return;
        }
        localState = state;
        GlobalHandlerManager.instance().fireEvent(new NavigationEvent(NavigationEvent.EventType.OpenSubModule, subModule));
    }
}
