/*
 * Serves the ESB conductor screens over GWT RPC by delegating to two back ends. EsbTaskViewAdapter
 * handles tasks, features and the properties of a task execution. ArchivaBrowserBusiness lets the
 * client browse a Maven repository step by step: repositories, then group ids, then artifact ids,
 * then versions. Each step's arguments are the choices made in the steps before it. Most calls
 * catch every Throwable and pass it to the inherited processException. The calls that return
 * properties, the task list and the application groups let their exceptions propagate as declared.
 * The session user limits the task list and the application groups.
 */
package org.talend.gwtadministrator.server.esbconductor.services;

import java.util.ArrayList;
import java.util.List;

import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.esbconductor.business.ArchivaBrowserBusiness;
import org.talend.administrator.esbconductor.business.feature.MavenUrlParser;
import org.talend.gwtadministrator.client.esbconductor.model.FeatureBean;
import org.talend.gwtadministrator.client.esbconductor.services.EsbConductorService;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBean;
import org.talend.gwtadministrator.client.scheduler.model.task.PropertyBean;
import org.talend.gwtadministrator.server.LoggedAndLicenseCheckRemoteServiceServlet;
import org.talend.gwtadministrator.server.esbconductor.view.EsbTaskViewAdapter;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;

public class EsbConductorServiceImpl extends LoggedAndLicenseCheckRemoteServiceServlet implements EsbConductorService {

    private static final long serialVersionUID = 8474029413622415741L;

    /**
     * Only tasks whose application type is ROUTE, SERVICE or GENERIC are returned, and only those
     * the session user can see through the adapter.
     */
    @Override
    public List<ExecutionTaskBean> getTasksRelatedToEsbApplications() throws ClientBusinessException, ClientSystemException {
        return EsbTaskViewAdapter.getInstance().getExecutionTasks(getSessionUser(), ApplicationType.ROUTE,
                ApplicationType.SERVICE, ApplicationType.GENERIC);
    }

    /**
     * @param groupId the repository name
     * @param artifactId the features file URL
     */
    @Override
    public List<FeatureBean> getFeatures(String groupId, String artifactId) throws ClientBusinessException,
            ClientSystemException {
        // Catching Throwable lets processException turn any failure into the client exception
        // types, runtime errors included. The null return is reached only if processException
        // returns without throwing, and the same holds for every method in this class that uses
        // this pattern.
        try {
            return EsbTaskViewAdapter.getInstance().getFeatureBeanList(groupId, artifactId);
        } catch (Throwable e) {
            processException(e);
            return null;
        }
    }

    @Override
    public FeatureBean getFeature(int id) throws ClientBusinessException, ClientSystemException {
        try {
            return EsbTaskViewAdapter.getInstance().getFeatureBean(id);
        } catch (Throwable e) {
            processException(e);
            return null;
        }
    }

    /**
     * @param repository the repository name
     * @param artifactId the features file URL
     * @param groupId the feature name
     * @param version the feature version
     */
    @Override
    public FeatureBean getFeature(String repository, String artifactId, String groupId, String version)
            throws ClientBusinessException, ClientSystemException {
        try {
            // The adapter takes a fifth argument, and this overload always passes null for it.
            return EsbTaskViewAdapter.getInstance().getFeatureBean(repository, artifactId, groupId, version, null);
        } catch (Throwable e) {
            processException(e);
            return null;
        }
    }

    @Override
    public List<String> getRepositories() throws ClientBusinessException, ClientSystemException {
        try {
            // Copying into a new ArrayList makes the client always receive a plain ArrayList,
            // whatever collection type the browser returns.
            return new ArrayList<String>(ArchivaBrowserBusiness.getRepositories());
        } catch (Throwable e) {
            processException(e);
            return null;
        }
    }

    @Override
    public List<String> getGroupId(String repository) throws ClientBusinessException, ClientSystemException {
        try {
            // Second browsing step. It lists the group ids of one repository, which comes from the
            // getRepositories result.
            return new ArrayList<String>(ArchivaBrowserBusiness.getGroupId(repository));
        } catch (Throwable e) {
            processException(e);
            return null;
        }
    }

