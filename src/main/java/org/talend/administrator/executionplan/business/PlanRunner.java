/*
 * Runs one execution plan as a Quartz job: the plan and its parts are marked running, the root
 * part is started, and the job thread then blocks until the plan ends. A part either schedules its
 * task for an instant run and is then driven by task status events in notifyTaskEvent, or, when
 * marked parallel, gets a waiter thread that runs its PARALLEL children through a BoundedExecutor
 * and then picks the next part itself. Each event is handled in a locked transaction that updates
 * the part and then either starts the next part (an AFTER child first, otherwise ON_OK or
 * ON_ERROR) or stops the plan. Two pieces of state are shared by the Quartz thread, the event
 * handler and the pool threads: finalErrorStatus, and the latch map through which a pool thread
 * waits for the end event of its parallel node.
 */
package org.talend.administrator.executionplan.business;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.UnableToInterruptJobException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.executionplan.business.wrapper.PlanPartWrapper;
import org.talend.administrator.executionplan.persistence.helper.ExecutionPlanPartHelper;
import org.talend.administrator.executionplan.persistence.helper.ExecutionPlanPrmHelper;
import org.talend.administrator.executionplan.persistence.helper.PartJobPrmsHelper;
import org.talend.administrator.scheduler.business.ExecutionTaskHandler;
import org.talend.administrator.scheduler.business.listener.ExecutionTaskStatusEvent;
import org.talend.administrator.scheduler.business.listener.ExecutionTaskStatusListener;
import org.talend.administrator.scheduler.business.wrapper.task.ExecutionTaskWrapper;
import org.talend.administrator.scheduler.persistence.helper.CmdPrmHelper;
import org.talend.administrator.scheduler.persistence.helper.JobPrmHelper;
import org.talend.commons.exception.BusinessException;
import org.talend.gwtadministrator.client.common.gwt.StringUtil;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionDetailedStatus;
import org.talend.gwtadministrator.client.executionplan.model.ActionType;
import org.talend.gwtadministrator.client.executionplan.model.PlanErrorStatus;
import org.talend.gwtadministrator.client.executionplan.model.PlanPartStatus;
import org.talend.gwtadministrator.client.executionplan.model.PlanStatus;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatus;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatusError;
import org.talend.model.tac.conductor.ExecutionPlan;
import org.talend.model.tac.conductor.ExecutionPlanPart;
import org.talend.model.tac.conductor.ExecutionPlanPartJobPrm;
import org.talend.model.tac.conductor.ExecutionPlanPrm;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.ExecutionTaskCmdPrm;
import org.talend.model.tac.conductor.ExecutionTaskJobPrm;
import org.talend.utils.thread.BoundedExecutor;

/**
 * Each instance drives a single run of one plan, so the error status and latch map below belong to
 * that run only.
 */
public class PlanRunner extends AbstractPlanOperation {
    protected Logger log = Logger.getLogger(PlanRunner.class);

    protected PartJobPrmsHelper partJobPrmsHelper = PartJobPrmsHelper.getInstance();
    protected ExecutionPlanPartHelper planPartHelper = ExecutionPlanPartHelper.getInstance();

    private String userName;

    /**
     * Starts at OK and is only raised as the run goes on: WARNING when an ON_ERROR branch is
     * taken, ERROR or FATAL_ERROR when the plan stops. The value it holds when stopPlan is called
     * is the one passed.
     */
    private PlanErrorStatus finalErrorStatus = PlanErrorStatus.OK;

    // use a fully synchronized Map
    Map<Integer, CountDownLatch> mapPartIdToLatch = Collections.synchronizedMap(new HashMap<Integer, CountDownLatch>());

    /**
     * userName is passed down through every startPart call and ends up in the trigger description
     * of each scheduled task.
     */
    public PlanRunner(ExecutionPlan plan, String userName) {
        super(plan);
        this.userName = userName;
    }

