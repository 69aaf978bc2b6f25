/*
 * Starts an ESB task's bundle on its runtime, with REQUESTING_START as the intermediate status and
 * STARTED on success. The previous status is null, so the template uses the task's status at
 * execute time. The main process resets context properties, starts the bundle named on the task
 * and logs a business event.
 */
package org.talend.administrator.scheduler.business.command.esb;

import org.apache.log4j.Logger;
import org.talend.administrator.businesslog.BusinessLogger;
import org.talend.administrator.esbconductor.business.properties.EsbTaskPropertiesHandler;
import org.talend.commons.exception.BusinessException;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatus;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.remote.runtime.client.TalendRuntimeClient;

public class ConductorEsbTaskStarter extends AbstractEsbConductorTemplateMethod {

    private static Logger log = Logger.getLogger(ConductorEsbTaskStarter.class);

    private User user;

    public ConductorEsbTaskStarter(ExecutionTask executionTask, User user) {
        super(ConductorEsbTaskStarter.class.getName(), executionTask, null, ExecutionTaskStatus.REQUESTING_START,
                ExecutionTaskStatus.STARTED, user);
        this.user = user;
    }

    @Override
    protected void executeMainProcess() throws Exception {
        ExecutionTask executionTask = getExecutionTask();
        TalendRuntimeClient talendRuntimeClient = getTalendRuntimeClient();
        talendRuntimeClient.init();

        String bundleName = executionTask.getBundleName();

        // A null bundle name and an empty bundle name are both rejected, so the context is never
        // touched for a task without a bundle.
        if (bundleName != null && bundleName.length() > 0) {
            /* CONTEXT */
            EsbTaskPropertiesHandler esbTaskPropertiesHandler = new EsbTaskPropertiesHandler();
            esbTaskPropertiesHandler.clearContextProperties(talendRuntimeClient, executionTask);
            esbTaskPropertiesHandler.sendContextProperties(talendRuntimeClient, executionTask);
            talendRuntimeClient.startBundle(bundleName);
            BusinessLogger.logEvent(getSessionUser(), "businessLog.esbtask.run", getSessionUser().getLogin(),
                    getExecutionTask());
        } else {
            // This goes to the template, which passes it through SecurePassword processing and
            // then rethrows it.
            throw new BusinessException("executionTask.esb.message.error.bundleNotSet");
        }

    }

}
