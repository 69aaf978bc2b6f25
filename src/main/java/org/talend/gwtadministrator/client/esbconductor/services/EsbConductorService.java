/*
 * Synchronous GWT RPC contract, served at the relative path "esbConductor", for ESB conductor
 * features and per-execution properties. The repository, group id, artifact id and version lookups
 * narrow step by step, each taking the choices made in the steps before it. getFeature with those
 * four values then resolves a single FeatureBean. The property calls are all keyed by an execution
 * id. Util.getInstance builds the async proxy declared in EsbConductorServiceAsync, which client
 * code uses in place of this interface.
 */
package org.talend.gwtadministrator.client.esbconductor.services;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;

import org.talend.gwtadministrator.client.esbconductor.model.FeatureBean;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBean;
import org.talend.gwtadministrator.client.scheduler.model.task.PropertyBean;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;

@RemoteServiceRelativePath("esbConductor")
public interface EsbConductorService extends RemoteService {

    List<ExecutionTaskBean> getTasksRelatedToEsbApplications() throws ClientBusinessException, ClientSystemException;

    List<FeatureBean> getFeatures(String groupId, String artifactId) throws ClientBusinessException, ClientSystemException;

    FeatureBean getFeature(int id) throws ClientBusinessException, ClientSystemException;

    /**
     * Watch the parameter order: artifactId comes before groupId here, unlike in the lookup
     * methods below.
     */
    FeatureBean getFeature(String repository, String artifactId, String groupId, String version) throws ClientBusinessException,
            ClientSystemException;

    List<String> getRepositories() throws ClientBusinessException, ClientSystemException;

    /**
     * Second lookup step: takes a repository from the getRepositories list and returns the group
     * ids in it.
     */
    List<String> getGroupId(String repository) throws ClientBusinessException, ClientSystemException;

    List<String> getArtifactId(String repository, String groupId) throws ClientBusinessException, ClientSystemException;

    List<String> getVersion(String repository, String groupId, String artifactId) throws ClientBusinessException,
            ClientSystemException;

    /**
     * Declares no checked exceptions, unlike most of the methods here.
     */
    public String getArchivaURL();

    List<PropertyBean> getProperties(int executionId) throws ClientBusinessException, ClientSystemException;

    /**
     * Removes only the properties whose ids are listed; deleteAllProperties clears every property
     * of the execution.
     */
    void deleteProperties(int executionId, Integer[] deletedProperties) throws ClientBusinessException, ClientSystemException;

    void deleteAllProperties(int executionId) throws ClientBusinessException, ClientSystemException;

    /**
     * Returns the property list sent back by the server after the save, so callers can refresh
     * their view from it.
     */
    List<PropertyBean> saveProperties(int executionId, List<PropertyBean> properties) throws ClientBusinessException,
            ClientSystemException;

    List<PropertyBean> resetToDefaultProperties(int executionId) throws ClientBusinessException, ClientSystemException;

    public List<String> getListApplicationGroup() throws ClientBusinessException;

    FeatureBean pathToFeatureBean(String path) throws ClientBusinessException, ClientSystemException;

    public static class Util {

        public static EsbConductorServiceAsync getInstance() {
            return (EsbConductorServiceAsync) GWT.create(EsbConductorService.class);
        }
    }

}
