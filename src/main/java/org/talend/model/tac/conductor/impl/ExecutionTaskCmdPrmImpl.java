/*
 * Holds one command parameter line of an execution task, its text, a description and an active
 * flag, linked to the owning task.
 */
package org.talend.model.tac.conductor.impl;

import org.talend.model.tac.ModelObject;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.ExecutionTaskCmdPrm;

public class ExecutionTaskCmdPrmImpl extends ModelObject implements ExecutionTaskCmdPrm {

    private int id;
    /**
     * Reference to the owning task, set through setExecutionTask; this class offers no getter for
     * it.
     */
    private ExecutionTask executionTask;
    private String parameter;
    private String description;
    /**
     * Primitive boolean, so a new parameter starts inactive until setActive(true) is called.
     */
    private boolean active;

    public int getId() {
        return id;
    }

    public String getParameter() {
        return parameter;
    }

    public String getDescription() {
        return description;
    }

    public boolean isActive() {
        return active;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setExecutionTask(ExecutionTask executionTask) {
        this.executionTask = executionTask;
    }

    /**
     * Stores the whole parameter as one String; it is not split or checked here.
     */
    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
