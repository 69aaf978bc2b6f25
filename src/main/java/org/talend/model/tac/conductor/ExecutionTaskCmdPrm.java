package org.talend.model.tac.conductor;

public interface ExecutionTaskCmdPrm {

    int getId();

    String getParameter();

    String getDescription();

    boolean isActive();

    void setId(int value);

    void setExecutionTask(ExecutionTask value);

    void setParameter(String value);

    void setDescription(String value);

    void setActive(boolean value);
}
