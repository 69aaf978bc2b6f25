/*
 * Turns a JSON text into an array of name/value pairs, one for each key of its context_parameters
 * object, with each value taken as the string form of whatever JSON value it holds.
 */
package org.talend.gwtadministrator.server.taskresuming.view;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.talend.gwtadministrator.client.taskresuming.model.ContextInformation;
import org.talend.json.JSONException;
import org.talend.json.JSONObject;

public class ContextInformationParser
{
    private static Logger log = Logger.getLogger(ContextInformationParser.class);
    
    public static org.talend.gwtadministrator.client.taskresuming.model.ContextInformation[] parse(String jsonStr)
    {
        List<ContextInformation> contextInformations = new ArrayList<ContextInformation>();
        try
        {
            // A string that does not parse, or one with no context_parameters object, throws here;
            // the catch below logs it, and the method still returns an array, empty in that case,
            // never null.
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject subJsonObject = jsonObject.getJSONObject("context_parameters");
            Iterator<?> keys = subJsonObject.keys();
            while (keys.hasNext())
            {
                String key = keys.next().toString();
                ContextInformation info = new ContextInformation();
                info.setName(key);
                info.setValue(subJsonObject.get(key).toString());
                contextInformations.add(info);
            }
        }
        catch (JSONException ex)
        {
            log.error(ex.getMessage(), ex);
        }
        return (ContextInformation[]) contextInformations.toArray(new ContextInformation[contextInformations.size()]);
    }
}
