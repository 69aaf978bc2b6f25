package org.talend.gwtadministrator.client.dashboard.model;

/**
 * Status of a job execution (or rank of one of its events) in the dashboard.
 */
public enum ExecutionStatus {
    OK,
    RUNNING,
    WARNING,
    ERROR;

    public String getLabel() {
        return name();
    }

    /**
     * Status of an event of the given log priority (1 trace ... 4 warning, 5 error, 6 fatal).
     */
    public static ExecutionStatus get(Integer priority) {
        // Null is checked before the comparison unboxes. For example, 3 gives OK, 4 gives WARNING,
        // and 5 or any higher value gives ERROR.
        if (priority == null || priority < 4) {
            return OK;
        }
        return priority == 4 ? WARNING : ERROR;
    }
}
