/*
 * Holds one named parameter value on an execution plan as a plain bean with an id, the owning
 * plan, a name and a value.
 */
package org.talend.model.tac.conductor.impl;

import org.talend.model.tac.ModelObject;
import org.talend.model.tac.conductor.ExecutionPlan;
import org.talend.model.tac.conductor.ExecutionPlanPrm;

public class ExecutionPlanPrmImpl extends ModelObject implements ExecutionPlanPrm {

    private int id;
    /**
     * Reference to the owning plan; setting it does not register this parameter with the plan.
     */
    private ExecutionPlan executionPlan;
    private String name;
    private String value;

    public int getId() {
        return id;
    }

    public ExecutionPlan getExecutionPlan() {
        return executionPlan;
    }

    /**
     * Name and value are free Strings; no check prevents duplicate names on one plan.
     */
    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setExecutionPlan(ExecutionPlan executionPlan) {
        this.executionPlan = executionPlan;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
