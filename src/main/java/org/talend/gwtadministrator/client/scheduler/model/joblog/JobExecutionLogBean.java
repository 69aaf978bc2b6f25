/*
 * Holds one job execution log as the client receives it: an identifier, the full log text and a
 * separate preview text, the start and end dates, a LogStatus and an int length. Every member is a
 * plain field with a getter and setter and no checks. Any reference field may therefore be null,
 * while realLength defaults to 0.
 */
package org.talend.gwtadministrator.client.scheduler.model.joblog;

import java.io.Serializable;
import java.util.Date;

import org.talend.gwttoolkit.client.module.Bean;

public class JobExecutionLogBean implements Serializable, Bean {

    private String id;

    private String log;

    private String previewLog;

    private Date startDate;

    private Date endDate;

    private LogStatus status;

    /**
     * Set independently of log and previewLog; nothing here ties it to their lengths.
     */
    private int realLength;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getPreviewLog() {
        return previewLog;
    }

    public void setPreviewLog(String previewLog) {
        this.previewLog = previewLog;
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

    public LogStatus getStatus() {
        return status;
    }

    public void setStatus(LogStatus status) {
        this.status = status;
    }

    public int getRealLength() {
        return realLength;
    }

    public void setRealLength(int realLength) {
        this.realLength = realLength;
    }

}
