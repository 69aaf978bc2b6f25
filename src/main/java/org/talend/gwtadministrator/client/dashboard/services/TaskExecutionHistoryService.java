/*
 * Declares the GWT-RPC contract at the taskExecutionHistory path for paged, filtered execution
 * history, page start positions by date, and requests to run a task. Util obtains the asynchronous
 * proxy; unlike the other services here it needs no cast, because GWT.create is generic in its
 * return type.
 */
package org.talend.gwtadministrator.client.dashboard.services;

import com.extjs.gxt.ui.client.data.FilterPagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionHistoryBean;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionHistoryFilterBean;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;

@RemoteServiceRelativePath("taskExecutionHistory")
public interface TaskExecutionHistoryService extends RemoteService {

	PagingLoadResult<TaskExecutionHistoryBean> getExecutions(TaskExecutionHistoryFilterBean filter,
			FilterPagingLoadConfig loadConfig) throws ClientBusinessException;

	/**
	 * Returns a plain int; the async version delivers it boxed as an Integer.
	 */
	int getStartItemPositionForCurrentDate(TaskExecutionHistoryFilterBean filter, int pageSize)
			throws ClientBusinessException;

	/**
	 * The date and timezone arrive as plain strings alongside the filter and page size.
	 */
	int getStartItemPositionForDate(TaskExecutionHistoryFilterBean filter, int pageSize, String date, String timezone)
			throws ClientBusinessException;

	void requestTaskRun(int task_id) throws ClientBusinessException;

	public static class Util {

		public static TaskExecutionHistoryServiceAsync getInstance() {
			TaskExecutionHistoryServiceAsync instance = GWT.create(TaskExecutionHistoryService.class);
			return instance;
		}
	}

}
