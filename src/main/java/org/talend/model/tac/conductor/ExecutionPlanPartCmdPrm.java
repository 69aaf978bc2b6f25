package org.talend.model.tac.conductor;

public interface ExecutionPlanPartCmdPrm {

    int getId();

    ExecutionPlanPart getExecutionPlanPart();

    String getName();

    String getValue();

    void setId(int value);

    void setExecutionPlanPart(ExecutionPlanPart value);
}
