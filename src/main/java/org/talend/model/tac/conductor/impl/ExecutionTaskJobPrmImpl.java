/*
 * Holds one context parameter of an execution task: a label, a default value, an original value,
 * an item type and an override flag, linked to the owning task.
 */
package org.talend.model.tac.conductor.impl;

import org.talend.model.tac.ModelObject;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.ExecutionTaskJobPrm;

public class ExecutionTaskJobPrmImpl extends ModelObject implements ExecutionTaskJobPrm {

    private int id;
    /**
     * Reference to the owning task, set through setExecutionTask; this class offers no getter for
     * it.
     */
    private ExecutionTask executionTask;
    private String label;
    /**
     * Default and original values are kept apart, so an edited default can be compared with the
     * value first loaded.
     */
    private String defaultValue;
    private String originalValue;
    private String itemType;
    /**
     * Primitive boolean, so a new parameter is not overridden until setOverride(true) is called;
     * choosing a value by the flag happens outside this class.
     */
    private boolean override;

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public String getItemType() {
        return itemType;
    }

    public boolean isOverride() {
        return override;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setExecutionTask(ExecutionTask executionTask) {
        this.executionTask = executionTask;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setOriginalValue(String originalValue) {
        this.originalValue = originalValue;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setOverride(boolean override) {
        this.override = override;
    }
}
