package org.talend.gwttoolkit.client.log;

import com.google.gwt.core.client.GWT;

import org.talend.gwttoolkit.client.GlobalHandlerManager;
import org.talend.gwttoolkit.client.custom.events.LogMessageEvent;
import org.talend.gwttoolkit.client.model.Level;
import org.talend.gwttoolkit.client.model.LogBean;

/**
 * Logs a message for the user: it goes to the log sub-module (as a {@link LogMessageEvent} on the global event bus)
 * and to the GWT log.
 */
public class LogManager {

    public static void ok(String message) {
        log(message, Level.OK, null);
    }

    public static void info(String message) {
        log(message, Level.INFO, null);
    }

    public static void warn(String message) {
        log(message, Level.WARNING, null);
    }

    public static void error(String message) {
        log(message, Level.ERROR, null);
    }

    public static void error(String message, Throwable caught) {
        log(message, Level.ERROR, caught);
    }

    /**
     * The GWT log gets the level prefix and the throwable. The event carries only the bare message
     * and the level, so the log sub-module never sees the throwable.
     */
    public static void log(String message, Level level, Throwable caught) {
        GWT.log(level + ": " + message, caught);
        GlobalHandlerManager.instance().fireEvent(new LogMessageEvent(new LogBean(message, level)));
    }
}
