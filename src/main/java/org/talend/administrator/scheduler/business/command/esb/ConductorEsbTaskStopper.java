/*
 * Stops an ESB task's bundle on its runtime, with REQUESTING_STOP as the intermediate status and
 * STOPPED on success. The previous status is null, so the template takes the task's status at
 * execute time.
 */
package org.talend.administrator.scheduler.business.command.esb;

import org.apache.log4j.Logger;
import org.talend.administrator.businesslog.BusinessLogger;
import org.talend.commons.exception.BusinessException;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatus;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.remote.runtime.client.TalendRuntimeClient;

public class ConductorEsbTaskStopper extends AbstractEsbConductorTemplateMethod {

    private static Logger log = Logger.getLogger(ConductorEsbTaskStopper.class);

    public ConductorEsbTaskStopper(ExecutionTask executionTask, User user) {
        super(ConductorEsbTaskStopper.class.getName(), executionTask, null, ExecutionTaskStatus.REQUESTING_STOP,
                ExecutionTaskStatus.STOPPED, user);
    }

    @Override
    protected void executeMainProcess() throws Exception {
        ExecutionTask executionTask = getExecutionTask();
        TalendRuntimeClient talendRuntimeClient = getTalendRuntimeClient();

        String bundleName = executionTask.getBundleName();

        // A null bundle name and an empty bundle name are both rejected with bundleNotSet; unlike
        // the starter, context properties are left untouched.
        if (bundleName != null && bundleName.length() > 0) {
            talendRuntimeClient.stopBundle(bundleName);
            BusinessLogger.logEvent(getSessionUser(), "businessLog.esbtask.stop", getSessionUser().getLogin(),
                    getExecutionTask());
        } else {
            throw new BusinessException("executionTask.esb.message.error.bundleNotSet");
        }

    }

}
