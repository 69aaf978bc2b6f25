/* Stand-in for the Talend utils library (org.talend.utils.sugars.StringReturnCode): a ReturnCode that also carries
   the value that was checked. */
package org.talend.utils.sugars;

public class StringReturnCode extends ReturnCode {

    private String object;

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    /** Same as setObject. */
    public void setValue(String value) {
        this.object = value;
    }
}
