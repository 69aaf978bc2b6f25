/*
 * Carries one status change of an execution task, from a previous status to a new one. The
 * constructor throws NullPointerException on a null task or either null status, so a built event
 * never holds a null. No setters exist, so the values stay fixed after construction.
 * getIdExecutionTask reads the id from the wrapped task on each call.
 */
package org.talend.administrator.scheduler.business.listener;

import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatus;
import org.talend.model.tac.conductor.ExecutionTask;

public class ExecutionTaskStatusEvent {
    private ExecutionTaskStatus previousStatus;
    private ExecutionTaskStatus newStatus;
    private ExecutionTask executionTask;

    /**
     * Each field is assigned before its null check, but a throw discards the half-built object, so
     * callers never receive it.
     */
    public ExecutionTaskStatusEvent(ExecutionTask executionTask, ExecutionTaskStatus previousStatus, ExecutionTaskStatus newStatus) {
        this.executionTask = executionTask;
        if (executionTask == null) {
            throw new NullPointerException("executionTask shouldn't be null");
        }
        this.previousStatus = previousStatus;
        if (previousStatus == null) {
            throw new NullPointerException("previousStatus shouldn't be null");
        }
        this.newStatus = newStatus;
        if (newStatus == null) {
            throw new NullPointerException("newStatus shouldn't be null");
        }
    }

    public int getIdExecutionTask() {
        return executionTask.getId();
    }

    public ExecutionTaskStatus getPreviousStatus() {
        return previousStatus;
    }

    public ExecutionTaskStatus getNewStatus() {
        return newStatus;
    }

    public ExecutionTask getExecutionTask() {
        return executionTask;
    }

}
