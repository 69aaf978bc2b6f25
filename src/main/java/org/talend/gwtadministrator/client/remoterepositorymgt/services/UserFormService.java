/*
 * Backs a user edit form. Saving sends the AdminUserBean to UserService, whose callback returns
 * the saved bean, and a new form starts from an empty AdminUserBean.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.services;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import org.talend.gwtadministrator.client.remoterepositorymgt.model.AdminUserBean;
import org.talend.gwttoolkit.client.module.form.FormService;

public class UserFormService extends FormService<AdminUserBean> {

	public UserFormService(EventBus handlerMgr) {
		super(handlerMgr);
	}

	@Override
	protected AdminUserBean getBeanInstance() {
		return new AdminUserBean();
	}

	@Override
	protected void onSave(AdminUserBean input, AsyncCallback<AdminUserBean> callback) {
		// The callback receives the bean that saveUser returns, not the input instance.
		UserService.Util.getInstance().saveUser(input, callback);

	}
}
