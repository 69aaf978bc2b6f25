package org.talend.gwttoolkit.client.custom.events;

import java.io.Serializable;

/**
 * A message about a task that the server produced on its own (outside of a client call), delivered with the next fine
 * update of the task.
 */
public class AsynchronousEventMessage implements Serializable {

    private int taskId;

    private String message;

    private boolean manualAction;

    private Level level;

    /**
     * The no-argument constructor is what GWT RPC uses to deserialize; it leaves all fields at
     * their defaults.
     */
    public AsynchronousEventMessage() {
    }

    public AsynchronousEventMessage(int taskId, String message, boolean manualAction, Level level) {
        this.taskId = taskId;
        this.message = message;
        this.manualAction = manualAction;
        this.level = level;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getMessage() {
        return message;
    }

    public boolean isManualAction() {
        return manualAction;
    }

    public Level getLevel() {
        return level;
    }
}
