/*
 * Records one execution of a task as a flat snapshot. It covers identity and request id, status,
 * the job's project, name, id and version, context, server names, trigger details, file-trigger
 * details, timestamps for each phase, remote job ids, JVM values and a parent plan execution id.
 * Task, trigger and server data are held as strings, numbers and dates, not as references to those
 * objects, so later changes to the objects do not alter a stored record. Every setter stores its
 * value unchanged, with no null or range check.
 */
package org.talend.model.tac.conductor.impl;

import java.util.Date;
import org.talend.model.tac.ModelObject;
import org.talend.model.tac.conductor.TaskExecutionHistory;

public class TaskExecutionHistoryImpl extends ModelObject implements TaskExecutionHistory {

    private int id;
    private String requestId;
    /**
     * Two independent status levels: a short basic status and a more detailed one. Both are
     * free-form strings, and setting one does not update the other.
     */
    private String basicStatus;
    private String detailedStatus;
    private String taskLabel;
    private String taskDescription;
    /**
     * Project and job identity are kept as plain strings. A job id, name or version is stored as
     * its text and never parsed or compared here.
     */
    private String projectName;
    private String talendJobName;
    private String talendJobId;
    private String talendJobVersion;
    /**
     * The context name and its values are stored as given. The values arrive as one string and are
     * not split or parsed by this class.
     */
    private String contextName;
    private String contextValues;
    /**
     * Servers are stored by name, not as ExecutionServer references, so renaming a server later
     * leaves past records showing the old name.
     */
    private String virtualServerName;
    private String executionServerName;
    /**
     * Defaults to false, so a record built without calling its setter reports that context is not
     * applied to children.
     */
    private boolean applyContextToChildren;
    /**
     * Trigger type, name and description are stored as text next to the originator string. These
     * are snapshots, separate from any live TalendTrigger object.
     */
    private String triggeredBy;
    private String triggerType;
    private String triggerName;
    private String triggerDescription;
    /**
     * Null unless an error trace was stored, so readers must handle null before printing or
     * parsing it.
     */
    private String taskErrorStackTrace;
    /**
     * Both numeric ids default to 0 when never set, and that cannot be told apart from a real id
     * of 0.
     */
    private int idQuartzJob;
    private int idQuartzTrigger;
    /**
     * Like every Date field here, this holds the caller's Date object, so mutating that object
     * afterwards changes the recorded time.
     */
    private Date lastJobGenerationDate;
    private String jobArchiveFilename;
    private String fileTriggerFileMask;
    private String fileTriggerFileName;
    /**
     * The file-trigger paths default to null, so readers must handle null for runs where they were
     * never set.
     */
    private String fileTriggerFolderPath;
    private String fileTriggerTriggeredFilePath;
    /**
     * These five dates follow a run through its phases: expected trigger, task start, server job
     * start, server job end and task end. None is checked against the others, so a phase that
     * never happened simply leaves its date null.
     */
    private Date expectedTriggeringDate;
    private Date taskStartDate;
    private Date serverJobStartDate;
    private Date serverJobEndDate;
    private Date taskEndDate;
    /**
     * Remote job ids are strings, kept apart from the int ids above, and are null until set.
     */
    private String idRemoteJob;
    private String idRemoteJobExecution;
    /**
     * JVM values are held as one string, stored and returned without parsing.
     */
    private String jvmValues;
    /**
     * Defaults to 0, so a record whose setter was never called reads the same as one given a
     * parent id of 0.
     */
    private int parentPlanExecId;
    /**
     * Starts false and changes only through setResumingMode.
     */
    private boolean resumingMode;

    public int getId() {
        return id;
    }

    public String getBasicStatus() {
        return basicStatus;
    }

    public String getDetailedStatus() {
        return detailedStatus;
    }

    public String getTaskLabel() {
        return taskLabel;
    }

