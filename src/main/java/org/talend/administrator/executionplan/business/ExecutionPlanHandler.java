/*
 * Singleton service that ties execution plans to the Quartz scheduler and to persistence. A plan's
 * idQuartzJob, written as a decimal string, is its Quartz job name in group "JOB_CONDUCTOR".
 * Instant generate, deploy and run requests become one-shot triggers on that job. Stopping
 * interrupts the job, and isPlanProcessing finds a running plan by matching that name among
 * executing jobs. Storing assigns the id and makes sure the Quartz job exists before the plan row
 * is saved and committed. Most operations also write a business log event through BusinessLogger.
 */
package org.talend.administrator.executionplan.business;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleTrigger;
import org.talend.administrator.businesslog.BusinessLogger;
import org.talend.administrator.common.exception.ItemNotFoundException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.executionplan.persistence.helper.ExecutionPlanHelper;
import org.talend.administrator.executionplan.persistence.helper.ExecutionPlanPartHelper;
import org.talend.administrator.executionplan.persistence.helper.ExecutionTriggerableHelper;
import org.talend.administrator.scheduler.business.SchedulerInitializer;
import org.talend.administrator.scheduler.persistence.helper.QuartzJobHelper;
import org.talend.commons.exception.BusinessException;
import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanBean;
import org.talend.gwtadministrator.client.executionplan.model.PlanStatus;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.conductor.ExecutionPlan;
import org.talend.model.tac.conductor.ExecutionPlanPart;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.utils.jobconductor.TriggerNameHelper;

public final class ExecutionPlanHandler extends TriggerableHandler {

    private static Logger log = Logger.getLogger(ExecutionPlanHandler.class);

    /**
     * The holder class is initialised only on the first getInstance call, and the JVM's class
     * initialisation creates INSTANCE exactly once, even when several threads call at the same
     * time.
     */
    private static class InstanceHolder {

        static final ExecutionPlanHandler INSTANCE = new ExecutionPlanHandler();
    }

    private ExecutionPlanHandler() {
    }

    public static ExecutionPlanHandler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Request to run an execution plan.
     * 
     * @param planOperation type of operation
     * @param plan Plan to run.
     * @param queueIfNecessary If a plan is currently running, should we keep or cancel the request ?
     * @param user The user who ask to run the plan.
     * @return requestId, can be tracked by log associated to request response push
     * @throws BusinessException if the plan is already running and it is forbidden to enqueue, or has error during run.
     */
    public String schedulePlanForOperation(PlanOperationType planOperation, ExecutionPlan plan, boolean queueIfNecessary, User user)
            throws BusinessException {
        try {
            // if it is forbidden to wait for a preceding instance of job to terminate
            // we check if the plan is currently running, and raise exception if it is already running.
            if (!queueIfNecessary) {
                // The running check is made only when queueing is refused; with queueIfNecessary
                // true, the trigger is scheduled even while an instance of the plan's job is
                // executing.
                boolean isProcessing = isPlanProcessing(plan);
                if (isProcessing) {
                    throw new BusinessException("executionPlan.error.processing",
                            new Object[] { plan.getLabel() });
                }
            }

            // The trigger targets the plan's existing job by name, for example idQuartzJob 42
            // gives job name "42" in group "JOB_CONDUCTOR". That job is the one store() ensures
            // through createQuartzJobIfNotExist.
            int idQuartzJob = plan.getIdQuartzJob();

            String triggerName = TriggerNameHelper.getInstance()
                    .buildInstantRunTriggerName(idQuartzJob);
            String jobName = String.valueOf(idQuartzJob);
            SimpleTrigger trigger = new SimpleTrigger(triggerName);
            trigger.addTriggerListener("COMMON_TRIGGER_LISTENER");
            trigger.setDescription("Instant run trigger for plan '" + plan.getLabel() + "' (id="
                    + plan.getId() + ",idQuartzJob=" + idQuartzJob + ")");
            trigger.setJobName(jobName);
            trigger.setJobGroup("JOB_CONDUCTOR");
            trigger.setGroup("JOB_CONDUCTOR");
            // The value 1 is SimpleTrigger's fire-now misfire instruction, so a late firing runs
            // as soon as the scheduler can.
            trigger.setMisfireInstruction(1);
            // The start time is 250 ms after scheduling, and no repeat count is set, so the
            // trigger fires once.
            trigger.setStartTime(new Date(System.currentTimeMillis() + 250));

            String requestId = ExecutionTriggerableHelper.getInstance().buildNewRequestId();

            // The executing job reads these entries from the trigger's data. The operation selects
            // generate, deploy or run, the request id is the value returned to the caller, and the
            // parent is the requester's login or null.
            JobDataMap jobDataMap = trigger.getJobDataMap();
            jobDataMap.put("KeyEnumPlanOperation", planOperation);
            jobDataMap.put("RequestId", requestId);
            jobDataMap.put("TalendTriggerParent", user != null ? user.getLogin() : null);

            // Only a trigger is passed, so the job named above must already be stored; otherwise
            // Quartz throws a SchedulerException, which becomes a SystemException.
            SchedulerInitializer.getInstance()
            .getScheduler().scheduleJob(trigger);

            return requestId;
        } catch (SchedulerException e) {
            throw new SystemException(e);
        } catch (BusinessException e) {
            throw e;
        } catch (Throwable e) {
            log.error(e.getMessage(), e);
            throw new SystemException(e);
        } finally {
            // The event is logged in finally, so it is written even when the request was refused
            // or scheduling failed. A null user makes user.getLogin() throw here; like any other
            // logging failure, that is only logged and does not replace the outcome above.
            try {
                if (planOperation.equals(PlanOperationType.GENERATE)) {
                    BusinessLogger.logEvent(user, "businessLog.execplan.generate",
                            user.getLogin(), plan);
                } else if (planOperation.equals(PlanOperationType.DEPLOY)) {
                    BusinessLogger.logEvent(user, "businessLog.execplan.deploy", user.getLogin(),
                            plan);
                } else if (planOperation.equals(PlanOperationType.RUN)) {
                    BusinessLogger.logEvent(user, "businessLog.execplan.run", user.getLogin(), plan);
                }
            } catch (Throwable e) {
                log.error(e.getMessage(), e);
            }
        }

    }

