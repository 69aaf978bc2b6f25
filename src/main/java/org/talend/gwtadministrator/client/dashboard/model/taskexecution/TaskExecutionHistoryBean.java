/*
 * Holds one task execution history record as plain values set and read through accessors, and also
 * serves as a planning Event. getStart, getEnd and getStatus derive their values from the stored
 * detailed status name by resolving it with TaskExecutionDetailedStatus.get and taking its basic
 * status. While a task waits or has misfired its time span is placed at the expected triggering
 * date, while it runs it is placed at its start date stretched by the estimated duration, and
 * otherwise the recorded start and end dates are used. computeHashValue gives a key from the
 * triggering date, quartz job and trigger name.
 */
package org.talend.gwtadministrator.client.dashboard.model.taskexecution;

import java.io.Serializable;
import java.util.Date;

import org.gwtplanning.client.model.Event;
import org.talend.gwttoolkit.client.module.Bean;

public class TaskExecutionHistoryBean implements Serializable, Bean, Event {

    /**
     * Fixed stream identifier for Java serialization; changing it makes previously serialized
     * instances unreadable.
     */
    private static final long serialVersionUID = -9032998284909335399L;

    protected Integer id;

    /**
     * Name of a TaskExecutionDetailedStatus constant, the only status stored; basic status, start,
     * end and planning status are all derived from it.
     */
    protected String detailedStatus;

    protected String taskLabel;

    protected String projectName;

    protected String talendJobName;

    protected String talendJobId;

    protected String talendJobVersion;

    protected String contextName;

    protected String contextValues;

    protected String virtualServerName;

    protected String executionServerName;

    protected boolean applyContextToChildren;

    /**
     * triggeredBy, triggerType and triggerName are plain strings; triggerName also feeds
     * computeHashValue.
     */
    protected String triggeredBy;

    protected String triggerType;

    protected String triggerName;

    protected String triggerDescription;

    protected String taskErrorStackTrace;

    /**
     * Primitive, so it reads 0 when never set, while idQuartzTrigger below stays null until set.
     */
    protected int idQuartzJob;

    protected Integer idQuartzTrigger;

    protected Date lastJobGenerationDate;

    protected String jobArchiveFilename;

    protected String fileTriggerFileMask;

    protected String fileTriggerFileName;

    protected String fileTriggerFolderPath;

    protected String fileTriggerTriggeredFilePath;

    /**
     * Used as start and end for waiting and misfired executions, as the Event triggering date, and
     * in toString and computeHashValue.
     */
    protected Date expectedTriggeringDate;

    protected Date taskStartDate;

    protected Date serverJobStartDate;

    protected Date serverJobEndDate;

    protected Date taskEndDate;

    /**
     * Preformatted duration texts are kept apart from the numeric Long durations further down, and
     * the two are set independently.
     */
    protected String serverJobDurationStr;

    protected String idRemoteJob;

    protected String idRemoteJobExecution;

    protected String taskDurationStr;

    private Long taskDuration;

    /**
     * Read as milliseconds by getEnd, which adds it to a Date's getTime; null reads as 0 through
     * getEstimatedTaskDuration.
     */
    private Long estimatedTaskDuration;

    private Long serverJobDuration;

    private String jvmValues;

    private boolean resumingLogExists;

    private boolean isExecStatisticsEnabled = false;

    public TaskExecutionHistoryBean() {
    }

    /**
     * Boxed overload that can set a null id; the int overload further down autoboxes its value
     * into the same field.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public String getContextName() {
        return contextName;
    }

    public String getContextValues() {
        return contextValues;
    }

    public String getExecutionServerName() {
        return executionServerName;
    }

    public String getFileTriggerFileMask() {
        return fileTriggerFileMask;
    }

    public String getFileTriggerFileName() {
        return fileTriggerFileName;
    }

    public String getFileTriggerFolderPath() {
        return fileTriggerFolderPath;
    }

    public String getFileTriggerTriggeredFilePath() {
        return fileTriggerTriggeredFilePath;
    }

    public Integer getId() {
        return id;
    }

    public int getIdQuartzJob() {
        return idQuartzJob;
    }

    public Integer getIdQuartzTrigger() {
        return idQuartzTrigger;
    }

    public String getIdRemoteJob() {
        return idRemoteJob;
    }

    public String getIdRemoteJobExecution() {
        return idRemoteJobExecution;
    }

    public String getJobArchiveFilename() {
        return jobArchiveFilename;
    }

    public Date getLastJobGenerationDate() {
        return lastJobGenerationDate;
    }

    public String getDetailedStatus() {
        return detailedStatus;
    }

    /**
     * Chains the two lookups and returns the constant name; for example a null detailedStatus
     * resolves to INCOMPLETE_CONFIGURATION, whose basic status gives "ERROR".
     */
    public String getBasicStatus() {
        TaskExecutionDetailedStatus taskExecutionDetailedStatus = TaskExecutionDetailedStatus.get(detailedStatus);
        TaskExecutionBasicStatus taskExecutionBasicStatus = TaskExecutionBasicStatus.get(taskExecutionDetailedStatus
                .getBasicStatus().name());
        return taskExecutionBasicStatus.name();
    }

