package org.talend.model.tac.conductor;

public interface ExecutionPlanPartJobPrm {

    int getId();

    ExecutionPlanPart getExecutionPlanPart();

    String getName();

    String getCustomValue();

    String getPartCustomValue();

    boolean isOverride();

    void setId(int value);

    void setExecutionPlanPart(ExecutionPlanPart value);

    void setName(String value);

    void setCustomValue(String value);

    void setPartCustomValue(String value);

    void setOverride(boolean value);
}
