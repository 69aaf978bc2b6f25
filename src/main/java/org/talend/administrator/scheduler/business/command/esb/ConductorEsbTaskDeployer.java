/*
 * Deploys an ESB task's feature onto its runtime, moving the task through DEPLOYING to
 * DEPLOYED_AND_STARTED by way of the template. If the feature is already installed, the main
 * process first runs a full nested undeploy. It then points the features file URL at the
 * configured artifact repository with its credentials. After that it resets the task's context
 * properties on the runtime, installs the feature and logs a business event. On error, the
 * template's error handling receives READY_TO_DEPLOY as the previous status.
 */
package org.talend.administrator.scheduler.business.command.esb;

import org.apache.log4j.Logger;
import org.talend.administrator.businesslog.BusinessLogger;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.esbconductor.business.feature.FeaturesFileParser;
import org.talend.administrator.esbconductor.business.properties.EsbTaskPropertiesHandler;
import org.talend.administrator.esbconductor.business.talendruntime.TalendRuntimeHelper;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatus;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.remote.runtime.client.TalendRuntimeClient;

public class ConductorEsbTaskDeployer extends AbstractEsbConductorTemplateMethod {

    private static Logger log = Logger.getLogger(ConductorEsbTaskDeployer.class);

    public ConductorEsbTaskDeployer(ExecutionTask executionTask, User user) {
        // An explicit READY_TO_DEPLOY, rather than null, fixes the previous status used on
        // failure, whatever the task's status is at execute time.
        super(ConductorEsbTaskDeployer.class.getName(), executionTask, ExecutionTaskStatus.READY_TO_DEPLOY,
                ExecutionTaskStatus.DEPLOYING, ExecutionTaskStatus.DEPLOYED_AND_STARTED, user);
    }

    @Override
    protected void executeMainProcess() throws Exception {
        ExecutionTask executionTask = getExecutionTask();
        TalendRuntimeClient talendRuntimeClient = getTalendRuntimeClient();

        /* UNDEPLOYING */
        if (TalendRuntimeHelper.getInstance().isFeatureInstalled(executionTask, talendRuntimeClient)) {
            ConductorEsbTaskUndeployer conductorEsbUndeployer = new ConductorEsbTaskUndeployer(executionTask,
                    getSessionUser());
            conductorEsbUndeployer.execute();
        }

        /* DEPLOYING */
        String featuresFileUrl = executionTask.getFeaturesFileUrl();

        String featureName = executionTask.getFeatureName();
        String featureVersion = executionTask.getFeatureVersion();

        /* Repository */
        String archivaUrl = PropertiesLoaderProvider.getInstance().getString("scheduler.conf.archiva.url");
        String archivaUser = PropertiesLoaderProvider.getInstance().getString("scheduler.conf.archiva.username");
        String archivaPassword = PropertiesLoaderProvider.getInstance().getString("scheduler.conf.archiva.password");

        String repositoryName = executionTask.getRepositoryName();
        // The repository URL is derived from the configured base URL and the task's repository
        // name.
        String repositoryUrl = FeaturesFileParser.buildRepositoryUrl(archivaUrl, repositoryName);

        // The features file URL is rewritten to include the repository URL and credentials, and
        // that rewritten URL is the one installed.
        featuresFileUrl = FeaturesFileParser.addRepositoryUrlToMavenUrl(featuresFileUrl, repositoryUrl, archivaUser,
                archivaPassword);

        /* CONTEXT */
        EsbTaskPropertiesHandler esbTaskPropertiesHandler = new EsbTaskPropertiesHandler();
        // clear as well for deploy
        esbTaskPropertiesHandler.clearContextProperties(talendRuntimeClient, executionTask);
        // The task's context properties are sent only after the clear, so properties no longer on
        // the task do not remain on the runtime.
        esbTaskPropertiesHandler.sendContextProperties(talendRuntimeClient, executionTask);

        /* Install Feature */
        talendRuntimeClient.installFeature(featuresFileUrl, featureName, featureVersion);

        // Requires a non-null session user; the factory always passes its user argument through.
        BusinessLogger.logEvent(getSessionUser(), "businessLog.esbtask.deploy", getSessionUser().getLogin(),
                getExecutionTask());

    }

}
