/*
 * Base state for conductor commands. It holds the task to act on, the session user, and an
 * optional BusinessException that a subclass may store during processing.
 * AbstractEsbConductorTemplateMethod throws that stored exception only after its cleanup has
 * finished.
 */
package org.talend.administrator.scheduler.business.command;

import org.talend.commons.exception.BusinessException;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.conductor.ExecutionTask;

public abstract class AbstractConductorCommand<R> implements ConductorCommand<R> {

    private User sessionUser;

    private ExecutionTask executionTask;

    /**
     * A deferred error: when it is non-null, the ESB template's execute throws it after the
     * finally block has ended the transaction and released the lock.
     */
    private BusinessException businessExceptionToReturnAtEndOfProcess;

    /**
     * Leaves the session user null; commands that log a business event call
     * getSessionUser().getLogin(), so they need the two-argument constructor.
     */
    public AbstractConductorCommand(ExecutionTask executionTask) {
        super();
        this.executionTask = executionTask;
    }

    public AbstractConductorCommand(ExecutionTask executionTask, User user) {
        this.executionTask = executionTask;
        this.setSessionUser(user);
    }

    public User getSessionUser() {
        return sessionUser;
    }

    public void setSessionUser(User sessionUser) {
        this.sessionUser = sessionUser;
    }

    protected ExecutionTask getExecutionTask() {
        return executionTask;
    }

    protected void setExecutionTask(ExecutionTask executionTask) {
        this.executionTask = executionTask;
    }

    public BusinessException getBusinessExceptionToReturnAtEndOfProcess() {
        return businessExceptionToReturnAtEndOfProcess;
    }

    public void setBusinessExceptionToReturnAtEndOfProcess(BusinessException businessExceptionToReturnAtEndOfProcess) {
        this.businessExceptionToReturnAtEndOfProcess = businessExceptionToReturnAtEndOfProcess;
    }
}
