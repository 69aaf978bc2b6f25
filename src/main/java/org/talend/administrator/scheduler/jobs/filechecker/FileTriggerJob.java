/*
 * Runs as a Quartz job each time a file trigger fires. It finds the task or plan bound to the
 * Quartz job name and the file trigger bound to the Quartz trigger name. It then asks a
 * FileEventsChecker for file events and schedules one immediate run per event. A Quartz trigger
 * whose file trigger cannot be found is deleted, and that firing does nothing. Lookup, check and
 * scheduling failures in execute surface as JobExecutionException, except a bad job name, which
 * throws its own runtime exception. The static helpers can also be called on their own, for
 * instance evaluateFileEvents with a result obtained elsewhere.
 */
package org.talend.administrator.scheduler.jobs.filechecker;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.Trigger;
import org.talend.administrator.executionplan.business.ExecutionPlanHandler;
import org.talend.administrator.executionplan.business.PlanOperationType;
import org.talend.administrator.executionplan.persistence.helper.ExecutionTriggerableHelper;
import org.talend.administrator.scheduler.business.ExecutionTaskHandler;
import org.talend.administrator.scheduler.business.events.FileEventsResult;
import org.talend.administrator.scheduler.exception.ExecutionTaskException;
import org.talend.administrator.scheduler.persistence.helper.TalendTriggerHelper;
import org.talend.administrator.scheduler.persistence.helper.TriggerHelper;
import org.talend.commons.exception.BusinessException;
import org.talend.model.tac.conductor.ExecutionPlan;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.ExecutionTriggerable;
import org.talend.model.tac.conductor.FileTrigger;
import org.talend.model.tac.conductor.TalendTrigger;
import org.talend.remote.jobserver.commons.event.FileEvent;
import org.talend.remote.jobserver.commons.event.FileListenerConfig;
import org.talend.utils.jobconductor.TRIGGER_TYPE;

/**
 * Quartz <code>Job</code>, used for "file triggers"
 * 
 */
public class FileTriggerJob implements Job {

    /**
     * Context parameter key for the folder path joined with the file name. Together with
     * FOLDER_PATH and FILE_NAME, these are the three values each task run receives.
     */
    public static final String FILE_PATH = "filePath";

    public static final String FOLDER_PATH = "folderPath";

    public static final String FILE_NAME = "fileName";

    private static Logger log = Logger.getLogger(FileTriggerJob.class);

    /**
     * Loaded by name the first time execute finds a trigger on this job instance, then reused. A
     * new checker is still created on every firing.
     */
    private Class fileEventsCheckerClass = null;

    /**
     * Execute this Job, starting the execution depending of eventual results from the "checker" ( here
     * FileEventsChecker )
     * 
     * @param context The quartz <code>JobExecutionContext</code>.
     */
    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {

        // Looked up before the trigger so it can be passed to evaluateFileEvents. A job name
        // without a numeric suffix throws out of execute from here.
        ExecutionTriggerable executionTriggerable = retrieveExecutionTriggerable(context);

        TalendTrigger talendTrigger = retrieveTalendTrigger(context);

        // Null means no file trigger matched and the Quartz trigger has already been removed, so
        // this firing ends quietly.
        if (talendTrigger != null) {

            if (fileEventsCheckerClass == null) {
                try {
                    fileEventsCheckerClass = Class
                            .forName("org.talend.administrator.scheduler.jobs.filechecker.FileEventsChecker");
                } catch (ClassNotFoundException e) {
                    throw new JobExecutionException(e);
                }
            }
            FileEventsChecker fileEventsChecker = null;

            try {
                // Any failure to instantiate, including errors as well as exceptions, is wrapped
                // so Quartz records the firing as failed.
                fileEventsChecker = (FileEventsChecker) fileEventsCheckerClass.newInstance();
            } catch (Throwable e) {
                throw new JobExecutionException(e);
            }

            FileEventsResult fileEventsResult = null;

            // The cast holds because retrieveTalendTrigger returns only a FileTrigger or null.
            FileTrigger fileTrigger = (FileTrigger) talendTrigger;

            // calling the checker for file events
            try {
                fileEventsResult = fileEventsChecker.check(fileTrigger);
            } catch (Throwable e) {
                // Only the message is logged here; the full cause travels inside the
                // JobExecutionException.
                log.warn(e.getMessage());
                throw new JobExecutionException(e);
            }

            // A null result, which the checker returns for a trigger with no masks, schedules
            // nothing.
            if (fileEventsResult != null) {
                evaluateFileEvents(executionTriggerable, fileEventsResult, fileTrigger);
            }

        }

    }