    /**
     * Stop all the task from the selected plan
     * 
     * @param plan plan to stop.
     * @param user Locale user.
     */

    public void stopPlan(ExecutionPlan plan, User user) throws BusinessException,
            ClientBusinessException {

        Scheduler scheduler = SchedulerInitializer.getInstance().getScheduler();

        try {

            String idQuartzJob = String.valueOf(plan.getIdQuartzJob());

            // Quartz returns true when at least one running instance of the job was found and
            // interrupted; each interrupted operation then handles its own status, for example
            // PlanDeployer sets STOPPING.
            boolean interrupted = scheduler.interrupt(idQuartzJob,
                    "JOB_CONDUCTOR");

            // The status is forced to STOPPED only when nothing was interrupted and no instance is
            // executing. This covers a plan whose stored status still shows activity while no job
            // runs.
            if (!interrupted) {
                boolean planIsRunning = isPlanProcessing(plan);
                if (!planIsRunning) {
                    // The plan is reloaded by id so the status change is applied to the persisted
                    // row, not to the caller's copy.
                    ExecutionPlan currentplan = ExecutionPlanHelper.getInstance().findById(
                            plan.getId());
                    currentplan.setStatus(PlanStatus.STOPPED.name());
                    ExecutionPlanHelper.getInstance().update(currentplan);

                }
            }
            BusinessLogger.logEvent(user, "businessLog.execplan.stop", user.getLogin(), plan);
        } catch (Throwable e) {
            log.error(e.getMessage(), e);
            throw new SystemException(e);
        }
    }

