/*
 * Option map keyed by name for view adapters. getBoolean returns false for an absent or null entry
 * and casts any other value to Boolean.
 */
package org.talend.gwtadministrator.server.remoterepositorymgt.view;

import java.util.HashMap;

public class ViewAdapterOptions extends HashMap<String, Object> {

    public boolean getBoolean(String property) {
        Object value = getValue(property);
        if (value != null) {
            return ((Boolean) value).booleanValue();
        }
        return false;
    }

    public Object getValue(String property) {
        return get(property);
    }

}
