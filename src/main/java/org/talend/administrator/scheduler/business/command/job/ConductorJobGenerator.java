/*
 * Command that asks the shared ExecutionTaskHandler singleton to generate the job script for the
 * wrapped task, passing only its id. The superclass keeps the task and session user given to the
 * constructor, and execute always returns null.
 */
package org.talend.administrator.scheduler.business.command.job;

import org.talend.administrator.businesslog.BusinessLogger;
import org.talend.administrator.scheduler.business.ExecutionTaskHandler;
import org.talend.administrator.scheduler.business.command.AbstractConductorCommand;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.conductor.ExecutionTask;

public class ConductorJobGenerator extends AbstractConductorCommand {

    /**
     * Constructor.
     *
     * @param executionTask
     * @param sessionUser
     */
    public ConductorJobGenerator(ExecutionTask executionTask, User sessionUser) {
        super(executionTask, sessionUser);
    }

    /**
     * Executes the command. {@inheritDoc}
     */
    public Object execute() throws Exception {
        ExecutionTaskHandler.getInstance().generateJobScriptAsynch(getExecutionTask().getId());

        // The event is logged only after the handler call returns; if that call throws, nothing is
        // logged.
        BusinessLogger.logEvent(
                getSessionUser(), "businessLog.exectask.generate", getSessionUser().getLogin(), getExecutionTask());
        return null;
    }
}
