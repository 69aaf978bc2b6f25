/* Stand-in for the Talend commons library (org.talend.commons.exception.PersistenceException): a checked error
   raised when a repository or project storage cannot be read or written. */
package org.talend.commons.exception;

public class PersistenceException extends Exception {

    private static final long serialVersionUID = 1L;

    public PersistenceException(String message) {
        super(message);
    }

    public PersistenceException(Throwable cause) {
        super(cause);
    }

    public PersistenceException(String message, Throwable cause) {
        super(message, cause);
    }
}
