/*
 * Async mirror of ProjectService. Each method repeats the synchronous parameters in the same order
 * and adds a trailing callback that receives the return value or the thrown exception. Parameter
 * names differ in places (trySVN, login), but types and positions match. Several callbacks are
 * raw-typed, so their success values must be cast to the type the synchronous method declares.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.talend.gwtadministrator.client.businessmodeler.model.ProjectAuthBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectBean;

public interface ProjectServiceAsync {

	void getInitialisedProjectsAuth(boolean trySVN, String userName, AsyncCallback<List<ProjectAuthBean>> callback);

	
	void getProjects(boolean advanced, AsyncCallback<List<ProjectBean>> callback);
	
	void getProjectsWithCheckSvnConnection(boolean trySvnConnection, AsyncCallback<List<ProjectBean>> callback);

	void getProjectsAuth(boolean trySvnConnection, String login, AsyncCallback<List<ProjectAuthBean>> callback);
	
	void getProjectsAuthById(boolean trySvnConnection, int id, String login, AsyncCallback<ProjectAuthBean> callback);


	/**
	 * The success value is the List of ProjectBranchBean declared by the synchronous method, and
	 * the caller must cast it.
	 */
	void getRefProjects(AsyncCallback callback);
	
	void getRefProjects2(AsyncCallback callback);

	/**
	 * On success the callback gets the saved ProjectBean returned by the server.
	 */
	void saveProject(ProjectBean project, AsyncCallback callback);

	void deleteProject(ProjectBean project, AsyncCallback callback);

	void checkProject(ProjectBean project, AsyncCallback callback);

	void checkProjectConnection(ProjectBean project, AsyncCallback callback);

	/**
	 * Success delivers a ProjectBean, per the synchronous signature.
	 */
	void getDefaultBean(AsyncCallback callback);

	void isAdvancedSettingsAuthorized(AsyncCallback<Boolean> callback);

	void getReferenceProjects(AsyncCallback callback);

	void isUsedInReference(int projectId, AsyncCallback<Boolean> callback);

	void getExistingBranches(int projectId, AsyncCallback<List<String>> callback);

	/**
	 * Success delivers a Boolean. Failures may arrive as ClientBusinessException or
	 * ClientSystemException.
	 */
	void createBranch(int projectId, String branchName, String sourceBranch, AsyncCallback callback);

	void deleteSVNPath(int projectId, String path, AsyncCallback callback);
	
}
