package org.talend.administrator.common.exception;

/**
 * Error while reading or writing the database.
 */
public class DBException extends SystemException {

    private static final long serialVersionUID = 1L;

    public DBException(String message) {
        super(message);
    }

    /**
     * Unchecked, through SystemException, so callers need not declare it.
     */
    public DBException(Throwable cause) {
        super(cause);
    }
}
