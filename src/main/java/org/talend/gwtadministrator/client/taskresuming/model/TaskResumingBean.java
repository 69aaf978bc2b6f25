/*
 * Serializable bean for one task-resuming log event: where it happened (part id, root pid, label,
 * date), log type and priority, and the job's project, name, version and context. It also carries
 * failure instructions, message, stack trace and error code, the checkpoint status, whether
 * resuming may start from here, and the component to start from. Fields are only stored and
 * returned; nothing is derived or checked.
 */
package org.talend.gwtadministrator.client.taskresuming.model;

import java.io.Serializable;
import java.util.Date;

import org.talend.gwttoolkit.client.module.Bean;

public class TaskResumingBean implements Serializable, Bean {

    /**
     * Boxed, so it is null until set.
     */
    private Integer id;

    private String partId;

    private String rootPid;

    private String label;

    private Date eventDate;

    private String logType;

    private LOG_PRIORITY logPriority;

    private String project;

    private String jobName;

    private String jobVersion;

    private String jobContext;

    /**
     * Held as one string, not as ContextInformation objects.
     */
    private String contextInformation;

    private String failureInstructions;

    private String message;

    private String stackTrace;

    /**
     * Boxed, so null means no error code.
     */
    private Integer errorCode;

    private CheckpointStatus checkpointStatus;

    /**
     * Starts false; it is read through isResumeFromHere and getIsResumeFromHere and written only
     * by setResumeFromHere.
     */
    private boolean resumeFromHere;

    private String startResumingComponent;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getRootPid() {
        return rootPid;
    }

    public void setRootPid(String rootPid) {
        this.rootPid = rootPid;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Date getEventDate() {
        return eventDate;
    }

    public void setEventDate(Date eventDate) {
        this.eventDate = eventDate;
    }

    public String getLogType() {
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public LOG_PRIORITY getLogPriority() {
        return logPriority;
    }

    public void setLogPriority(LOG_PRIORITY logPriority) {
        this.logPriority = logPriority;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getJobVersion() {
        return jobVersion;
    }

    public void setJobVersion(String jobVersion) {
        this.jobVersion = jobVersion;
    }

    public String getJobContext() {
        return jobContext;
    }

    public void setJobContext(String jobContext) {
        this.jobContext = jobContext;
    }

    public String getContextInformation() {
        return contextInformation;
    }

    public void setContextInformation(String contextInformation) {
        this.contextInformation = contextInformation;
    }

    public String getFailureInstructions() {
        return failureInstructions;
    }

    public void setFailureInstructions(String failureInstructions) {
        this.failureInstructions = failureInstructions;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public CheckpointStatus getCheckpointStatus() {
        return checkpointStatus;
    }

    public void setCheckpointStatus(CheckpointStatus checkpointStatus) {
        this.checkpointStatus = checkpointStatus;
    }

    /**
     * Reads the same field as getIsResumeFromHere below, so both always return the same value.
     */
    public boolean isResumeFromHere() {
        return resumeFromHere;
    }

    public void setResumeFromHere(boolean resumeFromHere) {
        this.resumeFromHere = resumeFromHere;
    }

    /** The flag under the name the resuming views read it ({@link TaskResumingBeanDesc#isResumeFromHere}). */
    public boolean getIsResumeFromHere() {
        return resumeFromHere;
    }

    public String getStartResumingComponent() {
        return startResumingComponent;
    }

    public void setStartResumingComponent(String startResumingComponent) {
        this.startResumingComponent = startResumingComponent;
    }

}
