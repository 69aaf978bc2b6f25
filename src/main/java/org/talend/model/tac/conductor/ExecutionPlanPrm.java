package org.talend.model.tac.conductor;

public interface ExecutionPlanPrm {

    int getId();

    ExecutionPlan getExecutionPlan();

    String getName();

    String getValue();

    void setId(int value);

    void setExecutionPlan(ExecutionPlan value);

    void setName(String value);
}
