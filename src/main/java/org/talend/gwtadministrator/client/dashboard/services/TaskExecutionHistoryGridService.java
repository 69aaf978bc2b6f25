/*
 * Loads pages of task execution history for the dashboard grid. refresh takes a filter bean and a
 * filter paging config, and wraps the caller's callback together with an event-firing callback and
 * a logging callback in one composite. It passes all of this to the filter-aware onRefresh, which
 * issues the getExecutions RPC. Results come back as a PagingLoadResult holding one page of
 * TaskExecutionHistoryBean rows.
 */
package org.talend.gwtadministrator.client.dashboard.services;

import com.extjs.gxt.ui.client.data.FilterPagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionHistoryBean;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionHistoryFilterBean;
import org.talend.gwtadministrator.client.dashboard.view.modules.TaskExecutionHistorySubModule;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackClientLog;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackComposite;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackFireEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.module.grid.PagingGridService;

public class TaskExecutionHistoryGridService extends
		PagingGridService<TaskExecutionHistoryBean, PagingLoadResult<TaskExecutionHistoryBean>> {

	public TaskExecutionHistoryGridService(TaskExecutionHistorySubModule taskExecutionHistorySubModule, EventBus teventBus) {
		super(teventBus, false);
	}

	protected void onRefresh(PagingLoadConfig loadConfig, AsyncCallback<PagingLoadResult<TaskExecutionHistoryBean>> asyncCallback) {

	}
	
	/**
	 * Forwards filter and loadConfig unchanged to the server, so the page offset and size come
	 * from loadConfig.
	 */
	protected void onRefresh(TaskExecutionHistoryFilterBean filter, FilterPagingLoadConfig loadConfig,
			AsyncCallback<PagingLoadResult<TaskExecutionHistoryBean>> asyncCallback) {
		TaskExecutionHistoryService.Util.getInstance().getExecutions(filter, loadConfig, asyncCallback);
	}

	@Override
	protected TaskExecutionHistoryBean getBeanIstance() {
		return new TaskExecutionHistoryBean();
	}

	@Override
	protected void onDelete(TaskExecutionHistoryBean input, AsyncCallback<Void> asyncCallback) {

	}
	
	public void refresh(TaskExecutionHistoryFilterBean filter, FilterPagingLoadConfig loadConfig, AsyncCallback<PagingLoadResult<TaskExecutionHistoryBean>> callback,
			boolean showLogMessage) {
		AsyncCallbackClientLog<PagingLoadResult<TaskExecutionHistoryBean>> callbackLog;

		// With showLogMessage true, the logger gets success and failure texts; with false, its
		// no-argument form is used. Unlike the command-line grid, the message box setting is left
		// at the logger's default.
		if (showLogMessage)
			callbackLog = new AsyncCallbackClientLog<PagingLoadResult<TaskExecutionHistoryBean>>("Refresh Done", "Refresh Failed");
		else
			callbackLog = new AsyncCallbackClientLog<PagingLoadResult<TaskExecutionHistoryBean>>();

		// Uses the bus kept by the superclass, obtained through getEventBus, with the refresh
		// success and refresh failed SubModuleEvents.
		AsyncCallbackFireEvent<PagingLoadResult<TaskExecutionHistoryBean>> callbackFireEvent = new AsyncCallbackFireEvent<PagingLoadResult<TaskExecutionHistoryBean>>(
				getEventBus(), new SubModuleEvent(SubModuleEvent.EventType.OnServiceRefreshSuccess),
				new SubModuleEvent(SubModuleEvent.EventType.OnServiceRefreshFailed));

		// The caller's callback comes first in the array, followed by the event callback and the
		// log callback.
		AsyncCallbackComposite<PagingLoadResult<TaskExecutionHistoryBean>> callbackComposite = new AsyncCallbackComposite<PagingLoadResult<TaskExecutionHistoryBean>>(
				new AsyncCallback<?>[] { callback, callbackFireEvent, callbackLog });

		this.onRefresh(filter, loadConfig, callbackComposite);
	}
}
