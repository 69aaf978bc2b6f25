/*
 * Carries the state of one plan part by id: its status and the basic status of its task execution
 * history, both strings. These are the same three values that LightPlanPartBean holds under the
 * same names.
 */
package org.talend.gwtadministrator.client.executionplan.model.light;

import java.io.Serializable;

import org.talend.gwttoolkit.client.module.Bean;

public class PartStatusBean implements Serializable, Bean {

    /**
     * Integer, so null until set.
     */
    private Integer id;

    private String status;

    private String taskExecutionHistoryBasicStatus;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTaskExecutionHistoryBasicStatus() {
        return taskExecutionHistoryBasicStatus;
    }

    public void setTaskExecutionHistoryBasicStatus(String taskExecutionHistoryBasicStatus) {
        this.taskExecutionHistoryBasicStatus = taskExecutionHistoryBasicStatus;
    }

}
