package org.talend.administrator.common.exception;


/**
 * Unexpected technical error: wraps the cause, nothing the user can correct.
 */
public class SystemException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public SystemException(String message) {
        super(message);
    }

    public SystemException(Throwable cause) {
        super(cause);
    }

    /**
     * Keeps both message and cause, so the stack trace shows the original error under the added
     * text.
     */
    public SystemException(String message, Throwable cause) {
        super(message, cause);
    }
}
