/*
 * Holds one event logged during a job execution: its priority rank, message, origin, source and
 * time, as a Serializable Bean. Each value is set and read with no checks. JobExecEventBeanDesc
 * lists the same properties as its columns.
 */
package org.talend.gwtadministrator.client.dashboard.model;

import java.io.Serializable;
import java.util.Date;

import org.talend.gwttoolkit.client.module.Bean;

public class JobExecEventBean implements Serializable, Bean {

    /**
     * ExecutionStatus.get turns a log priority into this rank: 5 gives ERROR, 4 gives WARNING, and
     * 3 or null gives OK.
     */
    private ExecutionStatus priorityRank;

    private String message;

    private String origin;

    private String source;

    private Date time;

    public ExecutionStatus getPriorityRank() {
        return priorityRank;
    }

    public void setPriorityRank(ExecutionStatus priorityRank) {
        this.priorityRank = priorityRank;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

}