    @Override
    public void execute(JobExecutionContext jobExecutionContext) throws JobExecutionException {
        super.execute(jobExecutionContext);
        try {
            // Statuses must be RUNNING before the root starts, because both next-part decisions
            // refuse to continue unless getCurrentPlanStatus() is RUNNING.
            initPlanAndPartsStatuses(PlanStatus.RUNNING);
            startPart(rootPartId, userName);
            // Blocks the Quartz thread while the plan advances on event callbacks and waiter
            // threads.
            waitForPlanEnded();
        } catch (Throwable e) {
            // Any failure during start-up or waiting stops the plan with UNEXPECTED_ERROR, then is
            // rethrown wrapped for Quartz.
            stopPlan(PlanErrorStatus.UNEXPECTED_ERROR, e);
            throw new JobExecutionException(e);
        }
    }

    private void startPart(Integer partId, String userName) throws BusinessException {

        try {
            // An id with no matching part does nothing and returns normally. For a parallel part
            // the call returns at once, because the real work runs on a separate waiter thread.
            ExecutionPlanPart currentPart = getPartById(partId);
            if (currentPart != null) {
                if (currentPart.isUseParallel()) {
                    launchParallelNodesAsync(currentPart, userName);
                } else {
                    launchSingleNode(currentPart, userName);
                }
            }
        } catch (Throwable ex) {
            // The plan is stopped before the exception leaves. A BusinessException keeps its type
            // and any other throwable is wrapped in SystemException.
            stopPlan(PlanErrorStatus.UNEXPECTED_ERROR, ex);
            log.error(ex.getMessage(), ex);
            if (ex instanceof BusinessException) {
                throw (BusinessException) ex;
            }
            throw new SystemException(ex);
        }
    }

    private void launchSingleNode(ExecutionPlanPart currentPart, String userName) throws BusinessException {
        checkInvalidState(currentPart);
        // The task is scheduled with command params, resolved context params and launch params.
        // The returned requestId is stored both in the cache and on the part, so notifyTaskEvent
        // can tell events of this run from events of other runs of the same task.
        int taskId = currentPart.getTask().getId();
        String triggerCreatedBy = "Run by user '" + userName + "' from Plan '" + getPlan().getLabel() + "'";
        String requestId =
                ExecutionTaskHandler.getInstance().scheduleTaskForInstantRun(taskId, true, getCmdParams(currentPart),
                        getContextParams(currentPart), triggerCreatedBy, getTriggeringLaunchParams());

        planCacheManager.putRequestId(currentPart, requestId);
        currentPart.setStartDate(new Date());
        currentPart.setRequestId(requestId);
        // The running status follows the part's action type: for example an ON_ERROR part becomes
        // ON_ERROR_RUNNING, and any type outside the four cases becomes ON_OK_RUNNING.
        PlanPartStatus newPlanPartStatus = getRunningStatus(ActionType.get(currentPart.getType()));
        currentPart.setStatus(newPlanPartStatus.name());
        updatePart(currentPart);

        // The part is persisted with its requestId before monitoring starts, so an event handler
        // reading the part row finds the new requestId.
        monitorTaskOfPlanPart(currentPart.getId(), userName);
    }

    private void launchParallelNodesAsync(final ExecutionPlanPart currentPart, final String userName) {
        // A separate thread lets startPart return to its caller (an event handler or a pool
        // thread) while the children run. Anything thrown out of the sync method is only logged at
        // this level.
        Thread waiterThread = new Thread("WaiterPool_PlanParallelNode-" + currentPart.getId()) {
            @Override
            public void run() {
                try {
                    launchParallelNodesSync(currentPart, userName);
                } catch (Throwable e) {
                    log.error(e.getMessage(), e);
                }
            }
        };
        waiterThread.start();
    }

