package org.talend.administrator.statistics.model;

import java.util.Date;

import org.talend.administrator.taskresuming.business.JobPropertiesKey;
import org.talend.administrator.taskresuming.model.JobWrapper;

/**
 * A run of a job (or child job) as its statistics tell: which job, which pids, when it started and ended.
 */
public class RuntimeJobData {

    private JobWrapper jobWrapper;

    /**
     * Pids of the run, which tell apart two runs of the same job.
     */
    private JobPropertiesKey jobPropertiesKey;

    private Date startDate;

    private Date endDate;

    /**
     * Start and end dates stay null until set.
     */
    public RuntimeJobData(JobWrapper jobWrapper, JobPropertiesKey jobPropertiesKey) {
        this.jobWrapper = jobWrapper;
        this.jobPropertiesKey = jobPropertiesKey;
    }

    public JobWrapper getJobWrapper() {
        return jobWrapper;
    }

    public JobPropertiesKey getJobPropertiesKey() {
        return jobPropertiesKey;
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
