/*
 * Extends AbstractTriggerBean with every schedule setting the client edits. These are a repeat
 * interval and count, start and end times, fields for minutes, hours, days of week and month,
 * months and years, and a folder path, file mask and check interval. It also carries three state
 * flags, the chosen execution server's id and label, a job-server label-and-host string and a
 * status string. Every member is a plain getter or setter with no validation or conversion. All
 * strings and dates may be null, and the three flags start false.
 */
package org.talend.gwtadministrator.client.scheduler.model.trigger;

import java.io.Serializable;
import java.util.Date;

import org.talend.gwttoolkit.client.module.Bean;

public class TriggerBean extends AbstractTriggerBean implements Serializable, Bean {

    /**
     * The repeat interval and count are strings, not numbers, and nothing here parses them.
     */
    private String repeatInterval;

    private String repeatCount;

    /**
     * Dates are held by reference: the getters return the same Date object, so changing that
     * object changes the bean.
     */
    private Date startTime;

    private Date endTime;

    /**
     * The calendar fields are plain strings, one per schedule unit, and this class stores them
     * without checking their syntax.
     */
    private String daysOfWeek;

    private String daysOfMonth;

    private String months;

    private String years;

    private String hours;

    private String minutes;

    /**
     * A string like the other schedule values; no unit or range is enforced here.
     */
    private String checkTimeInterval;

    private String folderPath;

    private String fileMask;

    /**
     * The three flags are primitive booleans, so a new bean starts with all of them false.
     */
    private boolean exist;

    private boolean created;

    private boolean modified;

    /**
     * A string, the same type that VirtualServerBean.isVirtualServerId and extractVirtualServerId
     * take as input.
     */
    private String executionServerId;

    private String executionServerLabel;

    private String jobServerLabelHost;

    /**
     * A free string, not an enum, so nothing here restricts its values.
     */
    private String talendTriggerStatus;

    public String getRepeatInterval() {
        return repeatInterval;
    }

    public void setRepeatInterval(String repeatInterval) {
        this.repeatInterval = repeatInterval;
    }

    public String getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(String repeatCount) {
        this.repeatCount = repeatCount;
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

    public String getDaysOfWeek() {
        return daysOfWeek;
    }

    public void setDaysOfWeek(String daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
    }

    public String getDaysOfMonth() {
        return daysOfMonth;
    }

    public void setDaysOfMonth(String daysOfMonth) {
        this.daysOfMonth = daysOfMonth;
    }

    public String getMonths() {
        return months;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getMinutes() {
        return minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public String getCheckTimeInterval() {
        return checkTimeInterval;
    }

    public void setCheckTimeInterval(String checkTimeInterval) {
        this.checkTimeInterval = checkTimeInterval;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getFileMask() {
        return fileMask;
    }

    public void setFileMask(String fileMask) {
        this.fileMask = fileMask;
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public boolean isCreated() {
        return created;
    }

    public void setCreated(boolean created) {
        this.created = created;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public String getExecutionServerId() {
        return executionServerId;
    }

    public void setExecutionServerId(String executionServerId) {
        this.executionServerId = executionServerId;
    }

    public String getExecutionServerLabel() {
        return executionServerLabel;
    }

    public void setExecutionServerLabel(String executionServerLabel) {
        this.executionServerLabel = executionServerLabel;
    }

    public String getJobServerLabelHost() {
        return jobServerLabelHost;
    }

    public void setJobServerLabelHost(String jobServerLabelHost) {
        this.jobServerLabelHost = jobServerLabelHost;
    }

    public String getTalendTriggerStatus() {
        return talendTriggerStatus;
    }

    public void setTalendTriggerStatus(String talendTriggerStatus) {
        this.talendTriggerStatus = talendTriggerStatus;
    }

}
