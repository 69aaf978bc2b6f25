package org.talend.gwtadministrator.client.common.i18n;

import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.ConstantsWithLookup;

import org.talend.gwttoolkit.client.i18n.I18nHandler;
import org.talend.gwttoolkit.client.i18n.StringHelper;

/**
 * Simple util class for i18n.
 */
public class I18nUtils implements I18nHandler {

    /**
     * Created on first use by getInstance. The instance methods only delegate to the static ones.
     */
    private static I18nUtils instance;

    private static final String FIELD_PREFIX = "field.";

    private static Messages messages;

    public static I18nUtils getInstance() {
        if (instance == null) {
            instance = new I18nUtils();
        }
        return instance;
    }

    private I18nUtils() {
    }

    /**
     * Creates the bundle on the client only. Elsewhere it just logs and returns whatever is
     * cached, which is null if nothing was created. A lookup on that null is then caught by
     * getString(cwl, key) and gives the "!!!key!!!" marker.
     */
    public static Messages getMessages() {
        if (GWT.isClient()) {
            if (messages == null) {
                messages = GWT.create(Messages.class);
            }
        } else {
            String message = "I18nUtils shouldn't be called from server! Use instead MessageHandler.";
            GWT.log(message, new UnsupportedOperationException(message));
        }

        return messages;
    }

    @Override
    public String getMessage(String keyName, Object... args) {
        // Passes the same args array through.
        return getString(keyName, (Object[]) args);
    }

    public String getFieldMessage(String fieldName) {
        return getField(fieldName);
    }

    /**
     * Replace all '.' by '_'.
     */
    public static String getMethodName(String key) {
        // Bundle accessor names cannot hold dots, so keys map by underscore: "job.name" looks up
        // "job_name". The dot is escaped because replaceAll takes a regex.
        return key.replaceAll("\\.", "_");
    }

    /**
     * Get a string from a key. Return '!!!'+key+'!!!' if key not found.
     */
    public static String getString(String keyName) {
        return getString(getMessages(), keyName);
    }

    /**
     * Get a string from a key. throws a exception if key not found.
     */
    public static String getStringWithException(String keyName) throws Exception {
        return getStringWithException(getMessages(), keyName);
    }

    /**
     * Get a string from a key and add arguments.
     */
    public static String getString(String keyName, Object... args) {
        // A missing key yields the marker, and placeholders are still applied to it.
        return StringHelper.replacePrms(getString(getMessages(), keyName), args);
    }

    /**
     * Get a string represented by a key. throws a exception if key not found.
     */
    public static String getStringWithException(ConstantsWithLookup cwl, String keyName) throws Exception {
        // A null key gives "" without asking the bundle. Any other miss propagates to the caller.
        if (keyName == null) {
            return "";
        }
        String methodName = getMethodName(keyName);
        return cwl.getString(methodName);
    }

    /**
     * Get a string represented by a key and replace all '.' by '_'. return "!!!"+key+"!!!" if key not found.
     */
    public static String getString(ConstantsWithLookup cwl, String keyName) {
        // A null key gives "" rather than the marker.
        if (keyName == null) {
            return "";
        }
        try {
            String methodName = getMethodName(keyName);
            return cwl.getString(methodName);
        } catch (Exception e) {
            // Marks a missing key visibly instead of failing. For example, a missing "a.b" gives
            // "!!!a.b!!!". I18nGlobalUtils returns the bare key instead.
            return "!!!" + keyName + "!!!";
        }
    }

    public static String getField(String key) {
        // For example, "name" looks up "field.name", which becomes the accessor "field_name".
        return getString(getMessages(), FIELD_PREFIX + key);
    }

    /**
     * Format the message arguments into this message pattern.
     *
     * @param message format string
     * @param args      to be formatted into the message
     */
    public static String formatMessage(final String message, Object... args) {
        return StringHelper.replacePrms(message, (Object[]) args);
    }
}
