/*
 * Backs a project edit form. Saving sends the bean through the project RPC proxy, whose callback
 * returns the stored ProjectBean, and a new form starts from an empty bean.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.services;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectBean;
import org.talend.gwttoolkit.client.module.form.FormService;

public class ProjectFormService extends FormService<ProjectBean> {

	public ProjectFormService(EventBus handlerMgr) {
		super(handlerMgr);
	}

	@Override
	protected void onSave(ProjectBean input, AsyncCallback<ProjectBean> callback) {
		// The callback receives the ProjectBean returned by saveProject rather than the input
		// instance.
		ProjectService.Util.getInstance().saveProject(input, callback);
	}

	@Override
	protected ProjectBean getBeanInstance() {
		return new ProjectBean();
	}

}
