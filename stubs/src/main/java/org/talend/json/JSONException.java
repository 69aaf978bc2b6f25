/* Stand-in for the Talend JSON library (org.talend.json.JSONException): a JSON text or value that can not be read;
   raised by the org.talend.json stand-ins for the errors of org.json. */
package org.talend.json;

import java.util.function.Supplier;

public class JSONException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public JSONException(String message) {
        super(message);
    }

    public JSONException(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    /**
     * @return what the org.json call gives, its errors raised as this class
     */
    static <T> T call(Supplier<T> jsonCall) {
        try {
            return jsonCall.get();
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }
}
