/*
 * Keeps the scheduler's stored status of job execution tasks in line with what their remote job
 * servers report, and performs restarts, kills and recoveries that a task's status asks for. A
 * single background thread lists the job tasks on each cycle and submits one check per task to a
 * bounded pool. Each check takes the task's lock in the shared trigger locker, asks the remote
 * server for the execution state, derives a new status and error, and saves them in a transaction
 * only when they changed. The refresher thread and the pool threads share the database flag, the
 * shutdown flag and the table of when each task's server first became unreachable. The first cycle
 * is an initialization pass that waits for locks and resets half-finished states.
 */
package org.talend.administrator.scheduler.business;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;
import org.talend.administrator.common.config.DbChecker;
import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.HibernateTransactionHolder;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.dashboard.business.taskexecution.logfile.TaskExecutionLogManager;
import org.talend.administrator.scheduler.SchedulerConfiguration;
import org.talend.administrator.scheduler.TalendJobStoreTX;
import org.talend.administrator.scheduler.business.job.logs.SchedulerJobOutputManager;
import org.talend.administrator.scheduler.business.locking.LockersManager;
import org.talend.administrator.scheduler.business.wrapper.jobserver.JobServerWrapper;
import org.talend.administrator.scheduler.cluster.ClusterManager;
import org.talend.administrator.scheduler.exception.ExecutionTaskException;
import org.talend.administrator.scheduler.persistence.helper.ExecutionTaskHelper;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatus;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatusError;
import org.talend.gwtadministrator.client.scheduler.model.task.OnUnknownStateJob;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.TaskExecutionHistory;
import org.talend.remote.jobserver.commons.JOB_EXECUTION_STATE;
import org.talend.remote.jobserver.commons.job.JOB_STATE;
import org.talend.remote.jobserver.commons.job.Job;
import org.talend.utils.thread.BoundedExecutor;
import org.talend.utils.thread.ThreadUtils;

public class ExecutionTaskRefresher {
    /**
     * Takes the value of the initialization flag whenever a check or cycle fails, so a failure in
     * a later cycle sets it back to false.
     */
    boolean hasInitializationError = false;
    private Refresher refresher;
    /**
     * Holder names handed to the trigger locker, so an initialization check and a regular check
     * appear as different lock owners.
     */
    private static final String ID_LOCK_FORCE_INIT_CHECK = ExecutionTaskRefresher.class.getSimpleName()
            + ".checkExecutionTaskInternal(forceCheck || initializationCheck)";
    private static final String ID_LOCK_NOT_FORCE_INIT_CHECK = ExecutionTaskRefresher.class.getSimpleName()
            + ".checkExecutionTaskInternal(NOT(forceCheck || initializationCheck))";
    private static final int ONE_SECOND = 1000;
    private static final int ONE_MINUTE = 60 * ONE_SECOND;
    private static Logger log = Logger.getLogger(ExecutionTaskRefresher.class);

    /**
     * Built lazily by getInstance and cleared by shutdown, so the next getInstance call after a
     * shutdown creates a new refresher with a new pool.
     */
    private static ExecutionTaskRefresher instance;
    private ExecutorService threadPool;
    private static SchedulerJobsManager jobsManager = SchedulerJobsManager.getInstance();
    private static SchedulerJobOutputManager jobOutputManager = SchedulerJobOutputManager.getInstance();
    private static TaskExecutionLogManager taskExecutionLogManager = TaskExecutionLogManager.getInstance();
    /**
     * First failure time per task id, shared by all pool threads and kept across instances; a null
     * value means the server is not currently counted as unreachable.
     */
    private final static Map<Integer, Date> taskIdToUnreachableServerStartDate = Collections
            .synchronizedMap(new HashMap<Integer, Date>());

    /**
     * Set to false by a pool task when a database error is wrapped in another database error;
     * while it is false, queued checks return at once, and the refresher loop waits for the
     * database before it resets the flag.
     */
    private final AtomicBoolean databaseOk = new AtomicBoolean(true);

    /**
     * Volatile because the refresher thread and the pool threads read it while shutdown sets it
     * from another thread.
     */
    private volatile boolean shutdownRequested;
    /**
     * Owns the pool that threadPool points to; checks are submitted through it so that at most the
     * configured number of them run at the same time.
     */
    private BoundedExecutor boundedExecutor;

