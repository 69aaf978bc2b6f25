package org.talend.gwttoolkit.client.misc;

import java.util.List;

/**
 * Small client helpers.
 */
public class Utils {

    /**
     * Two lists are equal when both are null or they hold equal items in the same order.
     */
    public static boolean areEqual(List<?> first, List<?> second) {
        // Uses List.equals, so lists of different classes are equal when they hold equal items in
        // the same order.
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Lays out a JSON text on several lines, indented by two spaces per level (the strings are left as they are).
     */
    public static String formatJson(String json) {
        // null in, null out.
        if (json == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int level = 0;
        boolean inString = false;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            // Inside a string every character is copied as it is, including whitespace, commas and
            // brackets.
            if (inString) {
                sb.append(c);
                // An escaped character is copied with its backslash, so \" does not end the
                // string.
                if (c == '\\' && i + 1 < json.length()) {
                    sb.append(json.charAt(++i));
                } else if (c == '"') {
                    inString = false;
                }
                continue;
            }
            switch (c) {
            case '"':
                inString = true;
                sb.append(c);
                break;
            case '{':
            case '[':
                sb.append(c);
                newLine(sb, ++level);
                break;
            case '}':
            case ']':
                // The level drops before the new line, so the closer lines up with its opener:
                // {"a":1} gives "{", "  "a": 1", "}".
                newLine(sb, --level);
                sb.append(c);
                break;
            case ',':
                sb.append(c);
                newLine(sb, level);
                break;
            case ':':
                sb.append(": ");
                break;
            default:
                // Whitespace outside strings is dropped, so the only line breaks are the ones
                // added here.
                if (!Character.isWhitespace(c)) {
                    sb.append(c);
                }
            }
        }
        return sb.toString();
    }

    private static void newLine(StringBuilder sb, int level) {
        sb.append('\n');
        for (int i = 0; i < level; i++) {
            sb.append("  ");
        }
    }
}
