package org.talend.administrator.scheduler.business;

import java.util.Date;

import org.talend.remote.jobserver.commons.JOB_EXECUTION_STATE;

/**
 * The state of a job execution on its job server, with its start and end dates.
 */
public class JobExecutionStateData {

    /**
     * A plain holder. Nothing checks that the state and the two dates agree, or that the end date
     * follows the start date.
     */
    private JOB_EXECUTION_STATE state;

    private Date startDate;

    private Date endDate;

    public JOB_EXECUTION_STATE getState() {
        return state;
    }

    public void setState(JOB_EXECUTION_STATE state) {
        this.state = state;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