    public synchronized static ExecutionTaskRefresher getInstance() {
        if (instance == null) {
            instance = new ExecutionTaskRefresher();
        }

        return instance;
    }

    private ExecutionTaskRefresher() {
        intializePool();
    }

    /**
     * Called from the constructor and again when the pool rejects a task, so both fields are
     * replaced together and a rejected pool is never reused.
     */
    private void intializePool() {
        int simultaneousThreadsForStatusRefresh = SchedulerConfiguration.getInstance().getSimultaneousThreadsForStatusRefresh();
        boundedExecutor = new BoundedExecutor(ExecutionTaskRefresher.class.getSimpleName(), simultaneousThreadsForStatusRefresh);
        threadPool = boundedExecutor.getExecutorService();
    }

    /**
     * Background thread that runs the cycles until shutdownRequested is set.
     */
    class Refresher extends Thread {

        public Refresher() {
            super("ExecutionTaskRefresher");
        }

        @Override
        public void run() {
            runProcess();
        }

        /**
         * Interrupts the thread so that a sleep or a database wait ends early, then polls in 100
         * ms steps until the thread has finished.
         */
        public void shutdown() {
            interrupt();
            while (isAlive() && !ThreadUtils.waitTimeBool(100)) {
                // just wait
            }
        }

        /**
         * The first cycle runs with initializationCheck true, and that flag is cleared after the
         * cycle whether it succeeded or threw, so only one cycle is an initialization pass.
         */
        private void runProcess() {
            boolean initializationCheck = true;
            while (!shutdownRequested) {
                try {
                    // Job tasks are listed on every cycle, so tasks added or removed since the
                    // previous cycle are picked up without a restart.
                    List<ExecutionTask> listExecutionTasks = ExecutionTaskHelper.getInstance().listExecutionTasks(
                            false, ApplicationType.JOB);
                    for (ExecutionTask executionTask : listExecutionTasks) {
                        if (shutdownRequested) {
                            break;
                        }
                        // Only the id is passed, because each pool task reloads the task itself
                        // once it holds the lock.
                        checkExecutionTask(executionTask.getId(), initializationCheck);
                    }
                    if (shutdownRequested) {
                        break;
                    }
                    // The wait comes after the submissions, so a cycle starts every configured
                    // number of seconds plus the time it takes to submit the checks.
                    ThreadUtils.waitTimeBool(ONE_SECOND
                            * SchedulerConfiguration.getInstance().getTaskStatusRefreshTime());
                    // Catches the case where a pool task saw a database failure during this cycle;
                    // the loop blocks until the connection works again before it starts the next
                    // cycle.
                    if (!databaseOk.get()) {
                        waitForDatabaseConnectionValid();
                        databaseOk.set(true);
                    }
                } catch (RejectedExecutionException e) {
                    // the pool rejected the task, recreate it
                    hasInitializationError = initializationCheck;
                    // A rejected submission ends the cycle early; the pool is rebuilt and the next
                    // cycle starts without the usual wait.
                    intializePool();
                } catch (DBException e) {
                    hasInitializationError = initializationCheck;
                    log.error(e.getMessage(), e);
                    waitForDatabaseConnectionValid();
                } catch (SystemException e) {
                    hasInitializationError = initializationCheck;
                    log.error(e.getMessage(), e);
                    if (e.getCause() instanceof DBException) {
                        waitForDatabaseConnectionValid();
                    }
                } catch (Throwable e) {
                    hasInitializationError = initializationCheck;
                    log.error(e.getMessage(), e);
                    if (e.getCause() instanceof SQLException) {
                        waitForDatabaseConnectionValid();
                    }
                }
                // Also runs after a caught error, so a failed initialization pass is not repeated.
                initializationCheck = false;
            }
        }
    }

    /**
     * Clears the shutdown flag first, so a refresher that was shut down before can start again.
     */
    public void start() {
        shutdownRequested = false;
        refresher = new Refresher();
        refresher.start();
    }

