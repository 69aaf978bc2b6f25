/*
 * Pauses, resumes and deletes Quartz jobs in the scheduler held by SchedulerInitializer, naming
 * each job by its quartz job id as a string in the "JOB_CONDUCTOR" group. Every operation acts on
 * two job names: the id itself and the id with the file trigger parent prefix, so the parent job
 * used for file triggers is handled too. Pause and resume first run updateResumePauseColumn on
 * each trigger of the matching ExecutionTriggerable, and errors in that step are only logged.
 */
package org.talend.administrator.scheduler.persistence.helper;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.EList;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.executionplan.persistence.helper.ExecutionTriggerableHelper;
import org.talend.administrator.scheduler.business.SchedulerInitializer;
import org.talend.model.tac.conductor.ExecutionTriggerable;
import org.talend.model.tac.conductor.TalendTrigger;
import org.talend.utils.jobconductor.TRIGGER_TYPE;

public final class QuartzJobHelper {

    private static Logger log = Logger.getLogger(QuartzJobHelper.class);

    private static QuartzJobHelper instance;

    /**
     * 
     * Singleton
     */
    public static QuartzJobHelper getInstance() {
        if (instance == null) {
            instance = new QuartzJobHelper();
        }

        return instance;
    }

    /**
     * Constructor.
     */
    private QuartzJobHelper() {

    }

    /**
     * 
     * Pause a quartz job
     */
    public void pauseTriggersExecutionTriggerale(int idQuartzJob) {
        // The database update runs before the scheduler call, so if the scheduler fails, the
        // stored column is already updated.
        updateResumePauseColumn(idQuartzJob);
        try {
            Scheduler scheduler = SchedulerInitializer.getInstance().getScheduler();
            String quartzJob = String.valueOf(idQuartzJob);
            // Any exception from the scheduler step, not only SchedulerException, is wrapped in
            // SystemException.
            scheduler.pauseJob(quartzJob, "JOB_CONDUCTOR");
            // For file trigger, pause the parent trigger, so pause the whole job.
            scheduler.pauseJob(TRIGGER_TYPE.getFileTriggerParentPrefix() + quartzJob, "JOB_CONDUCTOR");
        } catch (Exception e) {
            throw new SystemException(e);
        }

    }

    /**
     * Any exception, including one raised while finding the triggerable, is logged and swallowed,
     * so pause and resume go on to the scheduler regardless.
     */
    private void updateResumePauseColumn(int idQuartzJob) {
        try {
            ExecutionTriggerable executionTriggerable = ExecutionTriggerableHelper.getInstance().getByIdQuartzJob(idQuartzJob);
            EList triggers = executionTriggerable.getTriggers();
            for (Object object : triggers) {
                TalendTrigger talendTrigger = (TalendTrigger) object;
                if (talendTrigger != null) {
                    TalendTriggerHelper.updateResumePauseColumn(talendTrigger);
                }
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }

    }

    /**
     * 
     * resume a quartz job
     */
    public void resumeTriggersExecutionTriggerale(int idQuartzJob) {
        // Unlike pause, only SchedulerException is wrapped here; other runtime exceptions
        // propagate unchanged.
        updateResumePauseColumn(idQuartzJob);
        Scheduler scheduler = SchedulerInitializer.getInstance().getScheduler();
        try {
            String quartzJob = String.valueOf(idQuartzJob);
            scheduler.resumeJob(quartzJob, "JOB_CONDUCTOR");
            // For file trigger, resume the parent trigger
            scheduler.resumeJob(TRIGGER_TYPE.getFileTriggerParentPrefix() + quartzJob, "JOB_CONDUCTOR");
        } catch (SchedulerException e) {
            throw new SystemException(e);
        }
    }

    /**
     * 
     * remove a quartz job
     */
    public void remove(ExecutionTriggerable execution) {
        // Only scheduler entries are deleted; the ExecutionTriggerable and its triggers in the
        // database are left untouched.
        Scheduler scheduler = SchedulerInitializer.getInstance().getScheduler();
        try {
            String quartzJob = String.valueOf(execution.getIdQuartzJob());
            scheduler.deleteJob(quartzJob, "JOB_CONDUCTOR");
            // For file trigger, delete the parent trigger
            scheduler.deleteJob(TRIGGER_TYPE.getFileTriggerParentPrefix() + quartzJob, "JOB_CONDUCTOR");
        } catch (SchedulerException e) {
            throw new SystemException(e);
        }
    }
}
