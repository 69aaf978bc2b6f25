/*
 * Adapts the generic form service to CommandBean for the command-line dashboard by passing the
 * event bus to FormService and handing it fresh beans when asked.
 */
package org.talend.gwtadministrator.client.dashboard.services;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import org.talend.gwtadministrator.client.dashboard.model.CommandBean;
import org.talend.gwttoolkit.client.module.form.FormService;

public class CommandLineDashboardFormService extends FormService<CommandBean> {

	public CommandLineDashboardFormService(EventBus handlerMgr) {
		super(handlerMgr);
	}

	@Override
	protected void onSave(CommandBean input, AsyncCallback<CommandBean> callback) {
	}

	@Override
	protected CommandBean getBeanInstance() {
		// A new bean from the no-argument constructor on every call, so no instance is shared
		// between forms.
		return new CommandBean(); 
	}

}
