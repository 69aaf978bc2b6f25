/*
 * Binds the generic form service to ConnectionBean: new forms start from a fresh ConnectionBean,
 * and saving sends the bean to the server through the ConnectionsService RPC.
 */
package org.talend.gwtadministrator.client.dashboard.services;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import org.talend.gwtadministrator.client.dashboard.model.ConnectionBean;
import org.talend.gwttoolkit.client.module.form.FormService;

public class ConnectionsFormService extends FormService<ConnectionBean> {

	public ConnectionsFormService(EventBus handlerMgr) {
		super(handlerMgr);
	}

	@Override
	protected ConnectionBean getBeanInstance() 
	{
		return new ConnectionBean();
	}

	@Override
	protected void onSave(ConnectionBean input, AsyncCallback<ConnectionBean> callback) 
	{
		// The callback receives the bean returned by saveConnection, or a failure such as
		// ClientBusinessException through onFailure.
		ConnectionsService.Util.getInstance().saveConnection(input, callback);
	}

}
