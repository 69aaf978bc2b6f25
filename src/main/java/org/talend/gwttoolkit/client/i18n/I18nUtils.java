package org.talend.gwttoolkit.client.i18n;

import com.google.gwt.core.client.GWT;

import java.util.MissingResourceException;

/**
 * The toolkit's own messages.
 */
public class I18nUtils {

    private static ToolkitMessages messages;

    private static final I18nHandler HANDLER = new I18nHandler() {

        public String getMessage(String keyName, Object... args) {
            String message;
            try {
                // Keys use dots but lookup goes by method name, e.g. common.action.delete becomes
                // common_action_delete.
                message = getMessages().getString(keyName.replace('.', '_'));
            } catch (MissingResourceException e) {
                // An unknown key gives the key text itself, still with its parameters replaced.
                message = keyName;
            }
            return StringHelper.replacePrms(message, args);
        }
    };

    public static ToolkitMessages getMessages() {
        // Created on first use and reused afterwards.
        if (messages == null) {
            messages = GWT.create(ToolkitMessages.class);
        }
        return messages;
    }

    /**
     * The toolkit's message of the key, with its {0}, {1}... replaced by the arguments.
     */
    public static String getString(String keyName, Object... args) {
        return HANDLER.getMessage(keyName, args);
    }

    /**
     * The toolkit's messages by key (a key without message gives itself).
     */
    public static I18nHandler getHandler() {
        return HANDLER;
    }
}
