/*
 * Holds one job execution for the dashboard: its name, ExecutionStatus, start and end times,
 * elapsed time, process id and whether events were recorded for it. JobExecBeanDesc has one
 * constant per property, with the same names, and chooses how each one is rendered.
 */
package org.talend.gwtadministrator.client.dashboard.model;

import java.io.Serializable;
import java.util.Date;

import org.talend.gwttoolkit.client.module.Bean;

public class JobExecBean implements Serializable, Bean {

    private String name;

    private ExecutionStatus status;

    private Date startTime;

    private Date endTime;

    /**
     * Set on its own; nothing here computes it from startTime and endTime.
     */
    private Long elapsedTime;

    private String pid;

    /**
     * Boxed, so null is possible alongside TRUE and FALSE.
     */
    private Boolean hasEvents;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ExecutionStatus getStatus() {
        return status;
    }

    public void setStatus(ExecutionStatus status) {
        this.status = status;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Long getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(Long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public Boolean isHasEvents() {
        return hasEvents;
    }

    public void setHasEvents(Boolean hasEvents) {
        this.hasEvents = hasEvents;
    }

}
