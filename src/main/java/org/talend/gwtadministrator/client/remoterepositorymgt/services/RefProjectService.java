/*
 * GWT RPC contract, served at the "refproject" path, for links between projects on specific
 * branches. It lists the references of one project branch, adds or removes a single reference
 * identified by both ids and both branch names, or adds a batch of references to one project
 * branch.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.services;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;

import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectBranchBean;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;

@RemoteServiceRelativePath("refproject")
public interface RefProjectService extends RemoteService {
	
	/**
	 * Holds the same path segment as the annotation, with a leading slash.
	 */
	public static final String SERVICE_URI = "/refproject";
	
	List<ProjectBranchBean> getReferences(ProjectBean project, String branch) throws ClientBusinessException, ClientSystemException;

	/**
	 * A reference is keyed by four values: the source project id and branch, and the target
	 * project id and branch.
	 */
	void addReference(int idProject, String branch, int idRefProject, String refBranch) throws ClientBusinessException,
			ClientSystemException;

	void removeReference(int idProject, String branch, int idRefProject, String refBranch) throws ClientBusinessException;

	/**
	 * The batch form identifies the source by the project bean and branch, while each array
	 * element gives a target.
	 */
	void addReferences(ProjectBranchBean[] references, ProjectBean project, String branch) throws ClientBusinessException;

	public static class Util {

		public static RefProjectServiceAsync getInstance() {
			// A new proxy is produced on every call.
			RefProjectServiceAsync instance = (RefProjectServiceAsync) GWT.create(RefProjectService.class);
			return instance;
		}
	}

}
