package org.talend.gwttoolkit.client.i18n;

/**
 * Gives the text of a message key, with its {0}, {1}... parameters replaced by the arguments.
 */
public interface I18nHandler {

    /**
     * Implementations decide what an unknown key gives; the toolkit's own handler returns the key.
     */
    String getMessage(String keyName, Object... args);
}
