/*
 * Loads and deletes projects for a grid through ProjectService. It passes the base class an extra
 * true flag at construction.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.services;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import java.util.List;

import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectBean;
import org.talend.gwttoolkit.client.module.grid.GridService;

public class ProjectGridService extends GridService<ProjectBean> {

	public ProjectGridService(EventBus teventBus) {
		// The second argument, true, is interpreted by GridService. The other grid services in
		// this package use the one-argument constructor.
		super(teventBus, true);
	}

	protected void onRefresh(AsyncCallback<List<ProjectBean> > asyncCallback) {
		// Passes trySvnConnection as false, so the listing is requested without testing each
		// project's SVN connection.
		ProjectService.Util.getInstance().getProjectsWithCheckSvnConnection(false, asyncCallback);

	}

	@Override
	protected void onDelete(ProjectBean input, AsyncCallback<Void> asyncCallback) {
		// The whole bean is sent, not just its id.
		ProjectService.Util.getInstance().deleteProject(input,asyncCallback);
	}

	@Override
	protected ProjectBean getBeanIstance() {
		return new ProjectBean();
	}

}
