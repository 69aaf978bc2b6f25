/*
 * Base class for listeners of execution-task status events, ordered by an int priority that
 * callers may omit, leaving it 0.
 */
package org.talend.administrator.scheduler.business.listener;

public abstract class ExecutionTaskStatusListener implements Comparable<ExecutionTaskStatusListener> {

    private int priority;

    public ExecutionTaskStatusListener(int priority) {
        this.priority = priority;
    }

    public ExecutionTaskStatusListener() {}

    public abstract void notifyEvent(ExecutionTaskStatusEvent executionTaskStatusEvent);

    public int compareTo(ExecutionTaskStatusListener o) {
        // Subtracting this priority from the other sorts in descending order: priorities 2 and 10
        // sort as 10 then 2.
        return o.priority - this.priority;
    }

}
