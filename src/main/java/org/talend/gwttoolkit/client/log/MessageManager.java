package org.talend.gwttoolkit.client.log;

import com.extjs.gxt.ui.client.widget.Info;

import org.talend.gwttoolkit.client.model.Level;

/**
 * Shows a short message to the user in a popup that fades out; optionally logs it too.
 */
public class MessageManager {

    public static void displayMsg(String message) {
        displayMsg(message, Level.INFO);
    }

    public static void displayMsg(String message, Level level) {
        // The level name is the popup title. A null message is shown as empty text.
        Info.display(level.name(), message == null ? "" : message);
    }

    public static void displayAndLogMsg(String message, Level level) {
        displayMsg(message, level);
        // The popup shows the message first, then it is logged. A null message reaches the log as
        // null.
        LogManager.log(message, level, null);
    }
}
