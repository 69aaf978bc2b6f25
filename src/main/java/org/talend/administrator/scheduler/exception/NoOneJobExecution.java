package org.talend.administrator.scheduler.exception;

import org.talend.commons.exception.BusinessException;

/**
 * The task has no job execution to act on or report about.
 */
public class NoOneJobExecution extends BusinessException {

    private static final long serialVersionUID = 1L;

    /**
     * Extends BusinessException directly, so catching ExecutionTaskException does not catch it.
     */
    public NoOneJobExecution(String message) {
        super(message);
    }
}
