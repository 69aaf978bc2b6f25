/* Stand-in for the Activity Monitoring Console library (org.talend.amc): a monitoring database that cannot be
 * read (connection or tables). */
package org.talend.amc.data.exceptions;

public class DataSourceException extends Exception {

    private static final long serialVersionUID = 1L;

    public DataSourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
