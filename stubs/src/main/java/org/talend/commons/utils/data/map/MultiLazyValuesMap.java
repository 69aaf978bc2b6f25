/* Stand-in for the Talend commons library (org.talend.commons.utils.data.map.MultiLazyValuesMap): a map from a key
   to a collection of values, the collection (chosen by the subclass) being made at the first value put. */
package org.talend.commons.utils.data.map;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public abstract class MultiLazyValuesMap<K, V> {

    private final Map<K, Collection<V>> map;

    public MultiLazyValuesMap(Map<K, Collection<V>> map) {
        this.map = map;
    }

    public abstract Collection<V> instanciateNewCollection();

    public void put(K key, V value) {
        Collection<V> values = map.get(key);
        if (values == null) {
            values = instanciateNewCollection();
            map.put(key, values);
        }
        values.add(value);
    }

    /**
     * @return the values of the key, or null if none was put.
     */
    public Collection<V> getCollection(K key) {
        return map.get(key);
    }

    public Set<K> keySet() {
        return map.keySet();
    }
}
