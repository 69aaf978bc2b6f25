/*
 * Async mirror of RefProjectService. Each method takes the same arguments in the same order plus a
 * raw callback.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectBranchBean;

public interface RefProjectServiceAsync {

	/**
	 * Success delivers the List of ProjectBranchBean declared by the synchronous method, which the
	 * caller must cast.
	 */
	void getReferences(ProjectBean project, String branch, AsyncCallback callback);
	
	void addReference(int idProject, String branch, int idRefProject,String refBranch, AsyncCallback callBack);
	
	void removeReference(int idProject, String branch, int idRefProject,String refBranch, AsyncCallback callback);
	
	void addReferences(ProjectBranchBean[] references, ProjectBean project, String branch, AsyncCallback callback);

}
