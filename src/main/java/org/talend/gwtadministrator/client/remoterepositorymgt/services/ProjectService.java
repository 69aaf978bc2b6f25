/*
 * GWT RPC contract, served at the "project" path, for project administration. It covers listing
 * projects with or without an SVN connection check, saving, checking and deleting them, reading
 * reference projects, managing SVN branches and paths, and reading per-user project
 * authorizations. Failures are declared as ClientBusinessException and, on some methods,
 * ClientSystemException. Client code calls through Util.getInstance(), which returns the
 * ProjectServiceAsync proxy.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.services;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;

import org.talend.gwtadministrator.client.businessmodeler.model.ProjectAuthBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectBranchBean;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;

@RemoteServiceRelativePath("project")
public interface ProjectService extends RemoteService {

	List<ProjectBean> getProjects(boolean advanced) throws ClientBusinessException;
	
	/**
	 * trySvnConnection selects whether the listing also tests each project's SVN connection. The
	 * project grid passes false.
	 */
	public List<ProjectBean> getProjectsWithCheckSvnConnection(boolean trySvnConnection) throws ClientBusinessException;

	List<ProjectBranchBean> getRefProjects() throws ClientBusinessException;
	
	List<ProjectBranchBean> getRefProjects2() throws ClientBusinessException;

	ProjectBean saveProject(ProjectBean project) throws ClientBusinessException, ClientSystemException;

	void deleteProject(ProjectBean project) throws ClientBusinessException;

	void checkProject(ProjectBean project) throws ClientBusinessException;

	void checkProjectConnection(ProjectBean project) throws ClientBusinessException, ClientSystemException;

	ProjectBean getDefaultBean();

	Boolean isAdvancedSettingsAuthorized();

	/**
	 * Same element type as getRefProjects and getRefProjects2. The reference-project grid uses
	 * this one.
	 */
	List<ProjectBranchBean> getReferenceProjects() throws ClientBusinessException;

	/**
	 * Takes the numeric project id rather than a bean, and answers with a boxed Boolean.
	 */
	Boolean isUsedInReference(int projectId) throws ClientBusinessException;

	List<String> getExistingBranches(int projectId) throws ClientBusinessException, ClientSystemException;

	/**
	 * sourceBranch names the existing branch the new branch is created from. The answer is a boxed
	 * Boolean.
	 */
	Boolean createBranch(int projectId, String branchName, String sourceBranch) throws ClientBusinessException, ClientSystemException;

	Boolean deleteSVNPath(int projectId, String path) throws ClientBusinessException, ClientSystemException;

	/**
	 * The String parameter is named id here but login in the async interface. Both carry the same
	 * value by position.
	 */
	public List<ProjectAuthBean> getProjectsAuth(boolean trySvnConnection, String id) throws ClientSystemException, ClientBusinessException;
	
	/**
	 * Fetches a single project's authorization by its numeric id for the given login.
	 */
	public ProjectAuthBean getProjectsAuthById(boolean trySvnConnection, int id, String login) throws ClientSystemException, ClientBusinessException;

	public List<ProjectAuthBean> getInitialisedProjectsAuth(boolean trySvnConnection, String userName) throws ClientSystemException, ClientBusinessException;
	
	public static class Util {
		/**
		 * Creates the async instance of this service.
		 */
		public static ProjectServiceAsync getInstance() {
			// A new proxy is produced on every call, so callers that want to reuse one must keep
			// it themselves.
			ProjectServiceAsync instance = (ProjectServiceAsync) GWT.create(ProjectService.class);
			return instance;
		}
	}

}
