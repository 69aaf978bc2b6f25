/*
 * Describes one execution found in a job's output log file. It records the offset where the
 * execution starts, its dates, its status, its text and a separate length. The setters accept any
 * value without checks, and unset fields stay at 0 or null.
 */
package org.talend.administrator.scheduler.business.job.logs;

import java.util.Date;

import org.talend.gwtadministrator.client.scheduler.model.joblog.LogStatus;

/**
 * One execution of a job as its output log file holds it: where it starts in the file, its dates, status and text.
 */
public class JobExecutionLog {

    private String id;

    /**
     * A byte or character offset into the log file. It is a long so that positions past the int
     * range fit. It stays 0 until set.
     */
    private long startPosition;

    private Date startDate;

    private Date endDate;

    /**
     * The execution's text as it was read. It may be null until set.
     */
    private String log;

    /**
     * Kept apart from the log text, so it need not equal log.length(). It stays 0 until set.
     */
    private int realLength;

    /**
     * Null until set, including while an execution is still being read.
     */
    private LogStatus status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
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

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public int getRealLength() {
        return realLength;
    }

    public void setRealLength(int realLength) {
        this.realLength = realLength;
    }

    public LogStatus getStatus() {
        return status;
    }

    public void setStatus(LogStatus status) {
        this.status = status;
    }
}
