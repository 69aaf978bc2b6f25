/*
 * Carries a message key and string arguments to the client; getMessage builds the text from them
 * at call time, through the static handler if one was set, or else by filling the key's own {0},
 * {1}... placeholders.
 */
package org.talend.gwttoolkit.client.exception;

import java.io.Serializable;

import org.talend.gwttoolkit.client.i18n.I18nHandler;
import org.talend.gwttoolkit.client.i18n.StringHelper;

/**
 * A business error sent to the client: a message key (or a message) with its arguments, translated on the client by
 * the module's {@link I18nHandler}.
 */
public class ClientBusinessException extends Exception implements Serializable {

    /**
     * One handler serves all instances, shared statically; set it before reading messages.
     */
    private static I18nHandler i18nHandler;

    private String key;

    private String[] args;

    private String additionalMessage;

    public ClientBusinessException() {
    }

    public ClientBusinessException(String key) {
        this(key, null);
    }

    public ClientBusinessException(String key, Object[] args) {
        super(key);
        this.key = key;
        if (args != null) {
            // Arguments are stored as strings, null becoming "null"; for example args {3, null}
            // become {"3", "null"}.
            this.args = new String[args.length];
            for (int i = 0; i < args.length; i++) {
                this.args[i] = String.valueOf(args[i]);
            }
        }
    }

    public static void setI18nHandler(I18nHandler handler) {
        i18nHandler = handler;
    }

    public String getKey() {
        return key;
    }

    public void setAdditionalMessage(String additionalMessage) {
        this.additionalMessage = additionalMessage;
    }

    @Override
    public String getMessage() {
        Object[] prms = args == null ? new Object[0] : args;
        String message = i18nHandler != null ? i18nHandler.getMessage(key, prms) : StringHelper.replacePrms(key, prms);
        // The extra text is appended with no separator.
        return additionalMessage == null ? message : message + additionalMessage;
    }
}
