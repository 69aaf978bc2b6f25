package org.talend.gwttoolkit.client.utils;

/**
 * Null-safe equality for equals() methods.
 */
public class EqualsUtil {

    public static boolean areEqual(Object first, Object second) {
        // Two nulls are equal; otherwise the first value's equals decides.
        return first == null ? second == null : first.equals(second);
    }
}
