package org.talend.gwttoolkit.client.i18n;

/**
 * String helpers usable on the client and on the server.
 */
public class StringHelper {

    /**
     * Replaces each {i} of the message by the i-th argument.
     */
    public static String replacePrms(String message, Object... args) {
        // A null message or null args returns the message unchanged; a {i} without an argument
        // stays, e.g. "a {0} {1}" with "x" gives "a x {1}".
        if (message == null || args == null) {
            return message;
        }
        String result = message;
        for (int i = 0; i < args.length; i++) {
            result = result.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return result;
    }
}