    /**
     * Evaluating from the start point <code>ExecutionTriggerable</code> the returned so far <code>FileEvent</code>s.<br>
     * Depending on this will call the execution with appropriate parameters, from the
     * <code>ExecutionTaskHandler</code>'s or <code>ExecutionPlanHandler</code>'s methods.
     */
    public static void evaluateFileEvents(ExecutionTriggerable executionTriggerable, FileEventsResult fileEventsResult,
            FileTrigger fileTrigger) throws JobExecutionException {
        if (fileEventsResult != null) {
            FileListenerConfig fileListenerConfig = fileEventsResult.getFileListenerConfig();
            List<FileEvent> fileEvents = fileEventsResult.getFileEvents();
            // Each event leads to its own run, so three events give three runs. An exception while
            // scheduling one event stops the loop, and later events are not scheduled.
            if (fileEvents != null && fileEvents.size() > 0) {
                int fileEventsListSize = fileEvents.size();
                for (int i = 0; i < fileEventsListSize; i++) {
                    FileEvent fileEvent = fileEvents.get(i);
                    File file = fileEvent.getFile();
                    // Resolved from the file trigger's stored type code. It supplies the leading
                    // text of the createdBy string that records where the run came from.
                    TRIGGER_TYPE triggerType = TRIGGER_TYPE.get(fileTrigger.getTriggerType());
                    // the createdBy is informing quite precise the "source" of starting the job
                    String triggerCreatedBy = triggerType.getTriggerTypeStr() + "[talendTriggerName="
                            + fileTrigger.getLabel() + "', talendTriggerId=" + fileTrigger.getId() + ", idQuartzTrigger="
                            + fileTrigger.getIdQuartzTrigger() + "]";
                    String fileName = file.getName();
                    // The folder comes from the listener configuration, not from the event's File,
                    // so all events in one result share it.
                    String folderPath = fileListenerConfig.getFolderPath();
                    // The separator follows the folder's own style: a folder containing any '/'
                    // gets '/', otherwise a backslash. For example, "/data/in" with "a.csv" gives
                    // "/data/in/a.csv", while "C:\in" gives "C:\in\a.csv".
                    boolean isSlash = (folderPath.indexOf('/') != -1);
                    String filePath = folderPath + (isSlash ? "/" : "\\") + fileName;
                    // A new map per event, so each run sees only its own file's name, folder and
                    // full path.
                    HashMap<String, String> contextParams = new HashMap<String, String>();
                    contextParams.put(FILE_NAME, fileName);
                    contextParams.put(FOLDER_PATH, folderPath);
                    contextParams.put(FILE_PATH, filePath);
                    try {
                        if (executionTriggerable instanceof ExecutionTask) {
                            Map<String, Object> triggeringLaunchParams = new HashMap<String, Object>();
                            // Sent to the task handler along with the file parameters, with the
                            // flag for task context parameters having priority set to false.
                            triggeringLaunchParams.put("ContextParamsFromTaskHavePriority", Boolean.FALSE);
                            ExecutionTaskHandler.getInstance().scheduleTaskForInstantRun(
                                    (ExecutionTask) executionTriggerable, true, null, contextParams, triggerCreatedBy,
                                    triggeringLaunchParams);

                        } else if (executionTriggerable instanceof ExecutionPlan) {
                            // Plans get a RUN operation without the file parameters or the
                            // createdBy text. An ExecutionTriggerable of any other type, or null,
                            // is skipped without error.
                            ExecutionPlanHandler.getInstance().schedulePlanForOperation(PlanOperationType.RUN,
                                    (ExecutionPlan) executionTriggerable, true, null);
                        }
                    } catch (ExecutionTaskException e) {
                        // Both checked scheduling failures are wrapped so Quartz sees the firing
                        // fail.
                        throw new JobExecutionException(e);
                    } catch (BusinessException be) {
                        throw new JobExecutionException(be);
                    }

                }
            }
        }
    }