    private void launchParallelNodesSync(final ExecutionPlanPart currentPart, final String userName)
            throws InterruptedException, BusinessException {

        final AtomicBoolean hasJobErrorAtomic = new AtomicBoolean();
        final AtomicBoolean hasFatalErrorAtomic = new AtomicBoolean();

        List<ExecutionPlanPart> nextExecutionParts = planPartHelper.getChildrenParts(currentPart, ActionType.PARALLEL);
        // The pool bound defaults to the number of children and is replaced by maxThreads when
        // set. For example, 5 children with maxThreads 2 give a BoundedExecutor bound of 2.
        int parallelNodesCount = nextExecutionParts.size();
        if (currentPart.getMaxThreads() != null) {
            parallelNodesCount = currentPart.getMaxThreads();
        }

        checkInvalidState(nextExecutionParts);

        //update current status:
        ActionType actionType = ActionType.get(currentPart.getType());
        // The parent is marked running before any child is submitted.
        PlanPartStatus newParentPartStatus = getRunningStatus(actionType);
        currentPart.setStatus(newParentPartStatus.toString());
        updatePart(currentPart);

        BoundedExecutor boundedExecutor =
                new BoundedExecutor("Pool_PlanParallelNode-" + currentPart.getId(), parallelNodesCount);

        for (final ExecutionPlanPart executionPlanPart : nextExecutionParts) {
            boundedExecutor.submitTask(new Runnable() {
                @Override
                public void run() {
                    // Each child runnable starts the child, blocks until its latch is released,
                    // and then classifies its outcome. JOB_ERROR only raises the job-error flag;
                    // any status other than ENDED_OK, and any exception, raises the fatal flag.
                    // The flags are atomic because several pool threads write them and this thread
                    // reads them afterwards.
                    try {
                        int parallelNodeId = executionPlanPart.getId();
                        PlanRunner.this.startPart(parallelNodeId, userName);
                        // The latch is registered only after startPart returns, so the end event
                        // can arrive before it exists; notifyTaskEvent retries for that case.
                        PlanRunner.this.waitForEndParallelNode(parallelNodeId);
                        PlanPartWrapper planPartWrapper = new PlanPartWrapper(executionPlanPart);
                        TaskExecutionDetailedStatus executionDetailedStatus =
                                planPartWrapper.getExecutionDetailedStatus();
                        if (executionDetailedStatus == TaskExecutionDetailedStatus.JOB_ERROR) {
                            hasJobErrorAtomic.set(true);
                        } else if (executionDetailedStatus != TaskExecutionDetailedStatus.ENDED_OK) {
                            hasFatalErrorAtomic.set(true);
                        }
                    } catch (Throwable e) {
                        log.error(e.getMessage(), e);
                        hasFatalErrorAtomic.set(true);
                    }
                }
            });
        }

        ExecutorService executorService = boundedExecutor.getExecutorService();
        // shutdown followed by an unbounded await holds this waiter thread until every child
        // runnable has finished, that is until each latch has been released or its child has
        // failed.
        executorService.shutdown();
        executorService.awaitTermination(Long.MAX_VALUE, TimeUnit.DAYS);

        // update current part status :
        actionType = ActionType.get(currentPart.getType());
        // With a PARALLEL type this yields PARALLEL_ENDED. A part of any other type with a null
        // wrapper falls into the default branch and yields ON_OK_ENDED.
        newParentPartStatus = getEndStatusForPart(actionType, null);
        currentPart.setStatus(newParentPartStatus.toString());
        updatePart(currentPart);

        boolean hasFatalError = hasFatalErrorAtomic.get();
        boolean hasJobError = hasJobErrorAtomic.get();

        // An AFTER child is taken whatever the children's outcome, even when one had a fatal
        // error. Without one, ON_ERROR is chosen if any child had a job error (and the plan is
        // marked WARNING), else ON_OK. With a fatal error and no AFTER child, nextPart stays null.
        ExecutionPlanPart nextPart = planPartHelper.getChildPart(currentPart, ActionType.AFTER);
        currentPart.setEndDate(new Date());
        if ((!hasFatalError) && (nextPart == null)) {//NO JUMP AFTER/ON_OK/ON_ERROR:
            if (hasJobError) {
                nextPart = planPartHelper.getChildPart(currentPart, ActionType.ON_ERROR);
                finalErrorStatus = PlanErrorStatus.WARNING;
            } else {
                nextPart = planPartHelper.getChildPart(currentPart, ActionType.ON_OK);
            }
        }

        // Reaching here with a fatal child and an AFTER child while the plan is still RUNNING
        // starts the AFTER part. FATAL_ERROR is set only on the stop path.
        if (isInterrupted() || (nextPart == null) || (getCurrentPlanStatus() != PlanStatus.RUNNING)) {
            if (hasFatalError) {
                finalErrorStatus = PlanErrorStatus.FATAL_ERROR;
            }
            stopPlan(finalErrorStatus);
        } else {
            //now finally start next part:
            startPart(nextPart.getId(), userName);
        }
    }

