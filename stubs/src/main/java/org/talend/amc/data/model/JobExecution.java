/* Stand-in for the Activity Monitoring Console library (org.talend.amc): one execution of a job as the
 * statistics table records it: its begin row and, once it has ended, its end row. */
package org.talend.amc.data.model;

import java.util.Date;

public class JobExecution {

    private String pid;

    private String project;

    private String name;

    private String repositoryId;

    private Date begin;

    private Date end;

    private String status;

    private Long duration;

    private boolean events;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRepositoryId() {
        return repositoryId;
    }

    public void setRepositoryId(String repositoryId) {
        this.repositoryId = repositoryId;
    }

    public Date getBegin() {
        return begin;
    }

    public void setBegin(Date begin) {
        this.begin = begin;
    }

    public Date getEnd() {
        return end;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    /** "Running" while the execution has no end row, else the end row's message ("success", "failure"). */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** Milliseconds, null while running. */
    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public boolean hasEvents() {
        return events;
    }

    public void setHasEvents(boolean events) {
        this.events = events;
    }
}
