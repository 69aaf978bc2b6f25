/*
 * Stops an execution task under a per-task lock keyed by its id. execute returns early if a stop
 * of the same task already holds the lock. Otherwise it takes the lock, waiting up to 40 seconds,
 * and loads the task in a new transaction. It then runs beforeStopTask and commits, and calls
 * stopJobUnit either on a new thread or inline. Whichever path runs stopJobUnit also ends the
 * transaction and frees the lock, and the error branches do the same before rethrowing. The
 * setStatusAndSaveCurrentTask helpers save status changes and queue the history update and
 * notification as final actions of the transaction.
 */
package org.talend.administrator.scheduler.business.command.job;

import org.apache.log4j.Logger;
import org.talend.administrator.businesslog.BusinessLogger;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.FinalActionForTransaction;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.dashboard.business.taskexecution.TaskExecutionHistoryLogger;
import org.talend.administrator.scheduler.business.ExecutionTaskHandler;
import org.talend.administrator.scheduler.business.command.AbstractConductorCommand;
import org.talend.administrator.scheduler.business.locking.LockersManager;
import org.talend.administrator.scheduler.persistence.helper.ExecutionTaskHelper;
import org.talend.commons.exception.BusinessException;
import org.talend.commons.utils.threading.Locker;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatus;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatusError;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.conductor.ExecutionTask;

public class ConductorJobStopper extends AbstractConductorCommand<String> {

    /**
     * Taken from the wrapped task in the constructor; it keys the lock, the context string and the
     * error message.
     */
    private int idTask = -1;

    /**
     * When false, execute neither waits for nor releases the lock, but the re-entrance check still
     * runs.
     */
    private boolean useLock = true;

    /**
     * When true, execute returns right after the first commit. A new thread then runs stopJobUnit,
     * ends the transaction and unlocks.
     */
    private boolean useSeparateThread = true;

    /**
     * Passed through to stopJobUnit unchanged.
     */
    private boolean ensureJobIsStopped = true;

    /**
     * Fetched once at class load and shared by every stopper instance.
     */
    private static ExecutionTaskHandler executionTaskHandler = ExecutionTaskHandler.getInstance();

    private static Logger log = Logger.getLogger(ConductorJobStopper.class);

    /**
     * Constructor.
     *
     * @param executionTask
     * @param user
     */
    public ConductorJobStopper(ExecutionTask executionTask, User user) {
        super(executionTask, user);

        idTask = getExecutionTask().getId();
    }

    /**
     * Executes the command. {@inheritDoc}
     */
    public String execute() throws Exception {

        ITransactionHolder transaction = null;
        ExecutionTask executionTaskLocal;

        // Adding a check to avoid re-entrance
        Locker.LockerValue valueLocker = LockersManager.getExecTriggerableLocker().getLocker(idTask);
        // This is the same context passed to waitForLock below, so a lock held with it means a
        // stop of this task is under way. A lock held with any other context does not trigger the
        // early return.
        final String contextInfo =
                ExecutionTaskHandler.class.getSimpleName() + ".threadedStopJob().task_" + idTask;
        if (valueLocker != null && contextInfo.equals(valueLocker.getContextInfo())) {
            log.info("Stop on task " + idTask + " is already in progress...");
            // The normal path returns null, so callers can tell this case from it by the non-null
            // message.
            return "Stop on task " + idTask + " is already in progress...";
        }

        try {
            if (useLock) {
                // Waits at most 40 * 1000 ms = 40 seconds. If the wait is interrupted, the
                // InterruptedException branch below turns it into a taskLocked BusinessException.
                LockersManager.getExecTriggerableLocker().waitForLock(Integer.valueOf(idTask), 40 * 1000l,
                        contextInfo);
            }

            final HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
            transaction = persistenceAdapter.createTransaction();
            executionTaskLocal = ExecutionTaskHelper.getInstance().findById(idTask, transaction);

            // Read before beforeStopTask, so stopJobUnit receives the status the task had when the
            // stop began.
            final ExecutionTaskStatus previousStatus = ExecutionTaskStatus.get(executionTaskLocal.getStatus());

            executionTaskHandler.beforeStopTask(executionTaskLocal, transaction);
            // Commits beforeStopTask's changes and begins a new transaction on the same holder,
            // which stopJobUnit then uses.
            transaction.commitWithFlushAndBeginNewTransaction();

            if (useSeparateThread) {
                final ExecutionTask finalExecTask = executionTaskLocal;
                final ITransactionHolder finalTransaction = transaction;
                new Thread("threadedStopJob_task_" + executionTaskLocal.getId()) {

                    public void run() {
                        try {
                            boolean hasError = executionTaskHandler.stopJobUnit(finalExecTask, previousStatus,
                                    finalTransaction, ensureJobIsStopped);
                            // The stop is logged only when stopJobUnit reports no error.
                            // Exceptions on this thread go only to the class log and never reach
                            // the caller of execute.
                            if (!hasError) {
                                BusinessLogger.logEvent(getSessionUser(), "businessLog.exectask.stop",
                                        getSessionUser().getLogin(), getExecutionTask());
                            }
                        } catch (Throwable e) {
                            log.error(e.getMessage(), e);
                        } finally {
                            // Runs on every outcome of the thread, so the transaction is ended and
                            // the lock is freed even after a failure.
                            executionTaskHandler.endTransaction(finalTransaction);
                            if (useLock) {
                                LockersManager.getExecTriggerableLocker().unlock(Integer.valueOf(idTask));
                            }
                        }
                    }
                }.start();
            } else {
                // On the inline path the error result is ignored and no business event is logged.
                // If stopJobUnit throws, the catch blocks below do the cleanup instead.
                executionTaskHandler.stopJobUnit(executionTaskLocal, previousStatus, transaction, ensureJobIsStopped);
                executionTaskHandler.endTransaction(transaction);
                if (useLock) {
                    LockersManager.getExecTriggerableLocker().unlock(Integer.valueOf(idTask));
                }
            }
        } catch (InterruptedException e) {
            // Thrown without ending the transaction or unlocking, with the task id as the message
            // argument.
            throw new BusinessException("executionTask.error.taskLocked", new Object[] { String.valueOf(idTask) });
        } catch (BusinessException e) {
            // A business error gets the same cleanup as a normal end, then propagates unchanged.
            executionTaskHandler.endTransaction(transaction);
            if (useLock) {
                LockersManager.getExecTriggerableLocker().unlock(Integer.valueOf(idTask));
            }
            throw e;
        } catch (Throwable e) {
            // Any other failure is wrapped in a SystemException after cleanup. transaction may
            // still be null here if the failure came before createTransaction returned.
            executionTaskHandler.endTransaction(transaction);
            if (useLock) {
                LockersManager.getExecTriggerableLocker().unlock(Integer.valueOf(idTask));
            }
            throw new SystemException(e);
        }

        // Null means the stop was started on a thread, or finished inline.
        return null;
    }

