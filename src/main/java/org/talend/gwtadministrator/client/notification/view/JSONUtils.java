/*
 * Static helpers for reading GWT JSON values in the notification view.
 */
package org.talend.gwtadministrator.client.notification.view;

import com.google.gwt.json.client.JSONNumber;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONString;

public class JSONUtils {

    /**
     * Returns null when props is null, when it lacks the key, or when the value there is not a
     * string, for example a number.
     */
    public static String getString(JSONObject props, String key) {
        if (props != null && props.containsKey(key)) {
            JSONString string = props.get(key).isString();
            if (string != null) {
                return string.stringValue();
            }
        }
        return null;
    }

    public static Integer toInteger(final JSONNumber number) {
        // Truncates toward zero: 2.9 gives 2, and -2.9 gives -2.
        return new Double(number.doubleValue()).intValue();
    }

}
