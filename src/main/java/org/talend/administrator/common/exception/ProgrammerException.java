package org.talend.administrator.common.exception;


/**
 * A call the code should never make (wrong argument, unexpected state).
 */
public class ProgrammerException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Unchecked so any method can throw it without declaring it; the no-argument form carries no
     * message.
     */
    public ProgrammerException() {
        super();
    }

    public ProgrammerException(String message) {
        super(message);
    }

    public ProgrammerException(Throwable cause) {
        super(cause);
    }
}
