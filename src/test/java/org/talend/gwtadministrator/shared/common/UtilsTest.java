package org.talend.gwtadministrator.shared.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The JSON of a bean (as MetaServlet answers the Studio's list of tasks) is read back as it was written.
 */
public class UtilsTest {

    @Test
    public void aValueWithQuotesBackslashesOrLineBreaksIsReadBackAsWritten() throws Exception {
        // A quote, a backslash and a CR LF pair, each of which buildJson must escape for the text
        // to parse back unchanged.
        String description = "loads \"customers\" from C:\\data\r\nthen ends";
        JSONObject json = new JSONObject(Utils.buildJson(new String[] { "description", "label" }, new Object[] {
                description, null }));
        assertEquals(description, json.getString("description"));
        assertTrue(json.isNull("label"));
    }
}