    protected void waitForEndParallelNode(int parallelNodeId) throws InterruptedException {
        // The latch holds one count, released by notifyTaskEvent when this node reports
        // PARALLEL_ENDED. Registering the same id again replaces the earlier latch.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        mapPartIdToLatch.put(parallelNodeId, countDownLatch);
        countDownLatch.await();
    }

    // Catch messages from task server
    @Override
    protected void notifyTaskEvent(ExecutionTaskStatusListener currentListener, Integer currentPartId, String userName,
            ExecutionTaskStatusEvent event) {
        // Handles one status event for the task of one part. Nothing is changed unless the event
        // matches the part's current run. A running task only refreshes the part's running status;
        // an ended task also decides what comes next.
        ExecutionTask executionTaskFromEvent = event.getExecutionTask();
        HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();

        ITransactionHolder transaction = null;
        boolean stopPlan = false;
        boolean startPart = false;
        boolean isFatalError = false;
        boolean currentPartHasEndedWithError = false;
        ExecutionPlanPart nextPart = null;

        try {
            transaction = persistenceAdapter.createTransaction();

            // lock the part row while it is being updated
            boolean lockForUpgrade = true;
            // The row lock is held until the commit or rollback below, so concurrent events for
            // the same part are processed one at a time.
            ExecutionPlanPart currentPart =
                    ExecutionPlanPartHelper.getInstance().findById(currentPartId, transaction, lockForUpgrade);
            String requestIdOfPart = currentPart.getRequestId();

            ExecutionTask taskFromPart = currentPart.getTask();

            // Acts only when the event's task id equals the part's task and the part's stored
            // requestId equals that task's current requestId. Events from an earlier or unrelated
            // run are ignored, and nothing is written for them.
            if ((taskFromPart != null) && (executionTaskFromEvent.getId() == taskFromPart.getId())
                    && (requestIdOfPart != null) && (requestIdOfPart.equals(taskFromPart.getRequestId()))) {

                PlanPartStatus newStatus = null;
                ActionType actionType = ActionType.get(currentPart.getType());

                // Whether the task ended is read from the task loaded with the locked part, while
                // error details are read from the event's task.
                if (isEnded(taskFromPart)) {
                    //Job has ended (success or error) :
                    ExecutionTaskWrapper taskWrapper = new ExecutionTaskWrapper(executionTaskFromEvent);

                    //stop receiving notifications for this task
                    removeTaskListener(currentListener, currentPart.getTask());
                    currentPart.setEndDate(new Date());

                    // Fatal means any error status other than NO_ERROR or JOB_ERROR. A fatal error
                    // skips next-part selection entirely.
                    isFatalError = isFatalError(taskWrapper);

                    if (!isFatalError) {
                        // If there are no errors just go to the next step
                        nextPart = planPartHelper.getChildPart(currentPart, ActionType.AFTER);
                        currentPart.setEndDate(new Date());

                        if (nextPart == null) {//No AFTER action, check if (ERROR or OK) :
                            // The else branch covers JOB_ERROR and also NO_ERROR whose status is
                            // not READY_TO_RUN. Only here is the part flagged as ended with error;
                            // an AFTER child bypasses the flag.
                            if (isTaskEndedOk(taskWrapper)) {//JOB OK:
                                nextPart = planPartHelper.getChildPart(currentPart, ActionType.ON_OK);
                            } else { //JOB ON ERROR
                                nextPart = planPartHelper.getChildPart(currentPart, ActionType.ON_ERROR);
                                finalErrorStatus = PlanErrorStatus.WARNING;
                                currentPartHasEndedWithError = true;
                            }
                        }
                    }

                    // An ON_OK, ON_ERROR, AFTER or PARALLEL part ends with the matching status
                    // whatever happened. Only the default branch looks at the task outcome.
                    newStatus = getEndStatusForPart(actionType, taskWrapper);

                    // A non-fatal parallel node neither starts nor stops anything here, because
                    // its waiter in launchParallelNodesSync chooses the next part. A fatal one
                    // stops the plan directly.
                    boolean sequential = actionType != ActionType.PARALLEL;
                    if (sequential || isFatalError) {
                        if (isFatalError || isInterrupted() || (nextPart == null)
                                || (getCurrentPlanStatus() != PlanStatus.RUNNING)) {

                            stopPlan = true;
                        } else {
                            startPart = true;
                        }
                    }
                } else {
                    //Job is still running:
                    newStatus = getRunningStatus(actionType);
                }

                //modify the part new status:
                String newStatusStr = newStatus.name();
                currentPart.setStatus(newStatusStr);
                updatePart(currentPart, transaction);
                // The commit comes before the latch release and before the next part starts, so
                // the status is persisted and the row lock is released first.
                transaction.commitWithFlush();

                //release the latch of a parallel node that has ended:
                if (newStatus == PlanPartStatus.PARALLEL_ENDED) {
                    // A missing latch means the pool thread has not registered yet. The handler
                    // waits up to 10 seconds on this object's monitor and then tries the removal
                    // once more.
                    CountDownLatch countDownLatch = mapPartIdToLatch.remove(currentPartId);
                    if (countDownLatch == null) {
                        // the latch may not be registered yet
                        synchronized (this) {
                            this.wait(10000);//wait 10s, and retry
                        }
                        countDownLatch = mapPartIdToLatch.remove(currentPartId);
                        if (countDownLatch == null) {
                            log.warn("countDownLatch can't be found for parallel node partId=" + currentPartId);
                        }
                    }
                    if (countDownLatch != null) {
                        countDownLatch.countDown();
                    }
                }

                //lance le prochain part (i.e. le suivant dans la liste des ordres) :
                if (startPart) {
                    try {
                        // Failures are only logged here, since startPart has already stopped the
                        // plan before throwing.
                        startPart(nextPart.getId(), userName);
                    } catch (BusinessException e) {
                        log.error(e.getMessage(), e);
                    }
                } else if (stopPlan) {
                    // Example: a job error with an ON_ERROR child leaves WARNING and the next part
                    // runs. The same error with no ON_ERROR child leaves nextPart null, so the
                    // plan stops with ERROR. Otherwise the current OK or WARNING is kept.
                    if (isFatalError) {
                        finalErrorStatus = PlanErrorStatus.FATAL_ERROR;
                    } else if (currentPartHasEndedWithError) {
                        finalErrorStatus = PlanErrorStatus.ERROR;
                    }

                    stopPlan(finalErrorStatus);
                }
            }
        } catch (Throwable ex) {
            // Any failure, including one from startPart or stopPlan above, rolls back, stops the
            // plan as FATAL_ERROR and rethrows.
            if (transaction != null) {
                try {
                    transaction.rollbackAndClose();
                } catch (Exception e) {
                    log.error(e.getMessage(), e);
                }
            }
            finalErrorStatus = PlanErrorStatus.FATAL_ERROR;
            stopPlan(finalErrorStatus);
            throw new SystemException(ex);
        } finally {
            // Closes the transaction whenever neither the commit nor the rollback has already
            // closed it.
            if ((transaction != null) && !transaction.isClosed()) {
                try {
                    transaction.close();
                } catch (Exception e) {
                    log.error(e.getMessage(), e);
                }
            }
        }
    }

