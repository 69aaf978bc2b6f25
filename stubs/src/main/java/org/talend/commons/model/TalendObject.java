/*
 * Stand-in for the licence object of Talend's commons library (org.talend.commons.model.TalendObject): a licence
 * key decoded and verified into its JSON properties. The key that verifies a licence is not part of these sources,
 * so no licence can be verified and every one is refused, as an unverifiable licence is.
 */
package org.talend.commons.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.talend.json.JSONException;
import org.talend.json.JSONObject;

public class TalendObject {

    private JSONObject properties;

    /**
     * @param licence "companyName_base64Licence"
     * @throws IllegalStateException when the licence cannot be verified (always: no verification key is held)
     */
    public TalendObject(String licence) {
        throw new IllegalStateException("The licence cannot be verified");
    }

    public JSONObject getProperties() {
        return properties;
    }

    public String getString(String key) throws JSONException {
        return properties.getString(key);
    }

    public int getInt(String key) throws JSONException {
        return properties.getInt(key);
    }

    public Date getDate(String key) throws JSONException, ParseException {
        return new SimpleDateFormat("yyyy-MM-dd").parse(getString(key));
    }

    /**
     * @return whether the comma separated list under {@code key} names {@code value}
     */
    public boolean isAvailable(String key, String value) {
        try {
            for (String item : getString(key).split(",")) {
                if (item.trim().equals(value)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            // no such list
        }
        return false;
    }
}