    /**
     * Tries the connection once a minute until a test query succeeds; on each failure the shared
     * transaction holder is marked unusable. It returns when the check passes or when the wait is
     * interrupted, for example by Refresher.shutdown.
     */
    public void waitForDatabaseConnectionValid() {
        while (true) {
            try {
                if (DbChecker.checkDbConnectionWithTestRetrieve()) {
                    return;
                }
                HibernateTransactionHolder.setDatabaseUsable(false);
            } catch (Throwable e) {
                HibernateTransactionHolder.setDatabaseUsable(false);
                log.error(e.getMessage(), e);
            }
            try {
                ThreadUtils.waitTimeExcept(ONE_MINUTE);
            } catch (InterruptedException e) {
                break;
            }
        }

    }

    public synchronized void shutdown() {
        shutdownRequested = true;
        threadPool.shutdown();
        try {
            // Gives running checks one second to finish, then interrupts them and waits one more
            // second.
            if (!threadPool.awaitTermination(1, TimeUnit.SECONDS)) {
                threadPool.shutdownNow();
                if (!threadPool.awaitTermination(1, TimeUnit.SECONDS)) {
                    log.warn("ExecutionTaskRefresher Pool did not terminate");
                }
            }
        } catch (InterruptedException ie) {
            threadPool.shutdownNow();
            Thread.currentThread().interrupt();
        }
        // Keeps waiting in one-second steps until every pooled check has ended, so the managers
        // and lockers below are not closed while a check still uses them.
        while (!threadPool.isTerminated()) {
            try {
                Thread.sleep(ONE_SECOND);
            } catch (InterruptedException e) {
                log.warn(e.getMessage());
            }
        }
        // Each close is in its own try, so one failure is logged and does not keep the others from
        // closing.
        try {
            jobOutputManager.close();
        } catch (Throwable e) {
            log.error(e.getMessage(), e);
        }
        try {
            taskExecutionLogManager.close();
        } catch (Throwable e) {
            log.error(e.getMessage(), e);
        }

        try {
            LockersManager.getExecTriggerableLocker().shutdown();
        } catch (Throwable e) {
            log.error(e.getMessage(), e);
        }
        try {
            LockersManager.getServersLocker().shutdown();
        } catch (Throwable e) {
            log.error(e.getMessage(), e);
        }
        // The refresher thread is stopped last; it can still be sleeping or waiting for the
        // database at this point, and the interrupt ends that wait.
        if (refresher != null) {
            refresher.shutdown();
        }
        instance = null;
    }

    /**
     * Queues the check of one task on the bounded pool and returns; the declared
     * InterruptedException comes from the submission through the bounded executor.
     */
    protected void checkExecutionTask(final int executionTaskId, boolean initializationCheckFinal) throws InterruptedException {
        final boolean initializationCheckFinal2 = initializationCheckFinal;

        boundedExecutor.submitTask(new Runnable() {

            @Override
            public void run() {
                boolean unlockAtEnd = false;
                try {
                    // Checks that were queued before the database failed or shutdown began do
                    // nothing.
                    if (!databaseOk.get() || shutdownRequested) {
                        return;
                    }
                    // The initialization pass blocks until the task's lock is free, so every task
                    // gets checked once at startup; regular cycles skip a task whose lock is
                    // already held and check it again on a later cycle.
                    if (initializationCheckFinal2) {
                        LockersManager.getExecTriggerableLocker().waitForLock(
                                executionTaskId, ID_LOCK_FORCE_INIT_CHECK);
                        unlockAtEnd = true;
                        checkExecutionTaskInternal(executionTaskId, initializationCheckFinal2);
                    } else {
                        if (LockersManager.getExecTriggerableLocker().lockIfUnlocked(executionTaskId,
                                ID_LOCK_NOT_FORCE_INIT_CHECK)) {
                            unlockAtEnd = true;
                            checkExecutionTaskInternal(executionTaskId, initializationCheckFinal2);
                        }
                    }
                } catch (DBException e) {
                    hasInitializationError = initializationCheckFinal2;
                    log.error(e.getMessage(), e);
                    // Only a database error that wraps another database error marks the database
                    // unusable; other errors are logged and the next cycle tries again.
                    if (e.getCause() instanceof DBException) {
                        databaseOk.set(false);
                    }
                } catch (Throwable e) {
                    hasInitializationError = initializationCheckFinal2;
                    log.error(e.getMessage(), e);
                } finally {
                    // Unlocks only when this runnable took the lock, so a skipped check never
                    // releases a lock another holder owns.
                    if (unlockAtEnd) {
                        LockersManager.getExecTriggerableLocker().unlock(executionTaskId);
                    }
                }
            }

        });
    }

