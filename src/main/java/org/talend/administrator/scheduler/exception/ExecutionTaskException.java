package org.talend.administrator.scheduler.exception;

import org.talend.commons.exception.BusinessException;
import org.talend.gwttoolkit.PropertiesLoader;

/**
 * An execution task can't be deployed, run or handled.
 */
public class ExecutionTaskException extends BusinessException {

    private static final long serialVersionUID = 1L;

    /**
     * Passes the bundle key and its arguments on, not a finished message.
     */
    public ExecutionTaskException(String key, Object... args) {
        super(key, args);
    }

    /**
     * With the message already taken from the bundle.
     */
    public ExecutionTaskException(PropertiesLoader messages, String key, Object... args) {
        // Unlike the first constructor, the superclass gets resolved text rather than a key.
        super(messages.getString(key, args));
    }

    public ExecutionTaskException(Throwable cause) {
        super(cause);
    }
}
