/*
 * Uninstalls an ESB task's feature from its runtime, then clears the task's context properties
 * there and logs a business event. Through the template, the status moves from REQUESTING_UNDEPLOY
 * to UNDEPLOYED. The deployer also runs this command as a nested step.
 */
package org.talend.administrator.scheduler.business.command.esb;

import org.talend.administrator.businesslog.BusinessLogger;
import org.talend.administrator.esbconductor.business.properties.EsbTaskPropertiesHandler;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatus;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.remote.runtime.client.TalendRuntimeClient;

public class ConductorEsbTaskUndeployer extends AbstractEsbConductorTemplateMethod {

    /**
     * A null previous status makes the template use the task's status at execute time.
     */
    private static final ExecutionTaskStatus PREVIOUS_STATUS = null;

    public ConductorEsbTaskUndeployer(ExecutionTask executionTask, User user) {
        super(ConductorEsbTaskUndeployer.class.getName(), executionTask, PREVIOUS_STATUS,
                ExecutionTaskStatus.REQUESTING_UNDEPLOY, ExecutionTaskStatus.UNDEPLOYED, user);
    }

    @Override
    protected void executeMainProcess() throws Exception {
        ExecutionTask executionTask = getExecutionTask();

        String featureName = executionTask.getFeatureName();
        String featureVersion = executionTask.getFeatureVersion();

        TalendRuntimeClient talendRuntimeClient = getTalendRuntimeClient();
        talendRuntimeClient.uninstallFeature(featureName, featureVersion);

        // Context properties are cleared only after the uninstall succeeds; if the uninstall
        // throws, the properties stay in place.
        new EsbTaskPropertiesHandler().clearContextProperties(talendRuntimeClient, executionTask);

        BusinessLogger.logEvent(getSessionUser(), "businessLog.esbtask.undeploy", getSessionUser().getLogin(),
                getExecutionTask());
    }

}
