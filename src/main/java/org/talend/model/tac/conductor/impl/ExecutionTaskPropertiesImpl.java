/*
 * Holds one named property of an execution task, its current and original value and an active
 * flag, linked to the owning task.
 */
package org.talend.model.tac.conductor.impl;

import org.talend.model.tac.ModelObject;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.ExecutionTaskProperties;

public class ExecutionTaskPropertiesImpl extends ModelObject implements ExecutionTaskProperties {

    private int id;
    /**
     * Reference to the owning task, set through setExecutionTask; this class offers no getter for
     * it.
     */
    private ExecutionTask executionTask;
    private String name;
    private String value;
    /**
     * Kept next to value so a changed property can be compared with, or reset to, the value it
     * started with.
     */
    private String originalValue;
    /**
     * Primitive boolean, so a new property starts inactive until setActive(true) is called.
     */
    private boolean active;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getOriginalValue() {
        return originalValue;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setOriginalValue(String originalValue) {
        this.originalValue = originalValue;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