    private boolean isFatalError(ExecutionTaskWrapper taskWrapper) {

        ExecutionTaskStatusError errorStatus = taskWrapper.getErrorStatus();
        // NO_ERROR and JOB_ERROR are the only statuses that let the plan continue by itself.
        boolean isFatalError = (errorStatus != ExecutionTaskStatusError.NO_ERROR)
                && (errorStatus != ExecutionTaskStatusError.JOB_ERROR);

        return isFatalError;
    }

    protected Map<String, String> getContextParams(ExecutionPlanPart planPart) {

        Map<String, String> jobParasMap = new HashMap<String, String>();

        // A part without a task gets an empty map. Otherwise every job parameter of the task is
        // resolved by label, and a later duplicate label overwrites an earlier one.
        if (planPart.getTask() != null) {
            ExecutionPlan executionPlan = planPart.getExecutionPlan();
            List<ExecutionPlanPrm> listPrmsByPlan =
                    ExecutionPlanPrmHelper.getInstance().listPrmsByPlan(executionPlan);
            Map<String, String> planPrmToValue = new HashMap<String, String>();
            for (ExecutionPlanPrm executionPlanPrm : listPrmsByPlan) {
                planPrmToValue.put(executionPlanPrm.getName(), executionPlanPrm.getValue());
            }

            List<ExecutionTaskJobPrm> jobParas = JobPrmHelper.getInstance().list(planPart.getTask().getId());
            for (ExecutionTaskJobPrm jobPara : jobParas) {
                ExecutionPlanPartJobPrm partPrm =
                        partJobPrmsHelper.findByParamByName(planPart.getId(), jobPara.getLabel());

                String paraName = jobPara.getLabel();
                String paraValue = null;
                // Order of precedence: a part override that names a plan parameter takes that plan
                // value, which is null if the plan has no such name. Example: a part override
                // naming "env" with plan env=prod gives "prod". Next comes the part's custom text,
                // then the task's default when the task overrides, and finally the original value.
                if (partPrm != null && partPrm.isOverride()) { // If there is an override
                    String planParameterName = partPrm.getPartCustomValue(); // If there is a Plan parameter
                    if (!StringUtil.isEmpty(planParameterName)) {
                        String planParameterValue = planPrmToValue.get(planParameterName);
                        paraValue = planParameterValue;
                    } else {
                        paraValue = partPrm.getCustomValue(); // Just get the text value
                    }
                } else if (jobPara.isOverride()) { // Default overrided params
                    paraValue = jobPara.getDefaultValue();
                } else { // remaining parameters
                    paraValue = jobPara.getOriginalValue();
                }

                jobParasMap.put(paraName, paraValue);
            }
        }
        return jobParasMap;
    }