    /**
     * Reloads the task, derives its new status and error from any pending action and from the
     * remote execution state, and saves them when they differ from the stored values. A missing
     * task is ignored.
     */
    protected void checkExecutionTaskInternal(int executionTaskId, boolean initializationCheck) {
        ExecutionTask executionTask = ExecutionTaskHelper.getInstance().findById(executionTaskId, false);
        if (executionTask != null) {
            ExecutionTaskStatus executionTaskStatus = ExecutionTaskStatus.get(executionTask.getStatus());
            // The values as loaded are kept so that only a real change leads to a database write.
            ExecutionTaskStatus executionTaskStatusBefore = executionTaskStatus;
            ExecutionTaskStatusError statusError = ExecutionTaskStatusError.get(executionTask.getErrorStatus());
            ExecutionTaskStatusError statusErrorBefore = statusError;
            // Determine scheduler instance's state :
            final boolean isClustered = TalendJobStoreTX.isClusteredValue();
            final boolean taskLockedByOtherScheduler = ClusterManager.getInstance().isTaskLockedByOtherRunningScheduler(
                    executionTask);
            final boolean taskLockedByCurrentScheduler = ClusterManager.getInstance().isTaskLockedByCurrentScheduler(
                    executionTask);
            final boolean taskLockedByValidScheduler = ClusterManager.getInstance().isTaskLockedByValidScheduler(
                    executionTask);
            if (isClustered && taskLockedByOtherScheduler) {
                if (log.isTraceEnabled()) {
                    try {
                        log.debug("Task " + executionTask.getLabel() + " locked by "
                                + executionTask.getOwnerSchedulerInstanceId() + ", current scheduler is "
                                + SchedulerInitializer.getInstance().getScheduler().getSchedulerInstanceId());
                    } catch (Throwable e) {
                        // ignore
                    }
                }
            }
            boolean recoverCausedBySchedulerFailedDone = false;
            // A task locked by a valid scheduler whose status has not passed READY_TO_RUN has no
            // remote run to follow, so regular cycles leave it to that scheduler.
            if (taskLockedByValidScheduler && !initializationCheck
                    && executionTaskStatus.getOrder() <= ExecutionTaskStatus.READY_TO_RUN.getOrder()) {
                return;
            }
            // Pending actions are carried out here and the status drops to READY_TO_RUN. The
            // timeout branch below only stores RESTARTING_TASK, KILLING_TASK or RECOVERING_TASK,
            // so that action runs on the next cycle; for example a task that timed out with
            // RESTART_TASK is saved as RESTARTING_TASK and restarted one cycle later.
            if (executionTaskStatus == ExecutionTaskStatus.RESTARTING_TASK) {
                restartTaskAsync(executionTask);
                executionTaskStatus = ExecutionTaskStatus.READY_TO_RUN;
            }
            if (executionTaskStatus == ExecutionTaskStatus.KILLING_TASK) {
                stopTask(executionTask);
                executionTaskStatus = ExecutionTaskStatus.READY_TO_RUN;
            }
            if (executionTaskStatus == ExecutionTaskStatus.RECOVERING_TASK) {
                resumeTaskAsync(executionTask);
                executionTaskStatus = ExecutionTaskStatus.READY_TO_RUN;
            }
            ExecutionServer executionServer = executionTask.getExecutionServer();
            Boolean jobIsRunning = null;
            // The remote server is only asked when the task is past READY_TO_RUN, has a remote
            // execution id and has a server; otherwise jobIsRunning stays null.
            if (executionTaskStatus.getOrder() > ExecutionTaskStatus.READY_TO_RUN.getOrder()
                    && executionTask.getIdRemoteJobExecution() != null && executionServer != null) {
                // job should have been sent and to be running, if not found set status to unknown
                JOB_EXECUTION_STATE remoteJobExecutionState = null;
                try {
                    remoteJobExecutionState = jobsManager.getRemoteJobExecutionState(executionTask);
                    jobIsRunning = Boolean.valueOf(remoteJobExecutionState.isRunning());
                } catch (Exception e) {
                    // Any failure of the query counts as an unreachable server, so it follows the
                    // same path as a server that reports itself unreachable.
                    remoteJobExecutionState = JOB_EXECUTION_STATE.SERVER_UNREACHABLE;
                    // Only log the first failed connection to the server, to prevent log flooding
                    if (statusErrorBefore != ExecutionTaskStatusError.CONNECTION_TO_SERVER_FAILED) {
                        log.error("Execution task state recovering failed", e);
                    }
                }
                // The remote job is only marked UNKNOWN while the timeout has not run out; once it
                // has run out, the task's on-unknown setting picks the next action and the error
                // becomes UNREACHABLE_SERVER_TIMEOUT.
                if (remoteJobExecutionState == JOB_EXECUTION_STATE.SERVER_UNREACHABLE) {
                    boolean unreachableServerTimeout = manageUnreachableServerEvent(executionTask);
                    if (unreachableServerTimeout) {
                        // "lost job" launched on unreachable remote server for too much time, see what to do based on
                        // task configuration :
                        OnUnknownStateJob onUnknownStateJob = OnUnknownStateJob
                                .get(executionTask.getOnUnknownStateJob());
                        // any other value : do nothing
                        switch (onUnknownStateJob) {
                        case RESTART_TASK:
                            executionTaskStatus = ExecutionTaskStatus.RESTARTING_TASK;
                            break;
                        case KILL_TASK:
                            executionTaskStatus = ExecutionTaskStatus.KILLING_TASK;
                            break;
                        case RECOVER_TASK:
                            executionTaskStatus = ExecutionTaskStatus.RECOVERING_TASK;
                            break;
                        default:
                            break;
                        }
                        statusError = ExecutionTaskStatusError.UNREACHABLE_SERVER_TIMEOUT;
                    } else {
                        // We want to update job state to be in UNKNOWN state, so the GUI is refreshed.
                        Job job = jobsManager.getJob(executionTask.getIdRemoteJob(), true);
                        job.setJobState(JOB_STATE.UNKNOWN);

                        executionTaskStatus = ExecutionTaskStatus.UNKNOWN;
                        statusError = ExecutionTaskStatusError.CONNECTION_TO_SERVER_FAILED;
                        // Recover the task's execution on initialization or if no valid scheduler holds its lock :
                        recoverCausedBySchedulerFailedDone = recoverTaskIfNeeded(initializationCheck, executionTask,
                                isClustered, taskLockedByValidScheduler);
                    }
                } else if (jobIsRunning != null) {
                    // Clear unreachable server timeout for this task :
                    clearUnreachableServerState(executionTask);
                    if (jobIsRunning.booleanValue()) {
                        // A pending stop request is kept so that the refresh does not overwrite it
                        // with RUNNING.
                        if (executionTaskStatus != ExecutionTaskStatus.REQUESTING_STOP) {
                            executionTaskStatus = ExecutionTaskStatus.RUNNING;
                            statusError = ExecutionTaskStatusError.NO_ERROR;
                        }
                        // Recover the task's execution on initialization or if no valid scheduler holds its lock :
                        recoverCausedBySchedulerFailedDone = recoverTaskIfNeeded(initializationCheck, executionTask,
                                isClustered, taskLockedByValidScheduler);
                    } else {
                        // A task that was UNKNOWN has no trustworthy end time, so the end date is
                        // cleared along with the connection error; otherwise the end date is the
                        // time of this check.
                        if (executionTaskStatus == ExecutionTaskStatus.UNKNOWN) {
                            executionTask.setLastEndedRunDate(null);
                            statusError = ExecutionTaskStatusError.NO_ERROR;
                        } else {
                            executionTask.setLastEndedRunDate(new Date());
                        }
                        executionTaskStatus = ExecutionTaskStatus.READY_TO_RUN;
                        // End states other than the ones listed keep the error that was already
                        // set.
                        if (remoteJobExecutionState == JOB_EXECUTION_STATE.ENDED_WITH_ERROR) {
                            statusError = ExecutionTaskStatusError.JOB_ERROR;
                        } else if (remoteJobExecutionState == JOB_EXECUTION_STATE.KILLED
                                || remoteJobExecutionState == JOB_EXECUTION_STATE.KILLING) {
                            statusError = ExecutionTaskStatusError.KILLED;
                        } else if (remoteJobExecutionState == JOB_EXECUTION_STATE.UNABLE_TO_RUN) {
                            statusError = ExecutionTaskStatusError.UNEXPECTED_ERROR;
                        }
                    }
                }
            }
            HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
            ITransactionHolder transaction = null;
            // save status if different
            boolean changeStatus = false;
            ExecutionTask executionTaskForUpdateStatus = null;
            try {
                // When clustered, the status is saved only if this scheduler holds the lock or no
                // valid scheduler does, and not when a recovery for a failed scheduler was started
                // during this check.
                if (!isClustered || ((taskLockedByCurrentScheduler || !taskLockedByValidScheduler)
                        && !recoverCausedBySchedulerFailedDone)) {
                    transaction = persistenceAdapter.createTransaction();
                    // The task is loaded again inside the transaction, and the values worked out
                    // above are written onto this copy.
                    executionTaskForUpdateStatus = ExecutionTaskHelper.getInstance().findById(executionTask.getId(),
                            false, transaction, true);
                    if (executionTaskForUpdateStatus != null) {
                        boolean forceUpdate = false;
                        // Only in the initialization pass and when the job is not confirmed
                        // running: the processing flag is cleared and a status that was in the
                        // middle of a step goes back to the matching ready state, for example
                        // SENDING_SCRIPT becomes READY_TO_SEND, so that step can run again.
                        if (initializationCheck && (jobIsRunning == null || !jobIsRunning.booleanValue())) {
                            if (executionTask.isProcessingState()
                                    && executionTaskStatus != ExecutionTaskStatus.RUNNING) {
                                executionTaskForUpdateStatus.setProcessingState(false);
                                forceUpdate = true;
                            }
                            if (executionTaskStatus.isProcessingState()) {
                                if (executionTaskStatus == ExecutionTaskStatus.GENERATING_SCRIPT) {
                                    executionTaskStatus = ExecutionTaskStatus.READY_TO_GENERATE_SCRIPT;
                                } else if (executionTaskStatus == ExecutionTaskStatus.REQUESTING_SEND_AND_DEPLOY
                                        || executionTaskStatus == ExecutionTaskStatus.SENDING_SCRIPT) {
                                    executionTaskStatus = ExecutionTaskStatus.READY_TO_SEND;
                                } else if (executionTaskStatus == ExecutionTaskStatus.DEPLOYING) {
                                    executionTaskStatus = ExecutionTaskStatus.READY_TO_DEPLOY;
                                } else if (executionTaskStatus == ExecutionTaskStatus.REQUESTING_RUN
                                        || executionTaskStatus == ExecutionTaskStatus.RUNNING
                                        || executionTaskStatus == ExecutionTaskStatus.REQUESTING_STOP) {
                                    executionTaskStatus = ExecutionTaskStatus.READY_TO_RUN;
                                }
                            }
                        }

                        // forceUpdate makes a save happen when only the processing flag changed
                        // and the status and error stayed the same.
                        changeStatus = forceUpdate || executionTaskStatus != executionTaskStatusBefore
                                || statusError != statusErrorBefore;
                        if (changeStatus) {
                            // The end date was set on the first loaded copy, so it is copied
                            // across before saving.
                            executionTaskForUpdateStatus.setLastEndedRunDate(executionTask.getLastEndedRunDate());
                            ExecutionTaskHandler.getInstance().setStatusAndSaveCurrentTask(executionTaskForUpdateStatus,
                                    executionTaskStatus, statusError, transaction);
                            transaction.commitWithFlush();
                        }
                    }
                }
            } catch (Throwable e) {
                hasInitializationError = initializationCheck;
                log.error(e.getMessage(), e);
            } finally {
                endTransaction(transaction);
            }
        }
    }

