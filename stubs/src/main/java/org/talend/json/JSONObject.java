/* Stand-in for the Talend JSON library (org.talend.json.JSONObject): the calls the code makes, handed on to an
   org.json object (nested objects and arrays share it, so changes made through them show in the whole). */
package org.talend.json;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class JSONObject {

    final org.json.JSONObject json;

    public JSONObject() {
        this(new org.json.JSONObject());
    }

    public JSONObject(String text) {
        json = JSONException.call(() -> new org.json.JSONObject(text));
    }

    public JSONObject(Map<?, ?> map) {
        this(new org.json.JSONObject(map));
    }

    /**
     * An object with the values of the getters of the bean.
     */
    public JSONObject(Object bean) {
        this(new org.json.JSONObject(bean));
    }

    JSONObject(org.json.JSONObject json) {
        this.json = json;
    }

    /**
     * @return the org.json form of a value of these classes (lists become arrays)
     */
    static Object unwrap(Object value) {
        if (value instanceof JSONObject) {
            return ((JSONObject) value).json;
        }
        if (value instanceof JSONArray) {
            return ((JSONArray) value).json;
        }
        if (value instanceof Collection) {
            org.json.JSONArray array = new org.json.JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(unwrap(item));
            }
            return array;
        }
        return value;
    }

    static Object wrap(Object value) {
        if (value instanceof org.json.JSONObject) {
            return new JSONObject((org.json.JSONObject) value);
        }
        if (value instanceof org.json.JSONArray) {
            return new JSONArray((org.json.JSONArray) value);
        }
        return value;
    }

    public JSONObject put(String key, Object value) {
        JSONException.call(() -> json.put(key, unwrap(value)));
        return this;
    }

    public JSONObject append(String key, Object value) {
        JSONException.call(() -> json.append(key, unwrap(value)));
        return this;
    }

    public Object get(String key) {
        return JSONException.call(() -> wrap(json.get(key)));
    }

    public String getString(String key) {
        return JSONException.call(() -> json.getString(key));
    }

    public int getInt(String key) {
        return JSONException.call(() -> json.getInt(key));
    }

    public boolean getBoolean(String key) {
        return JSONException.call(() -> json.getBoolean(key));
    }

    public JSONObject getJSONObject(String key) {
        return JSONException.call(() -> new JSONObject(json.getJSONObject(key)));
    }

    public JSONArray getJSONArray(String key) {
        return JSONException.call(() -> new JSONArray(json.getJSONArray(key)));
    }

    public boolean has(String key) {
        return json.has(key);
    }

    public Object remove(String key) {
        return wrap(json.remove(key));
    }

    public int length() {
        return json.length();
    }

    public Iterator<String> keys() {
        return json.keys();
    }

    @Override
    public String toString() {
        return json.toString();
    }

    public String toString(int indentFactor) {
        return json.toString(indentFactor);
    }
}
