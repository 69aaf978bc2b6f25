/*
 * Holds one command parameter that belongs to a task: its own id, the owning task's id, an active
 * flag, the parameter text and a description, all with plain getters and setters.
 */
package org.talend.gwtadministrator.client.scheduler.model.task;

import java.io.Serializable;

import org.talend.gwttoolkit.client.module.Bean;

public class CmdPrmBean implements Serializable, Bean {

    private Integer id;

    private Integer taskId;

    /**
     * Boxed Boolean, so isActive can return null. Unboxing it in a condition without a null check
     * throws NullPointerException.
     */
    private Boolean active;

    private String parameter;

    private String description;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getTaskId() {
        return taskId;
    }

    public void setTaskId(Integer taskId) {
        this.taskId = taskId;
    }

    public Boolean isActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
