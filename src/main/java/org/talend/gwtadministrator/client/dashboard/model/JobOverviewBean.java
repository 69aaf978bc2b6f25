/*
 * Holds one row of the job overview: a job's name, pid, project name, repository id, status, start
 * and end dates and elapsed time. Each setter stores the value as given and each getter returns it
 * unchanged. The constants of JobOverviewBeanDesc use the same names as these properties, except
 * repositoryId, which has no constant there. Keep the two in step when a property is renamed.
 */
package org.talend.gwtadministrator.client.dashboard.model;

import java.io.Serializable;
import java.util.Date;

import org.talend.gwttoolkit.client.module.Bean;

public class JobOverviewBean implements Serializable, Bean {

    private String name;

    private String pid;

    /**
     * Typed as ExecutionStatus. The STATUS renderer draws it as an icon and sets the status label
     * as the icon's title.
     */
    private ExecutionStatus priorityRank;

    private String projectName;

    private String repositoryId;

    /**
     * Shown through StringUtil.formatDate by the DATE renderer, as is endTime. A null date gives
     * an empty cell.
     */
    private Date startTime;

    private Date endTime;

    /**
     * The DURATION renderer reads this as milliseconds, so 90000 shows as 0:01:30. A null value
     * shows as an empty cell.
     */
    private Long elapsedTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public ExecutionStatus getPriorityRank() {
        return priorityRank;
    }

    public void setPriorityRank(ExecutionStatus priorityRank) {
        this.priorityRank = priorityRank;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getRepositoryId() {
        return repositoryId;
    }

    public void setRepositoryId(String repositoryId) {
        this.repositoryId = repositoryId;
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

}
