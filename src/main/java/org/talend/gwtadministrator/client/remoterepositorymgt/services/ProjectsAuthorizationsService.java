/*
 * GWT RPC contract, served at the "projectsauthorizations" path, for reading and editing which
 * users hold which access on projects. It lists authorizations for one project or for all, reads
 * the type one login holds on a project, and adds, changes or deletes entries. Only the add,
 * change and delete methods declare ClientBusinessException.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.services;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;

import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectAuthorizationBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectBean;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;

@RemoteServiceRelativePath("projectsauthorizations")
public interface ProjectsAuthorizationsService extends RemoteService {
	List<ProjectAuthorizationBean> getAuthorizations(ProjectBean projectBean);

	List<ProjectAuthorizationBean> getAuthorizations();
	
	/**
	 * The authorization type travels as a plain String here and in changeAuthorization.
	 */
	String getTypeAuthorizations(ProjectBean projectBean, String login);

	/**
	 * Takes an array so that several authorizations are sent in one round trip.
	 */
	void addAuthorization(ProjectAuthorizationBean[] auths) throws ClientBusinessException;

	void changeAuthorization(ProjectAuthorizationBean auth, String type) throws ClientBusinessException;

	void deleteAuthorization(ProjectAuthorizationBean bean) throws ClientBusinessException;


	public static class Util {
		/**
		 * Creates the async instance of this service.
		 */
		public static ProjectsAuthorizationsServiceAsync getInstance() {
			// Each call creates a fresh async proxy through GWT.create.
			ProjectsAuthorizationsServiceAsync instance = (ProjectsAuthorizationsServiceAsync) GWT.create(ProjectsAuthorizationsService.class);
			return instance;
		}
	}
}