    /**
     * Starts an asynchronous recovery in the initialization pass or when no valid scheduler holds
     * the task's lock. The clustering test inside the first condition is true in every case, so
     * clustering only decides the return value: true only for a clustered scheduler taking over a
     * task with no valid lock holder.
     */
    private boolean recoverTaskIfNeeded(boolean initializationCheck, ExecutionTask executionTask, final boolean isClustered,
            final boolean taskLockedByValidScheduler) {
        boolean recoverCausedBySchedulerFailedDone = false;
        if ((initializationCheck && (!isClustered || isClustered)) || !taskLockedByValidScheduler) {
            if (isClustered && !taskLockedByValidScheduler) {
                recoverCausedBySchedulerFailedDone = true;
            }
            recoverTaskAsync(executionTask);
        }
        return recoverCausedBySchedulerFailedDone;
    }

    /**
     * Errors are logged as warnings so that a failed stop does not stop the restart or resume that
     * calls it.
     */
    private void stopTask(ExecutionTask executionTask) {
        try {
            ExecutionTaskHandler.getInstance().stopTask(executionTask.getId(), false, false, false);
        } catch (Throwable e) {
            log.warn(e.getMessage(), e);
        }
    }

    /**
     * Stops the task, then schedules an instant run from the task's execution history, with a
     * triggered-by text that names the server; a scheduling failure is logged.
     */
    private void restartTaskAsync(ExecutionTask executionTask) {
        stopTask(executionTask);
        JobServerWrapper jobServerWrapper = new JobServerWrapper(executionTask.getExecutionServer());
        String triggeredBy = "Task automatically restarted due to timeout on unreachable remote server: "
                + jobServerWrapper.toString();
        TaskExecutionHistory executionHistory = TaskExecutionHistoryHandler.getInstance().findBy(executionTask);
        try {
            ExecutionTaskHandler.getInstance().scheduleTaskForInstantRun(executionHistory, triggeredBy);
        } catch (ExecutionTaskException e) {
            log.error("Can't restart the task '" + executionTask.getLabel() + "' after timeout on remote server "
                    + jobServerWrapper.toString(), e);
        }
    }

