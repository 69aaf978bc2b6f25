package org.talend.gwtadministrator.shared.common;

import java.util.List;

public class Utils {

    /**
     * Keys are written as given, unquoted; each non-null value is quoted via String.valueOf, and
     * null becomes a bare null. Example: keys {"a","b"} and values {1,null} give {a:"1", b: null}.
     * The assert runs only with assertions enabled.
     */
    public static String buildJson(final String[] keys, final Object[] values) {
        assert (keys.length == values.length) : "keys.length should be == to values.length ";
        String json = "{";

        for (int i = 0; i < keys.length; i++) {
            final String key = keys[i];
            final Object value = values[i];

            // add key/value to current json.
            String jsonElem;
            // -> make sure it's not null to print it without the double quotes.
            if (null != value) {
                // -> with double quotes eg: {firstname:"Bob"}
                jsonElem = new StringBuilder().append(key).append(":").append("\"").append(escapeJson(String.valueOf(value))).append("\"").toString();
            } else {
                // -> without double quotes eg: {firstname: null}
                jsonElem = key + ": null";
            }
            json = json + jsonElem;

            if (i < keys.length - 1) {
                // add separator
                json += ", ";
            }
        }

        json = json + "}";

        return json;
    }

    private static String escapeJson(final String text) {
        // Backslashes must be doubled first, or the backslashes added for quotes and line breaks
        // would be doubled again.
        return text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Elements are joined by their toString without quoting, so each must already be JSON text; an
     * empty list gives "[]".
     */
    public static <T> String buildListJson(final List<T> jsons) {
        String json = "[";

        for (int i = 0; i < jsons.size(); i++) {
            json += jsons.get(i).toString();

            if (i < jsons.size() - 1) {
                // add separator
                json += ",";
            }
        }

        json += "]";

        return json;
    }
}