    public String getProjectName() {
        return projectName;
    }

    public Date getServerJobEndDate() {
        return serverJobEndDate;
    }

    public Date getServerJobStartDate() {
        return serverJobStartDate;
    }

    public String getTalendJobId() {
        return talendJobId;
    }

    public String getTalendJobName() {
        return talendJobName;
    }

    public String getTalendJobVersion() {
        return talendJobVersion;
    }

    public String getTaskErrorStackTrace() {
        return taskErrorStackTrace;
    }

    public String getTaskLabel() {
        return taskLabel;
    }

    public String getTriggerName() {
        return triggerName;
    }

    public String getTriggerType() {
        return triggerType;
    }

    public String getTriggeredBy() {
        return triggeredBy;
    }

    public Date getTaskStartDate() {
        return taskStartDate;
    }

    public String getVirtualServerName() {
        return virtualServerName;
    }

    public boolean isApplyContextToChildren() {
        return applyContextToChildren;
    }

    public void setApplyContextToChildren(boolean value) {
        this.applyContextToChildren = value;
    }

    public void setContextName(String value) {
        this.contextName = value;
    }

    public void setContextValues(String value) {
        this.contextValues = value;
    }

    public void setExecutionServerName(String value) {
        this.executionServerName = value;
    }

    public void setFileTriggerFileMask(String value) {
        this.fileTriggerFileMask = value;
    }

    public void setFileTriggerFileName(String fileTriggerFileName) {
        this.fileTriggerFileName = fileTriggerFileName;
    }

    public void setFileTriggerFolderPath(String value) {
        this.fileTriggerFolderPath = value;
    }

    public void setFileTriggerTriggeredFilePath(String value) {
        this.fileTriggerTriggeredFilePath = value;
    }

    public void setId(int value) {
        this.id = value;
    }

    public void setIdQuartzJob(int value) {
        this.idQuartzJob = value;
    }

    public void setIdQuartzTrigger(Integer value) {
        this.idQuartzTrigger = value;
    }

    public void setIdRemoteJob(String value) {
        this.idRemoteJob = value;
    }

    public void setIdRemoteJobExecution(String value) {
        this.idRemoteJobExecution = value;
    }

    public void setJobArchiveFilename(String value) {
        this.jobArchiveFilename = value;
    }

    public void setLastJobGenerationDate(Date value) {
        this.lastJobGenerationDate = value;
    }

    public void setDetailedStatus(String value) {
        this.detailedStatus = value;
    }

    public void setProjectName(String value) {
        this.projectName = value;
    }

    public void setServerJobEndDate(Date value) {
        this.serverJobEndDate = value;
    }

    public void setServerJobStartDate(Date value) {
        this.serverJobStartDate = value;
    }

    public void setTalendJobId(String value) {
        this.talendJobId = value;
    }

    public void setTalendJobName(String value) {
        this.talendJobName = value;
    }

    public void setTalendJobVersion(String value) {
        this.talendJobVersion = value;
    }

    public void setTaskErrorStackTrace(String value) {
        this.taskErrorStackTrace = value;
    }

    public void setTaskLabel(String value) {
        this.taskLabel = value;
    }

    public void setTriggerName(String value) {
        this.triggerName = value;
    }

    public void setTriggerType(String value) {
        this.triggerType = value;
    }

    public void setTriggeredBy(String value) {
        this.triggeredBy = value;
    }

    public void setTaskStartDate(Date value) {
        this.taskStartDate = value;
    }

    public void setVirtualServerName(String value) {
        this.virtualServerName = value;
    }

    public String getServerJobDurationStr() {
        return serverJobDurationStr;
    }

    public void setServerJobDurationStr(String serverJobDuration) {
        this.serverJobDurationStr = serverJobDuration;
    }

    public String getTaskDurationStr() {
        return taskDurationStr;
    }

    public void setTaskDurationStr(String taskDuration) {
        this.taskDurationStr = taskDuration;
    }

