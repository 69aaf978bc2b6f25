/*
 * Holds one named command parameter value attached to a single execution plan part, as a plain
 * bean with an id, a name, a value and the owning part.
 */
package org.talend.model.tac.conductor.impl;

import org.talend.model.tac.ModelObject;
import org.talend.model.tac.conductor.ExecutionPlanPart;
import org.talend.model.tac.conductor.ExecutionPlanPartCmdPrm;

public class ExecutionPlanPartCmdPrmImpl extends ModelObject implements ExecutionPlanPartCmdPrm {

    private int id;
    /**
     * Reference to the owning part; setting it here does not add this parameter to any collection
     * on the part.
     */
    private ExecutionPlanPart executionPlanPart;
    private String name;
    private String value;

    public int getId() {
        return id;
    }

    public ExecutionPlanPart getExecutionPlanPart() {
        return executionPlanPart;
    }

    /**
     * Name and value are free Strings with no uniqueness check, so a part can end up with two
     * parameters of the same name.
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

    public void setExecutionPlanPart(ExecutionPlanPart executionPlanPart) {
        this.executionPlanPart = executionPlanPart;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
