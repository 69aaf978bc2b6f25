package org.talend.gwttoolkit.client.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Map helpers.
 */
public class MapUtil {

    /**
     * The map read the other way: each value leads to its key.
     */
    public static <K, V> Map<V, K> reverse(Map<K, V> map) {
        // Each value becomes a key pointing to its original key. When two keys share a value, only
        // one survives, and which one depends on HashMap order. A null map gives an empty map.
        Map<V, K> reversed = new HashMap<V, K>();
        if (map != null) {
            for (Map.Entry<K, V> entry : map.entrySet()) {
                reversed.put(entry.getValue(), entry.getKey());
            }
        }
        return reversed;
    }
}
