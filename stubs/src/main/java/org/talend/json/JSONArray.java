/* Stand-in for the Talend JSON library (org.talend.json.JSONArray): the calls the code makes, handed on to an
   org.json array. */
package org.talend.json;

public class JSONArray {

    final org.json.JSONArray json;

    public JSONArray() {
        this(new org.json.JSONArray());
    }

    JSONArray(org.json.JSONArray json) {
        this.json = json;
    }

    public JSONArray put(Object value) {
        json.put(JSONObject.unwrap(value));
        return this;
    }

    public int length() {
        return json.length();
    }

    public JSONObject getJSONObject(int index) {
        return JSONException.call(() -> new JSONObject(json.getJSONObject(index)));
    }

    public String getString(int index) {
        return JSONException.call(() -> json.getString(index));
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
