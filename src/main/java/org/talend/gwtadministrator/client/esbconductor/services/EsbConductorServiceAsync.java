/*
 * Asynchronous counterpart of EsbConductorService, used by client code. Each method takes the same
 * arguments as its synchronous twin, plus an AsyncCallback that receives the result; Void is used
 * where the synchronous method returns nothing. Results and server exceptions arrive through
 * onSuccess and onFailure rather than as return values and throws.
 */
package org.talend.gwtadministrator.client.esbconductor.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.talend.gwtadministrator.client.esbconductor.model.FeatureBean;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBean;
import org.talend.gwtadministrator.client.scheduler.model.task.PropertyBean;

public interface EsbConductorServiceAsync {

    void getTasksRelatedToEsbApplications(AsyncCallback<List<ExecutionTaskBean>> callback);

    void getFeatures(String groupId, String artifactId, AsyncCallback<List<FeatureBean>> callback);

    void getFeature(int id, AsyncCallback<FeatureBean> callback);
    
    /**
     * Keeps the synchronous order, with artifactId before groupId; swapping the two still
     * compiles, because both are strings.
     */
    void getFeature(String repository, String artifactId, String groupId, String version, AsyncCallback<FeatureBean> callback);

    void getRepositories(AsyncCallback<List<String>> callback);

    void getGroupId(String repository, AsyncCallback<List<String>> callback);

    void getArtifactId(String repository, String groupId, AsyncCallback<List<String>> callback);

    void getVersion(String repository, String groupId, String artifactId, AsyncCallback<List<String>> callback);

    void deleteProperties(int executionId, Integer[] deletedProperties, AsyncCallback<Void> callback);

    void deleteAllProperties(int executionId, AsyncCallback<Void> callback);

    void getArchivaURL(AsyncCallback<String> callback);

    /**
     * Named taskId here, but it sits in the same position as executionId in the synchronous
     * method.
     */
    void getProperties(int taskId, AsyncCallback<List<PropertyBean>> callback);

    void saveProperties(int taskId, List<PropertyBean> properties, AsyncCallback<List<PropertyBean>> callback);
    
    void resetToDefaultProperties(int taskId, AsyncCallback<List<PropertyBean>> callback);
    
    void getListApplicationGroup(AsyncCallback<List<String>> allApplicationGroups);

    void pathToFeatureBean(String path, AsyncCallback<FeatureBean> callback);
}
