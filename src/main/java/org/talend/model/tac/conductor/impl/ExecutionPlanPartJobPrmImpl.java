/*
 * Holds one job parameter of an execution plan part: its name, a custom value, a part-level custom
 * value and an override flag, linked to the owning part. It is a plain bean; choosing between the
 * two values by the flag happens outside this class.
 */
package org.talend.model.tac.conductor.impl;

import org.talend.model.tac.ModelObject;
import org.talend.model.tac.conductor.ExecutionPlanPart;
import org.talend.model.tac.conductor.ExecutionPlanPartJobPrm;

public class ExecutionPlanPartJobPrmImpl extends ModelObject implements ExecutionPlanPartJobPrm {

    private int id;
    private ExecutionPlanPart executionPlanPart;
    private String name;
    /**
     * Two value fields are kept side by side; the override flag does not switch between them
     * inside this class.
     */
    private String customValue;
    private String partCustomValue;
    /**
     * Primitive boolean, so a new parameter is not overriding until setOverride(true) is called.
     */
    private boolean override;

    public int getId() {
        return id;
    }

    public ExecutionPlanPart getExecutionPlanPart() {
        return executionPlanPart;
    }

    public String getName() {
        return name;
    }

    public String getCustomValue() {
        return customValue;
    }

    public String getPartCustomValue() {
        return partCustomValue;
    }

    public boolean isOverride() {
        return override;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setExecutionPlanPart(ExecutionPlanPart executionPlanPart) {
        this.executionPlanPart = executionPlanPart;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCustomValue(String customValue) {
        this.customValue = customValue;
    }

    public void setPartCustomValue(String partCustomValue) {
        this.partCustomValue = partCustomValue;
    }

    public void setOverride(boolean override) {
        this.override = override;
    }
}