    @Override
    public List<String> getArtifactId(String repository, String groupId) throws ClientBusinessException,
            ClientSystemException {
        try {
            // Third step. It needs both the repository and a group id from the step before.
            return new ArrayList<String>(ArchivaBrowserBusiness.getArtifactId(repository, groupId));
        } catch (Throwable e) {
            processException(e);
            return null;
        }
    }

    @Override
    public List<String> getVersion(String repository, String groupId, String artifactId) throws ClientBusinessException,
            ClientSystemException {
        try {
            // Last step. The versions of one artifact are identified by repository, group id and
            // artifact id.
            return new ArrayList<String>(ArchivaBrowserBusiness.getVersion(repository, groupId, artifactId));
        } catch (Throwable e) {
            processException(e);
            return null;
        }
    }

    @Override
    public String getArchivaURL() {
        // The value is returned exactly as stored under scheduler.conf.archiva.url. It is null or
        // empty if the key is unset, depending on the properties loader.
        return PropertiesLoaderProvider.getInstance().getString("scheduler.conf.archiva.url");
    }

    @Override
    public List<PropertyBean> getProperties(int executionId) throws ClientBusinessException, ClientSystemException {
        // This method and the next three are not wrapped in try/catch. Their exceptions reach the
        // RPC layer directly, so only the declared client exceptions reach the client as such.
        return EsbTaskViewAdapter.getInstance().getListProperties(executionId);
    }

    @Override
    public void deleteProperties(int executionId, Integer[] deletedProperties) throws ClientBusinessException,
            ClientSystemException {
        // Only the properties whose ids are in deletedProperties are removed. deleteAllProperties
        // clears the whole set for the execution.
        EsbTaskViewAdapter.getInstance().deleteProperties(executionId, deletedProperties);
    }

    @Override
    public void deleteAllProperties(int executionId) throws ClientBusinessException, ClientSystemException {
        EsbTaskViewAdapter.getInstance().deleteAllProperties(executionId);
    }

    @Override
    public List<PropertyBean> saveProperties(int executionId, List<PropertyBean> properties) throws ClientBusinessException,
            ClientSystemException {
        // The adapter's returned list is passed straight back, so the client sees the properties
        // as the adapter saved them.
        return EsbTaskViewAdapter.getInstance().saveProperties(executionId, properties);
    }

    @Override
    public List<PropertyBean> resetToDefaultProperties(int executionId) throws ClientBusinessException,
            ClientSystemException {
        try {
            // Unlike the other property calls, a failure here is routed through processException.
            return EsbTaskViewAdapter.getInstance().resetToDefaultProperties(executionId);
        } catch (Throwable e) {
            processException(e);
            return null;
        }
    }

    @Override
    public List<String> getListApplicationGroup() throws ClientBusinessException {
        // The groups are computed for the session user, so different users can get different
        // lists.
        return EsbTaskViewAdapter.getInstance().getListApplicationGroup(getSessionUser());
    }

    /**
     * @param path a features file URL in the Maven form (mvn:group/artifact/version/...)
     * @return the feature with its group, artifact and version
     */
    @Override
    public FeatureBean pathToFeatureBean(String path) throws ClientBusinessException, ClientSystemException {
        try {
            // Surrounding spaces are dropped before the prefix test. The test is case-sensitive,
            // so "MVN:" is not removed. For example, " mvn:org.example/features/1.0/xml " becomes
            // "org.example/features/1.0/xml" before it is parsed. A null path fails here, and the
            // failure goes to processException like any parse error.
            String mavenPath = path.trim();
            if (mavenPath.startsWith("mvn:")) {
                mavenPath = mavenPath.substring("mvn:".length());
            }
            MavenUrlParser parser = new MavenUrlParser(mavenPath);
            FeatureBean featureBean = new FeatureBean();
            featureBean.setGroup(parser.getGroupId());
            featureBean.setArtifact(parser.getArtifact());
            featureBean.setVersion(parser.getVersion());
            return featureBean;
        } catch (Throwable e) {
            processException(e);
            return null;
        }
    }
}
