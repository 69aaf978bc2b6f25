/* Stand-in for the Activity Monitoring Console library (org.talend.amc): a failure to read the monitoring
 * database through a bookmark. */
package org.talend.amc.exception;

public class AMCPluginException extends Exception {

    private static final long serialVersionUID = 1L;

    public AMCPluginException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
