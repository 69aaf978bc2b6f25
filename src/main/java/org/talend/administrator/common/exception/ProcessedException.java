package org.talend.administrator.common.exception;


/**
 * An error already handled (logged, stored on the task): callers only pass it on.
 */
public class ProcessedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Unchecked; catchers should pass it on without logging again, since it was handled already.
     */
    public ProcessedException(String message) {
        super(message);
    }

    public ProcessedException(Throwable cause) {
        super(cause);
    }
}