    /**
     * Set the status and the status error of the task and save changes.
     *
     * @param executionTask
     * @param executionTaskStatus
     * @param executionTaskStatusError
     * @param transation
     */
    public void setStatusAndSaveCurrentTask(ExecutionTask executionTask, ExecutionTaskStatus executionTaskStatus,
            ExecutionTaskStatusError executionTaskStatusError, ITransactionHolder transation) {
        // Updates the status error
        executionTask.setErrorStatus(executionTaskStatusError.toString());
        // Only NO_ERROR clears the stored stack trace; any other error status leaves the previous
        // trace in place.
        if (executionTaskStatusError == ExecutionTaskStatusError.NO_ERROR) {
            executionTask.setErrorStackTrace("");
        }

        setStatusAndSaveCurrentTask(executionTask, executionTaskStatus, transation);
    }

    /**
     * Set the status of the task and saves changes.
     */
    public void setStatusAndSaveCurrentTask(ExecutionTask executionTask, ExecutionTaskStatus executionTaskStatus,
            ITransactionHolder transation) {

        if (log.isDebugEnabled()) {
            log.debug("Task with id=" + executionTask.getId() + " updated:" + executionTask.getStatus() + " => "
                    + executionTaskStatus);
        }

        executionTask.setStatus(executionTaskStatus.toString());
        // The processing flag comes from the same enum value, so status and flag stay consistent.
        executionTask.setProcessingState(executionTaskStatus.isProcessingState());

        commonUpdateTask(executionTask, transation);
    }

    private void commonUpdateTask(final ExecutionTask executionTask, ITransactionHolder transaction) {

        // The save happens at once in the given transaction. The history update and then the
        // notification run later, as a final action of that transaction.
        update(executionTask, transaction);
        transaction.addFinalAction(new FinalActionForTransaction(true, true, "commonUpdateTask.notifyTaskUpdated") {

            @Override
            public void run() {
                commonUpdateExecution(executionTask);
                notifyTaskUpdated(executionTask);
            }
        });
    }

    private void notifyTaskUpdated(ExecutionTask executionTask) {
        executionTaskHandler.notifyTaskUpdated(executionTask.getId());
    }

    private void commonUpdateExecution(ExecutionTask executionTask) {
        TaskExecutionHistoryLogger.updateStatusFromExecutionTask(executionTask);

    }

    /**
     * Synchronized on this instance only, so saves made through one stopper run one at a time,
     * while other instances are not blocked.
     */
    protected synchronized void update(ExecutionTask executionTask, ITransactionHolder transaction) {
        ExecutionTaskHelper.getInstance().update(executionTask, transaction);
    }

    public boolean isUseLock() {
        return useLock;
    }

    /**
     * Sets useLock. A running stop thread reads it again when it unlocks, so change it only before
     * execute.
     */
    public void setUserLock(boolean useLock) {
        this.useLock = useLock;
    }

    public boolean isUseSeparateThread() {
        return useSeparateThread;
    }

    public void setUseSeparateThread(boolean useSeparateThread) {
        this.useSeparateThread = useSeparateThread;
    }

    public boolean isEnsureJobIsStopped() {
        return ensureJobIsStopped;
    }

    public void setEnsureJobIsStopped(boolean ensureJobIsStopped) {
        this.ensureJobIsStopped = ensureJobIsStopped;
    }

}