    protected Map<String, String> getCmdParams(ExecutionPlanPart planPart) {

        Map<String, String> cmdParasMap = new HashMap<String, String>();
        if (planPart.getTask() != null) {
            // Each entry maps the parameter to the value held in its description field. A later
            // duplicate name overwrites an earlier one.
            List<ExecutionTaskCmdPrm> cmdParas = CmdPrmHelper.getInstance().list(planPart.getTask().getId());
            for (ExecutionTaskCmdPrm cmdPara : cmdParas) {
                String paraName = cmdPara.getParameter();
                String paraValue = cmdPara.getDescription();
                cmdParasMap.put(paraName, paraValue);
            }
        }
        return cmdParasMap;
    }

    protected Map<String, Object> getTriggeringLaunchParams() {
        Map<String, Object> triggeringLaunchParams = new HashMap<String, Object>();
        triggeringLaunchParams.put("ContextParamsFromTaskHavePriority", Boolean.FALSE);
        // The history id is only attached once a plan execution history exists.
        if (currentPlanExecutionHistory != null)
            triggeringLaunchParams.put("PLAN_EXECUTION_HISTORY_ID", currentPlanExecutionHistory.getId());
        return triggeringLaunchParams;
    }

    protected boolean isRunning(ExecutionTaskWrapper executionTaskWrapper) {
        // REQUESTING_RUN also counts as running.
        return (ExecutionTaskStatus.RUNNING.equals(executionTaskWrapper.getStatus()) || ExecutionTaskStatus.REQUESTING_RUN
                .equals(executionTaskWrapper.getStatus())) ? true : false;
    }