    public Long getTaskDuration() {
        return taskDuration;
    }

    public void setTaskDuration(Long taskDuration) {
        this.taskDuration = taskDuration;
    }

    public Long getServerJobDuration() {
        return serverJobDuration;
    }

    public void setServerJobDuration(Long jobDuration) {
        this.serverJobDuration = jobDuration;
    }

    @Override
    public Date getExpectedTriggeringDate() {
        return expectedTriggeringDate;
    }

    @Override
    public void setExpectedTriggeringDate(Date expectedTriggeringDate) {
        this.expectedTriggeringDate = expectedTriggeringDate;
    }

    public Date getTaskEndDate() {
        return taskEndDate;
    }

    public void setTaskEndDate(Date taskEndDate) {
        this.taskEndDate = taskEndDate;
    }

    @Override
    public Date getEnd() {
        // Each branch builds a new Date, so callers may change it without touching the stored
        // fields; with an expected triggering time of 1,000,000 ms and an estimate of 60,000 ms a
        // waiting task ends at 1,060,000.
        switch (TaskExecutionDetailedStatus.get(getDetailedStatus()).getBasicStatus()) {
        case WAITING_FOR_TRIGGERING:
            return new Date(getExpectedTriggeringDate().getTime() + getEstimatedTaskDuration());
        case MISFIRED:
            // A misfired task has zero length: it ends at the instant it was expected to start.
            return new Date(getExpectedTriggeringDate().getTime());
        case RUNNING:
            // A running task spans its actual start plus the estimate, so a start of 5,000,000 ms
            // with an estimate of 120,000 ms ends at 5,120,000.
            return new Date(getTaskStartDate().getTime() + getEstimatedTaskDuration());
        default:
            break;
        }

        // Finished states such as OK, ERROR or KILLED fall through to the recorded task end date,
        // which is null if never set.
        return getTaskEndDate();
    }

    @Override
    public Date getStart() {
        // Unlike getEnd, this returns the stored Date instances themselves, so waiting and
        // misfired tasks start at the expected triggering date and all others at the task start
        // date.
        switch (TaskExecutionDetailedStatus.get(getDetailedStatus()).getBasicStatus()) {
        case WAITING_FOR_TRIGGERING:
        case MISFIRED:
            return getExpectedTriggeringDate();
        default:
            return getTaskStartDate();
        }
    }

    @Override
    public String getStatus() {
        // Uses the enum's toString, which here gives the same constant name as getBasicStatus.
        return TaskExecutionDetailedStatus.get(getDetailedStatus()).getBasicStatus().toString();
    }

    public Long getEstimatedTaskDuration() {
        // Unboxes to 0 when no estimate was set, so getEnd adds nothing for waiting or running
        // tasks without an estimate.
        return estimatedTaskDuration == null ? 0 : estimatedTaskDuration;
    }

    public void setEstimatedTaskDuration(Long estimatedTaskDuration) {
        this.estimatedTaskDuration = estimatedTaskDuration;
    }

    @Override
    public String toString() {
        // Prints label, id and expected triggering date, for example [Nightly load, Id=7,
        // Date=null] for a record with no triggering date.
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        sb.append(getTaskLabel());
        sb.append(", Id=" + getId());
        sb.append(", Date=" + getExpectedTriggeringDate());
        sb.append("]");
        return sb.toString();
    }

    public String getJvmValues() {
        return jvmValues;
    }

    public void setJvmValues(String jvmValues) {
        this.jvmValues = jvmValues;
    }

    public boolean isResumingLogExists() {
        return resumingLogExists;
    }

    public void setResumingLogExists(boolean resumingLogExists) {
        this.resumingLogExists = resumingLogExists;
    }

    public void setExecStatisticsEnabled(boolean isExecStatisticsEnabled) {
        this.isExecStatisticsEnabled = isExecStatisticsEnabled;
    }

    public boolean isExecStatisticsEnabled() {
        return this.isExecStatisticsEnabled;
    }

    // Hash of triggering date, quartz job and trigger name, always returned as a non-positive value
    public int computeHashValue() {
        // Standard 31-based hash combining the three fields in order, with a null date or name
        // contributing 0.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((expectedTriggeringDate == null) ? 0 : expectedTriggeringDate.hashCode());
        result = prime * result + idQuartzJob;
        result = prime * result + ((triggerName == null) ? 0 : triggerName.hashCode());
        // Multiplying the absolute value by -1 makes the result non-positive; Integer.MIN_VALUE
        // stays negative because Math.abs returns it unchanged and negating it wraps back to
        // itself.
        return -1 * Math.abs(result);
    }
}
