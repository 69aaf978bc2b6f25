/*
 * Async mirror of ProjectsAuthorizationsService. Every method adds a trailing callback and returns
 * before the server answers.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectAuthorizationBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectBean;

public interface ProjectsAuthorizationsServiceAsync {
	

	void getAuthorizations(ProjectBean projectBean, AsyncCallback<List<ProjectAuthorizationBean>> callback);
	

	void getAuthorizations(AsyncCallback<List<ProjectAuthorizationBean>> callback);
	
	/**
	 * The callback is typed Void, so success carries null and only completion matters.
	 */
	void addAuthorization(ProjectAuthorizationBean[] auths, AsyncCallback<Void> callback);
	
	/**
	 * The callback is raw here and in deleteAuthorization, and both synchronous methods return
	 * void.
	 */
	void changeAuthorization(ProjectAuthorizationBean auth, String type, AsyncCallback callback);
	
	void deleteAuthorization(ProjectAuthorizationBean bean, AsyncCallback callback);


	/**
	 * Success delivers the type String for that login on that project.
	 */
	void getTypeAuthorizations(ProjectBean projectBean, String login,
			AsyncCallback<String> callback);


}
