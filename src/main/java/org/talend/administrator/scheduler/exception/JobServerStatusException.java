package org.talend.administrator.scheduler.exception;

/**
 * The job server of the task is inactive.
 */
public class JobServerStatusException extends ExecutionTaskException {

    private static final long serialVersionUID = 1L;

    public JobServerStatusException(String taskLabel) {
        // The task label is the argument of this bundle key.
        super("executionTask.errorStatus.serverIsInactive", taskLabel);
    }
}
