/* Stand-in for the Talend utils library (org.talend.utils.sugars.ReturnCode): the outcome of a check, ok (true,
   false or null when the check has no meaning) and a message. */
package org.talend.utils.sugars;

public class ReturnCode {

    private Boolean ok;

    private String message;

    public ReturnCode() {
    }

    public ReturnCode(Boolean ok, String message) {
        this.ok = ok;
        this.message = message;
    }

    public Boolean isOk() {
        return ok;
    }

    public void setOk(Boolean ok) {
        this.ok = ok;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
