/*
 * Command that schedules an immediate run of the wrapped task through the ExecutionTaskHandler
 * singleton and then writes a business-log event. Unlike the deploy and generate commands, it
 * passes back the handler's string result to the caller.
 */
package org.talend.administrator.scheduler.business.command.job;

import org.talend.administrator.businesslog.BusinessLogger;
import org.talend.administrator.scheduler.business.ExecutionTaskHandler;
import org.talend.administrator.scheduler.business.command.AbstractConductorCommand;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.conductor.ExecutionTask;

public class ConductorJobStarter extends AbstractConductorCommand<String> {

    /**
     * Constructor.
     *
     * @param executionTask
     * @param user
     */
    public ConductorJobStarter(ExecutionTask executionTask, User user) {
        super(executionTask, user);
    }

    /**
     * Executes the command. {@inheritDoc}
     */
    public String execute() throws Exception {
        // Only the description depends on the caller: for login admin it reads "Manual run by user
        // 'admin'". The other arguments are fixed.
        String returnString = ExecutionTaskHandler.getInstance().scheduleTaskForInstantRun(getExecutionTask().getId(),
                false, null, null, "Manual run by user '" + getSessionUser().getLogin() + "'", null);

        BusinessLogger.logEvent(getSessionUser(), "businessLog.exectask.run", getSessionUser().getLogin(),
                getExecutionTask());
        // The handler's string is returned unchanged, after the event has been logged.
        return returnString;
    }
}
