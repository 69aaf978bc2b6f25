/*
 * Supplies a reference-project grid. Refresh asks ProjectService for the reference list, and the
 * delete hook makes no call.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.services;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import java.util.List;

import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectBranchBean;
import org.talend.gwttoolkit.client.module.grid.GridService;

public class RefProjectGridService extends GridService<ProjectBranchBean> {

	public RefProjectGridService(EventBus teventBus) {
		super(teventBus);
	}

	protected void onRefresh(AsyncCallback<List<ProjectBranchBean>> asyncCallback) {
		// Uses getReferenceProjects rather than getRefProjects or getRefProjects2, which return
		// the same element type.
		ProjectService.Util.getInstance().getReferenceProjects(asyncCallback);
	}

	@Override
	protected ProjectBranchBean getBeanIstance() {
		return new ProjectBranchBean();
	}

	
	@Override
	protected void onDelete(ProjectBranchBean input, AsyncCallback<Void> asyncCallback) {
		//nothing to do
	}
}