    /**
     * Retrieving the <code>ExecutionTriggerable</code> related to the job from the given quartz
     * <code>JobExecutionContext</code>.<br>
     * The <code>ExecutionTriggerable</code> could be an <code>ExecutionTask</code> or an <code>ExecutionPlan</code>.
     */
    public static ExecutionTriggerable retrieveExecutionTriggerable(JobExecutionContext context)
            throws JobExecutionException {
        JobDetail jobDetail = context.getJobDetail();
        // The Quartz job name carries the numeric Quartz job id after the file-trigger prefix.
        String jobName = jobDetail.getName();
        return retrieveExecutionTriggerable(jobName);
    }

    /**
     * Retrieving the <code>ExecutionTriggerable</code> related to the job from the given jobName.<br>
     * The <code>ExecutionTriggerable</code> could be an <code>ExecutionTask</code> or an <code>ExecutionPlan</code>.
     */
    public static ExecutionTriggerable retrieveExecutionTriggerable(String jobName) {
        // Drops as many leading characters as the file-trigger parent prefix has, so the prefix
        // followed by "42" gives 42. A name shorter than the prefix throws
        // StringIndexOutOfBoundsException. A non-numeric remainder throws NumberFormatException,
        // which reaches the caller unchanged.
        String idQuartzJobStr = jobName.substring(TRIGGER_TYPE.getFileTriggerParentPrefix().length());

        int idQuartzJob;
        try {
            idQuartzJob = Integer.parseInt(idQuartzJobStr);
        } catch (NumberFormatException e) {
            throw e;
        }

        // Retrieve the execution triggerable instance
        ExecutionTriggerable executionTriggerable = ExecutionTriggerableHelper.getInstance().getByIdQuartzJob(
                idQuartzJob);
        // Null when no task or plan has that Quartz job id; evaluateFileEvents then schedules
        // nothing.
        return executionTriggerable;
    }

    /**
     * Retrieving the <code>TalendTrigger</code> which trigger current job for the given quartz
     * <code>JobExecutionContext</code>.<br>
     * The <code>TalendTrigger</code> could be only <code>FileTrigger</code> for the moment.
     */
    public static TalendTrigger retrieveTalendTrigger(JobExecutionContext context) {
        Trigger trigger = context.getTrigger();
        String triggerName = trigger.getName();
        FileTrigger fileTrigger = retrieveFileTrigger(triggerName);
        // Side effect: calling this with a trigger name that has no matching Talend trigger
        // deletes that Quartz trigger.
        if (fileTrigger == null) {
            // we suppose here that the quartz trigger is an orphan, because the talend trigger could not be found
            TriggerHelper.getInstance().removeOrphanQuartzTrigger(triggerName);
        }
        return fileTrigger;
    }

    /**
     * Retrieving the <code>FileTrigger</code> which trigger current job for the given quartz trigger name.
     */
    public static FileTrigger retrieveFileTrigger(String quartzTriggerName) {
        // A missing trigger yields null. The cast throws ClassCastException if the Talend trigger
        // found under this name is not a FileTrigger.
        FileTrigger fileTrigger = (FileTrigger) TalendTriggerHelper.getInstance().findByQuartzTriggerName(
                quartzTriggerName);
        return fileTrigger;
    }

}
