/* Stand-in for the Talend utils library (org.talend.utils.cache.SimpleCache): keeps at most maxItems values (the
   oldest added goes first), each for at most maxTimeMs after it was put (-1: no time limit). */
package org.talend.utils.cache;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SimpleCache<K, V> {

    private final long maxTimeMs;

    private final int maxItems;

    private final LinkedHashMap<K, V> values = new LinkedHashMap<K, V>();

    private final Map<K, Long> addTimes = new LinkedHashMap<K, Long>();

    public SimpleCache(long maxTimeMs, int maxItems) {
        this.maxTimeMs = maxTimeMs;
        this.maxItems = maxItems;
    }

    public synchronized void put(K key, V value) {
        values.remove(key);
        addTimes.remove(key);
        values.put(key, value);
        addTimes.put(key, System.currentTimeMillis());
        Iterator<K> oldest = values.keySet().iterator();
        while (values.size() > maxItems && oldest.hasNext()) {
            addTimes.remove(oldest.next());
            oldest.remove();
        }
    }

    /**
     * @return the value, null if absent or too old
     */
    public synchronized V get(K key) {
        return getAddTime(key) == null ? null : values.get(key);
    }

    /**
     * @return when the value was put, null if absent or too old
     */
    public synchronized Long getAddTime(K key) {
        Long addTime = addTimes.get(key);
        if (addTime != null && maxTimeMs >= 0 && System.currentTimeMillis() - addTime > maxTimeMs) {
            values.remove(key);
            addTimes.remove(key);
            return null;
        }
        return addTime;
    }
}