    public String getTaskDescription() {
        return taskDescription;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getTalendJobName() {
        return talendJobName;
    }

    public String getTalendJobId() {
        return talendJobId;
    }

    public String getTalendJobVersion() {
        return talendJobVersion;
    }

    public String getContextName() {
        return contextName;
    }

    public String getContextValues() {
        return contextValues;
    }

    public String getVirtualServerName() {
        return virtualServerName;
    }

    public String getExecutionServerName() {
        return executionServerName;
    }

    public boolean isApplyContextToChildren() {
        return applyContextToChildren;
    }

    public String getTriggeredBy() {
        return triggeredBy;
    }

    public String getTriggerType() {
        return triggerType;
    }

    public String getTriggerName() {
        return triggerName;
    }

    public String getTriggerDescription() {
        return triggerDescription;
    }

    public String getTaskErrorStackTrace() {
        return taskErrorStackTrace;
    }

    public int getIdQuartzJob() {
        return idQuartzJob;
    }

    public int getIdQuartzTrigger() {
        return idQuartzTrigger;
    }

    public Date getLastJobGenerationDate() {
        return lastJobGenerationDate;
    }

    public String getJobArchiveFilename() {
        return jobArchiveFilename;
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

    public Date getExpectedTriggeringDate() {
        return expectedTriggeringDate;
    }

    public Date getTaskStartDate() {
        return taskStartDate;
    }

    public Date getServerJobStartDate() {
        return serverJobStartDate;
    }

    public Date getServerJobEndDate() {
        return serverJobEndDate;
    }

    public Date getTaskEndDate() {
        return taskEndDate;
    }

    public String getIdRemoteJob() {
        return idRemoteJob;
    }

    public String getIdRemoteJobExecution() {
        return idRemoteJobExecution;
    }

    public String getJvmValues() {
        return jvmValues;
    }

    /**
     * From here on, each setter assigns its argument directly. Nulls, empty strings and negative
     * numbers are all stored as passed.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setBasicStatus(String basicStatus) {
        this.basicStatus = basicStatus;
    }

    public void setDetailedStatus(String detailedStatus) {
        this.detailedStatus = detailedStatus;
    }

    public void setTaskLabel(String taskLabel) {
        this.taskLabel = taskLabel;
    }

    public void setTaskDescription(String taskDescription) {
        this.taskDescription = taskDescription;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setTalendJobName(String talendJobName) {
        this.talendJobName = talendJobName;
    }

    public void setTalendJobId(String talendJobId) {
        this.talendJobId = talendJobId;
    }

    public void setTalendJobVersion(String talendJobVersion) {
        this.talendJobVersion = talendJobVersion;
    }

    public void setContextName(String contextName) {
        this.contextName = contextName;
    }

    public void setContextValues(String contextValues) {
        this.contextValues = contextValues;
    }

    public void setVirtualServerName(String virtualServerName) {
        this.virtualServerName = virtualServerName;
    }

    public void setExecutionServerName(String executionServerName) {
        this.executionServerName = executionServerName;
    }

    public void setApplyContextToChildren(boolean applyContextToChildren) {
        this.applyContextToChildren = applyContextToChildren;
    }

    public void setTriggeredBy(String triggeredBy) {
        this.triggeredBy = triggeredBy;
    }

    public void setTriggerType(String triggerType) {
        this.triggerType = triggerType;
    }

    public void setTriggerName(String triggerName) {
        this.triggerName = triggerName;
    }

    public void setTriggerDescription(String triggerDescription) {
        this.triggerDescription = triggerDescription;
    }

    public void setTaskErrorStackTrace(String taskErrorStackTrace) {
        this.taskErrorStackTrace = taskErrorStackTrace;
    }

    public void setIdQuartzJob(int idQuartzJob) {
        this.idQuartzJob = idQuartzJob;
    }

    public void setIdQuartzTrigger(int idQuartzTrigger) {
        this.idQuartzTrigger = idQuartzTrigger;
    }

    public void setLastJobGenerationDate(Date lastJobGenerationDate) {
        this.lastJobGenerationDate = lastJobGenerationDate;
    }

    public void setJobArchiveFilename(String jobArchiveFilename) {
        this.jobArchiveFilename = jobArchiveFilename;
    }

    public void setFileTriggerFolderPath(String fileTriggerFolderPath) {
        this.fileTriggerFolderPath = fileTriggerFolderPath;
    }

    public void setFileTriggerTriggeredFilePath(String fileTriggerTriggeredFilePath) {
        this.fileTriggerTriggeredFilePath = fileTriggerTriggeredFilePath;
    }

    public void setExpectedTriggeringDate(Date expectedTriggeringDate) {
        this.expectedTriggeringDate = expectedTriggeringDate;
    }

    public void setTaskStartDate(Date taskStartDate) {
        this.taskStartDate = taskStartDate;
    }

    public void setServerJobStartDate(Date serverJobStartDate) {
        this.serverJobStartDate = serverJobStartDate;
    }

    public void setServerJobEndDate(Date serverJobEndDate) {
        this.serverJobEndDate = serverJobEndDate;
    }

    public void setTaskEndDate(Date taskEndDate) {
        this.taskEndDate = taskEndDate;
    }

    public void setIdRemoteJob(String idRemoteJob) {
        this.idRemoteJob = idRemoteJob;
    }

    public void setIdRemoteJobExecution(String idRemoteJobExecution) {
        this.idRemoteJobExecution = idRemoteJobExecution;
    }

    public void setJvmValues(String jvmValues) {
        this.jvmValues = jvmValues;
    }

    public void setParentPlanExecId(int parentPlanExecId) {
        this.parentPlanExecId = parentPlanExecId;
    }

    public void setResumingMode(boolean resumingMode) {
        this.resumingMode = resumingMode;
    }
}