    /**
     * @param plan
     * @return true if the plan is currently running (or not)
     * @throws SchedulerException
     */
    private boolean isPlanProcessing(ExecutionPlan plan) throws SchedulerException {
        String idQuartzJob = String.valueOf(plan.getIdQuartzJob());
        Scheduler scheduler = SchedulerInitializer.getInstance().getScheduler();
        // Matching uses the job name only, without the group, against every job the scheduler is
        // currently executing.
        List<?> currentlyExecutingJobs = scheduler.getCurrentlyExecutingJobs();
        for (Object object : currentlyExecutingJobs) {
            JobExecutionContext jobContext = (JobExecutionContext) object;
            String idQuartzJobFromInstance = jobContext.getJobDetail().getName();
            if (idQuartzJobFromInstance.equals(idQuartzJob)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Desactive all triggers sticked to the plan.
     * 
     * @param plan Execution plan to pause.
     */
    public void pauseTriggersPlan(ExecutionPlan plan) {

        try {
            QuartzJobHelper.getInstance().pauseTriggersExecutionTriggerale(plan.getIdQuartzJob());
        } catch (Throwable e) {
            log.error(e.getMessage(), e);
            throw new SystemException(e);
        }
    }

    /**
     * Activate all triggers sticked to the plan.
     * 
     * @param plan
     */
    public void resumeTriggersPlan(ExecutionPlan plan) {

        try {
            QuartzJobHelper.getInstance().resumeTriggersExecutionTriggerale(plan.getIdQuartzJob());
        } catch (Throwable e) {
            log.error(e.getMessage(), e);
            throw new SystemException(e);
        }

    }

    /**
     * The HashSet removes tasks referenced by several parts, based on ExecutionTask equality.
     * Parts without a task are skipped, and a null part list gives an empty set. Iteration order
     * is unspecified.
     */
    public Set<ExecutionTask> getUniqueTasksListOfPlan(ExecutionPlan plan) {

        List<ExecutionPlanPart> parts = ExecutionPlanPartHelper.getInstance().findByPlan(plan);
        Set<ExecutionTask> sets = new HashSet<ExecutionTask>();
        if (parts != null) {
            for (ExecutionPlanPart part : parts) {
                if (part.getTask() != null) {
                    sets.add(part.getTask());
                }
            }
        }
        return sets;

    }

    public void store(ExecutionPlan plan, ITransactionHolder transaction, User sessionUser)
            throws BusinessException {

        // An id of 0 marks a plan not yet persisted. Only such a plan receives a new idQuartzJob
        // from the transaction, so an existing plan keeps the job its triggers are bound to.
        boolean newPlan = plan.getId() == 0;

        if (newPlan) {
            int nextIdQuartzJob = ExecutionPlanHelper.getNextIdQuartzJob(transaction);
            plan.setIdQuartzJob(nextIdQuartzJob);
        }

        // The Quartz job is created before the save and commit, so instant-run triggers scheduled
        // later can find it by name.
        createQuartzJobIfNotExist(plan);

        ExecutionPlanHelper.getInstance().saveOrUpdate(plan, transaction);

        // This method commits the caller's transaction itself. The business event is logged only
        // after a successful commit, as creation or update depending on the id checked above.
        transaction.commitWithFlush();

        BusinessLogger.logEvent(sessionUser, (newPlan) ? "businessLog.execplan.creation"
                : "businessLog.execplan.update", plan);

    }

    public void delete(ExecutionPlan plan, ITransactionHolder transaction, User sessionUser)
            throws BusinessException {

        // Unlike store(), no commit is made here; the deletion takes effect when the caller's
        // transaction commits.
        ExecutionPlanHelper.getInstance().delete(plan, transaction);

        BusinessLogger.logEvent(sessionUser, "businessLog.execplan.deletion", plan);

    }

    public void killFrozenTriggers(int planId) {
        // The plan is looked up by id and passed to the TriggerableHandler overload; the lookup's
        // behaviour for an unknown id is left to ExecutionPlanHelper.
        ExecutionPlan plan = ExecutionPlanHelper.getInstance().findById(planId);
        killFrozenTriggers(plan);
    }

    public void resumeFrozenTriggers(int planId) {
        ExecutionPlan plan = ExecutionPlanHelper.getInstance().findById(planId);
        resumeFrozenTriggers(plan);
    }

    /**
     * A label is unique when findByLabel throws ItemNotFoundException. If a plan is found, a new
     * bean (id null) always conflicts, and an existing bean passes only when the found plan is
     * itself. For example, bean id 5 with found plan id 7 raises uniqueLabel, while bean id 5 with
     * found plan id 5 passes.
     */
    public void validateExecutionPlan(ExecutionPlanBean viewBean) throws BusinessException {

        try {

            ExecutionPlan hibBean = ExecutionPlanHelper.getInstance()
                    .findByLabel(viewBean.getLabel());

            if (viewBean.getId() == null) {
                throw new BusinessException("executionPlan.error.uniqueLabel");
            } else if (viewBean.getId() != null && viewBean.getId().intValue() != hibBean.getId()) {
                throw new BusinessException("executionPlan.error.uniqueLabel");
            }

        } catch (ItemNotFoundException e) {
            // do not throw an exception, this label doesn't exists.
        }
    }

}
