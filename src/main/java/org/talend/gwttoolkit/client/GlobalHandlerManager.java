package org.talend.gwttoolkit.client;

import com.google.web.bindery.event.shared.EventBus;
import com.google.web.bindery.event.shared.SimpleEventBus;

/**
 * The event bus shared by all the modules (navigation, logout, log messages).
 */
public class GlobalHandlerManager {

    private static EventBus instance;

    /**
     * Made lazily on the first call. The browser client runs on one thread, so there is no race.
     */
    public static EventBus instance() {
        if (instance == null) {
            instance = new SimpleEventBus();
        }
        return instance;
    }
}
