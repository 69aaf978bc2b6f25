/*
 * A template for ESB task commands: execute wraps a subclass's executeMainProcess in task locking,
 * status changes, a database transaction and a runtime client. It waits for the task's lock,
 * reloads the task, checks that its execution server is active, saves the intermediate status and
 * commits. It then creates and initializes a TalendRuntimeClient, which subclasses reach through
 * getTalendRuntimeClient. After the main process it reloads the task and saves the success status.
 * On failure it records error detail and rethrows. In every case the finally block closes the
 * client, ends the transaction, hands error management to the handler and releases the lock.
 */
package org.talend.administrator.scheduler.business.command.esb;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.talend.administrator.common.exception.ExceptionUtil;
import org.talend.administrator.common.exception.ProcessedException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.esbconductor.business.talendruntime.TalendRuntimeHelper;
import org.talend.administrator.esbconductor.business.util.SecurePassword;
import org.talend.administrator.scheduler.business.ExecutionTaskHandler;
import org.talend.administrator.scheduler.business.command.AbstractConductorCommand;
import org.talend.administrator.scheduler.business.locking.LockersManager;
import org.talend.administrator.scheduler.persistence.helper.ExecutionTaskHelper;
import org.talend.commons.exception.BusinessException;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatus;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatusError;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.remote.runtime.client.TalendRuntimeClient;

public abstract class AbstractEsbConductorTemplateMethod extends AbstractConductorCommand {

    private static Logger log = Logger.getLogger(AbstractEsbConductorTemplateMethod.class);

    /**
     * By default the value is : executionTask.getStatus().
     */
    private ExecutionTaskStatus previousStatus;

    /**
     * Combined with the runtime class name in getLockerContext; lock and unlock both use that
     * context string.
     */
    private String caller;

    /**
     * This status is saved and committed before the remote work starts, so it is stored while the
     * main process runs.
     */
    private ExecutionTaskStatus intermediateStatus;

    /**
     * Saved only after executeMainProcess returns without throwing.
     */
    private ExecutionTaskStatus onSuccessStatus;

    private TalendRuntimeClient talendRuntimeClient;

    public AbstractEsbConductorTemplateMethod(String caller, ExecutionTask executionTask,
            ExecutionTaskStatus previousStatus, ExecutionTaskStatus intermediateStatus,
            ExecutionTaskStatus onSuccessStatus, User user) {
        super(executionTask, user);
        this.caller = caller;
        this.previousStatus = previousStatus;
        this.intermediateStatus = intermediateStatus;
        this.onSuccessStatus = onSuccessStatus;
    }

    @Override
    public Object execute() throws Exception {
        ExecutionTaskHandler executionTaskHandler = ExecutionTaskHandler.getInstance();
        
        ExecutionTask executionTask = getExecutionTask();
        ITransactionHolder transaction = null;
        HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();

        boolean hasError = false;

        // A null previous status means the task's status at execute time. The field itself is
        // overwritten, so a second execute on the same instance reuses the first value.
        if (previousStatus == null) {
            previousStatus = ExecutionTaskStatus.get(executionTask.getStatus());
        }
        int taskId = executionTask.getId();

        boolean interruptedTransaction = false;
        try {
            // If the lock is not obtained, the InterruptedException handler sets
            // interruptedTransaction, and the finally block then skips unlocking a lock this call
            // never held.
            LockersManager.getExecTriggerableLocker().waitForLock(taskId, 10000L, getLockerContext());

            /* 1> DEPLOYER LOCKER */

            transaction = persistenceAdapter.createTransaction();
            // Reloaded inside the transaction, so status changes apply to the stored row rather
            // than the instance given to the constructor.
            executionTask = ExecutionTaskHelper.getInstance().findById(taskId, transaction, true);

            ExecutionTaskHandler.getInstance().checkExecutionServerIsActive(executionTask, transaction);

            executionTaskHandler.setStatusAndSaveCurrentTask(executionTask, intermediateStatus,
                    ExecutionTaskStatusError.NO_ERROR, transaction);
            // The commit makes the intermediate status durable before the remote calls; a new
            // transaction then carries the success update.
            transaction.commitWithFlushAndBeginNewTransaction();

            talendRuntimeClient = TalendRuntimeHelper.getInstance().createClientInstance(executionTask);
            talendRuntimeClient.init();
            try {
                // main process
                executeMainProcess();
            } catch (Exception e) {
                // Every main-process failure passes through SecurePassword before the outer catch
                // blocks classify whatever it returns.
                throw SecurePassword.processExceptionFromConnectionToArchiva(e);
            }

            /* 1> END DEPLOYER LOCKER */

            executionTask = ExecutionTaskHelper.getInstance().findById(taskId, transaction, true);
            executionTaskHandler.setStatusAndSaveCurrentTask(executionTask, onSuccessStatus, transaction);
        } catch (BusinessException e) {
            hasError = true;
            throw e;
        } catch (ClientBusinessException e) {
            hasError = true;
            throw e;
        } catch (IOException e) {
            // An I/O failure records CONNECTION_TO_SERVER_FAILED on the task and is wrapped in
            // ProcessedException.
            hasError = true;
            executionTask.setErrorStatus(ExecutionTaskStatusError.CONNECTION_TO_SERVER_FAILED.toString());
            throw new ProcessedException(e);
        } catch (InterruptedException e) {
            hasError = true;
            interruptedTransaction = true;
            // The lock wait failed, so the error is reported as the task being locked, with its id
            // as the message argument.
            throw new ProcessedException(new BusinessException("executionTask.error.taskLocked", new Object[] { String
                    .valueOf(taskId) }));
        } catch (Throwable e) {
            // Any other failure stores the formatted stack trace on the task and logs it before
            // wrapping.
            hasError = true;
            executionTask.setErrorStackTrace(ExceptionUtil.formatException(e));
            log.error(e.getMessage(), e);
            throw new ProcessedException(e);
        } finally {
            /**
             * The client could be created after the transaction depending on the cause of exception.
             */
            if (talendRuntimeClient != null) {
                talendRuntimeClient.close();
            }
            // The transaction is ended before manageError, which receives hasError so it can tell
            // the success path from the failure path.
            executionTaskHandler.endTransaction(transaction);
            executionTaskHandler.manageError(executionTask, previousStatus, hasError, transaction);
            /**
             * If a timeout or waitForLock occurs there is two cases: 1- the first lock process have crashed, so you can
             * try again. 2- the first lock process is still here, so you cannot unlock, instead you should retry later
             * or tell to user than the task is locked.
             */
            if (!interruptedTransaction) {
                LockersManager.getExecTriggerableLocker().unlock(taskId, getLockerContext());
            }
        }
        // Thrown only here, after the client, transaction and lock have been handled in finally.
        if (getBusinessExceptionToReturnAtEndOfProcess() != null) {
            throw getBusinessExceptionToReturnAtEndOfProcess();
        }
        return null;
    }

    /**
     * With caller "X" and runtime class "Y", the context is "X.Y.execute()".
     */
    private String getLockerContext() {
        return caller + "." + getClass().getName() + ".execute()";
    }

    public TalendRuntimeClient getTalendRuntimeClient() {
        return talendRuntimeClient;
    }

    /**
     * Abstract method for main process.
     * 
     */
    protected abstract void executeMainProcess() throws Exception;

}
