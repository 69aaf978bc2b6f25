/*
 * Records one execution of a task as a flat set of values copied at run time: statuses, task and
 * job names, project, context, servers, trigger details, file-trigger paths, remote job ids, JVM
 * values and the dates of each phase. Values are kept as strings and dates rather than links to
 * the task, trigger or server objects, so a history entry still reads the same after those objects
 * change or are deleted. The getters and setters do not pair one to one: some values are declared
 * read-only and some write-only through this interface.
 */
package org.talend.model.tac.conductor;

import java.util.Date;
import org.eclipse.emf.ecore.EObject;

public interface TaskExecutionHistory extends EObject {

    int getId();

    String getBasicStatus();

    String getDetailedStatus();

    String getTaskLabel();

    String getTaskDescription();

    String getProjectName();

    /**
     * The job name, id and version are stored as three separate Strings, so a version change is
     * recorded without a link to the job object.
     */
    String getTalendJobName();

    String getTalendJobId();

    String getTalendJobVersion();

    String getContextName();

    String getContextValues();

    /**
     * Both the virtual and the concrete server names are kept, since a run can be dispatched
     * through a virtual server to one concrete server.
     */
    String getVirtualServerName();

    String getExecutionServerName();

    /**
     * Primitive boolean, so an entry that never had it set reads false.
     */
    boolean isApplyContextToChildren();

    String getTriggeredBy();

    String getTriggerType();

    String getTriggerName();

    String getTriggerDescription();

    String getTaskErrorStackTrace();

    /**
     * The Quartz job and trigger ids are primitive ints and read 0 when never set.
     */
    int getIdQuartzJob();

    int getIdQuartzTrigger();

    Date getLastJobGenerationDate();

    String getJobArchiveFilename();

    /**
     * The four file-trigger values only matter for runs started by a FileTrigger; for other
     * triggers they can stay null.
     */
    String getFileTriggerFileMask();

    String getFileTriggerFileName();

    String getFileTriggerFolderPath();

    String getFileTriggerTriggeredFilePath();

    /**
     * Five dates mark the phases of a run in order: expected trigger time, task start, server job
     * start, server job end, task end; a date for a phase not yet reached can be null.
     */
    Date getExpectedTriggeringDate();

    Date getTaskStartDate();

    Date getServerJobStartDate();

    Date getServerJobEndDate();

    Date getTaskEndDate();

    /**
     * Remote job and remote execution ids are Strings, unlike the int Quartz ids above.
     */
    String getIdRemoteJob();

    String getIdRemoteJobExecution();

    String getJvmValues();

    void setId(int value);

    void setRequestId(String value);

    void setBasicStatus(String value);

    void setDetailedStatus(String value);

    void setTaskLabel(String value);

    void setTaskDescription(String value);

    void setProjectName(String value);

    void setTalendJobName(String value);

    void setTalendJobId(String value);

    void setTalendJobVersion(String value);

    void setContextName(String value);

    void setContextValues(String value);

    void setVirtualServerName(String value);

    void setExecutionServerName(String value);

    void setApplyContextToChildren(boolean value);

    void setTriggeredBy(String value);

    void setTriggerType(String value);

    void setTriggerName(String value);

    void setTriggerDescription(String value);

    void setTaskErrorStackTrace(String value);

    void setIdQuartzJob(int value);

    void setIdQuartzTrigger(int value);

    void setLastJobGenerationDate(Date value);

    void setJobArchiveFilename(String value);

    void setFileTriggerFolderPath(String value);

    void setFileTriggerTriggeredFilePath(String value);

    void setExpectedTriggeringDate(Date value);

    void setTaskStartDate(Date value);

    void setServerJobStartDate(Date value);

    void setServerJobEndDate(Date value);

    void setTaskEndDate(Date value);

    void setIdRemoteJob(String value);

    void setIdRemoteJobExecution(String value);

    void setJvmValues(String value);

    /**
     * Takes the int id of the parent plan execution when this task runs inside a plan; no getter
     * is declared for it here.
     */
    void setParentPlanExecId(int value);

    /**
     * Flags that this run resumes an earlier one; like the parent plan id it is write-only through
     * this interface.
     */
    void setResumingMode(boolean value);
}
