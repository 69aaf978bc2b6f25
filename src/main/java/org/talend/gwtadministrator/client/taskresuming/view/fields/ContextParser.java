/*
 * Turns a JSON string into name/value context entries read from its context_parameters object.
 * Empty input yields an empty array. If parsing fails partway, the entries gathered so far are
 * returned, so the result is never null.
 */
package org.talend.gwtadministrator.client.taskresuming.view.fields;

import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.common.gwt.StringUtil;
import org.talend.gwtadministrator.client.taskresuming.model.ContextInformation;
import org.talend.gwttoolkit.client.log.LogManager;

public class ContextParser {
    public static ContextInformation[] parse(String jsonStr) {
        List<ContextInformation> infos = new ArrayList<ContextInformation>();
        if (!StringUtil.isEmpty(jsonStr)) {
            try {
                // isObject returns null for JSON that is not an object, and get returns null for a
                // missing key. Either case throws a NullPointerException that the catch below
                // logs.
                JSONObject object = JSONParser.parse(jsonStr).isObject();
                JSONObject values = object.get("context_parameters").isObject();
                for (String key : values.keySet()) {
                    ContextInformation ci = new ContextInformation();
                    ci.setName(key);
                    // toString gives the value's JSON text, so a string value keeps its quotes:
                    // abc is stored as "abc", while the number 5 stays 5.
                    ci.setValue(values.isObject().get(key).toString());
                    infos.add(ci);
                }
                return infos.toArray(new ContextInformation[infos.size()]);
            } catch (Exception ex) {
                LogManager.error(ex.getMessage(), ex);
            }
        }
        return infos.toArray(new ContextInformation[infos.size()]);
    }
}