    /**
     * Returns true only when the task's on-unknown setting uses a timeout, a first failure time
     * was already recorded and more than the server's timeout has passed since then. For example,
     * with a 30 second timeout and a first failure at 10:00:00, a check at 10:00:45 gives 45000 >
     * 30000 and returns true.
     */
    private boolean manageUnreachableServerEvent(ExecutionTask executionTask) {
        OnUnknownStateJob onUnknownStateJob = OnUnknownStateJob.get(executionTask.getOnUnknownStateJob());
        if (onUnknownStateJob.isUseTimeout()) {
            // See if timeout before server is considered unreachable has been exceeded, if not then we do nothing
            int taskId = executionTask.getId();
            Date unreachableServerStartDate = taskIdToUnreachableServerStartDate.get(taskId);
            Date currentDate = new Date();
            // The first failure only records the time and returns false, so a timeout can only be
            // reached on a later check.
            if (unreachableServerStartDate == null) {
                taskIdToUnreachableServerStartDate.put(taskId, currentDate);
            } else {
                // Check if timeout before considering server as unreachable has been exceeded
                JobServerWrapper jobServerWrapper = new JobServerWrapper(executionTask.getExecutionServer());
                int timeoutUnknownState = jobServerWrapper.getTimeoutUnknownState();
                // A timeout of zero or less means the task is never considered timed out.
                if (timeoutUnknownState > 0) {
                    long unreachableDurationToBeConsideredUnavailable = timeoutUnknownState * ONE_SECOND;
                    long duration = currentDate.getTime() - unreachableServerStartDate.getTime();
                    if (duration > unreachableDurationToBeConsideredUnavailable) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Writing null has the same effect as removing the entry in manageUnreachableServerEvent, so
     * the next failure starts a new timeout period.
     */
    private void clearUnreachableServerState(ExecutionTask executionTask) {
        int taskId = executionTask.getId();
        taskIdToUnreachableServerStartDate.put(taskId, null);
    }

    /**
     * Closes the transaction unless it is null or already closed, which covers both when no
     * transaction was opened and after a commit; a failure to close is logged and not thrown
     * again.
     */
    private void endTransaction(ITransactionHolder transaction) {
        if (transaction != null && !transaction.isClosed()) {
            try {
                transaction.close();
            } catch (DBException e) {
                log.error(e.getMessage(), e);
            }
        }
    }

    private void recoverTaskAsync(ExecutionTask executionTask) {
        ExecutionTaskHandler.getInstance().recoverTaskWithRunningJobAsync(executionTask);
    }

    /**
     * Stops the task before resuming it from its last validated checkpoint.
     */
    private void resumeTaskAsync(ExecutionTask executionTask) {
        stopTask(executionTask);
        ExecutionTaskHandler.getInstance().resumeTaskFromLastValidatedCheckpoint(executionTask);
    }

    public boolean isShutdownRequested() {
        return shutdownRequested;
    }

}
