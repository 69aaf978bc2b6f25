package org.talend.administrator.scheduler.exception;

/**
 * The task is still processing an earlier action.
 */
public class AlreadyTaskProcessingException extends ExecutionTaskException {

    private static final long serialVersionUID = 1L;

    public AlreadyTaskProcessingException(String taskLabel) {
        // The task label is the one argument of this bundle key.
        super("executionTask.error.taskIsInProcessingState", taskLabel);
    }
}