    protected boolean isEnded(ExecutionTask taskFromPart) {
        // Ended means no longer in a processing state, which covers success and failure alike.
        return !taskFromPart.isProcessingState();
    }

    protected boolean isTaskEndedOk(ExecutionTaskWrapper executionTaskWrapper) {
        boolean noError = ExecutionTaskStatusError.NO_ERROR.equals(executionTaskWrapper.getErrorStatus());
        // Both conditions are needed: for example NO_ERROR while the status is still RUNNING is
        // not ended OK.
        boolean haveEnded = ExecutionTaskStatus.READY_TO_RUN.equals(executionTaskWrapper.getStatus());
        if (noError && haveEnded) {
            return true;
        }
        return false;
    }

    protected PlanPartStatus getEndStatusForPart(ActionType actionType, ExecutionTaskWrapper taskWrapper) {
        PlanPartStatus newPlanPartStatus = null;
        switch (actionType) {
        case ON_OK:
            newPlanPartStatus = PlanPartStatus.ON_OK_ENDED;
            break;
        case ON_ERROR:
            newPlanPartStatus = PlanPartStatus.ON_ERROR_ENDED;
            break;
        case AFTER:
            newPlanPartStatus = PlanPartStatus.AFTER_ENDED;
            break;
        case PARALLEL:
            newPlanPartStatus = PlanPartStatus.PARALLEL_ENDED;
            break;
        default:
            // Only a type outside the four cases reaches here. A null wrapper, as passed for a
            // parallel parent, counts as OK.
            if (taskWrapper != null) {
                if (isTaskEndedOk(taskWrapper)) {
                    newPlanPartStatus = PlanPartStatus.ON_OK_ENDED;
                } else {
                    newPlanPartStatus = PlanPartStatus.ON_ERROR_ENDED;
                }
            } else {
                newPlanPartStatus = PlanPartStatus.ON_OK_ENDED;
            }
            break;
        }
        return newPlanPartStatus;
    }

    protected PlanPartStatus getRunningStatus(ActionType actionType) {
        PlanPartStatus newPlanPartStatus = null;
        switch (actionType) {
        case ON_OK:
            newPlanPartStatus = PlanPartStatus.ON_OK_RUNNING;
            break;
        case ON_ERROR:
            newPlanPartStatus = PlanPartStatus.ON_ERROR_RUNNING;
            break;
        case AFTER:
            newPlanPartStatus = PlanPartStatus.AFTER_RUNNING;
            break;
        case PARALLEL:
            newPlanPartStatus = PlanPartStatus.PARALLEL_RUNNING;
            break;
        default:
            newPlanPartStatus = PlanPartStatus.ON_OK_RUNNING;
            break;
        }
        return newPlanPartStatus;
    }

    protected void handleJobServerIsDown() throws BusinessException {
        // Plan and error status are persisted before the exception, so they hold even when the
        // caller only logs it.
        updatePlanStatus(PlanStatus.STOPPED);
        updatePlanErrorStatus(PlanErrorStatus.FATAL_ERROR);
        throw new BusinessException("Job server is down.");
    }

    @Override
    public void interrupt() throws UnableToInterruptJobException {
        super.interrupt();
        // Parts already running continue. No further part is started, because both next-part
        // decisions require RUNNING, so the plan stops when the current part ends.
        updatePlanStatus(PlanStatus.STOPPING);
    }

}
