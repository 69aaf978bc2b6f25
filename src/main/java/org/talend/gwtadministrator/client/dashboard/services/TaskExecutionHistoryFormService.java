/*
 * Adapts the generic form service to task execution history entries by passing the event bus to
 * FormService and handing it a new TaskExecutionHistoryBean each time one is requested.
 */
package org.talend.gwtadministrator.client.dashboard.services;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionHistoryBean;
import org.talend.gwttoolkit.client.module.form.FormService;

public class TaskExecutionHistoryFormService extends FormService<TaskExecutionHistoryBean> {

	public TaskExecutionHistoryFormService(EventBus handlerMgr) {
		super(handlerMgr);
	}

	@Override
	protected TaskExecutionHistoryBean getBeanInstance() {
		// A fresh bean on every call keeps form instances from sharing state.
		return new TaskExecutionHistoryBean();
	}
	
	@Override
	protected void onSave(TaskExecutionHistoryBean input, AsyncCallback<TaskExecutionHistoryBean> callback) {

	}
}
