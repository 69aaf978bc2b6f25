/*
 * Asynchronous counterpart of TaskExecutionHistoryService: each method repeats the sync parameters
 * and ends with a callback. Typed callbacks carry the PagingLoadResult and the start positions,
 * which are the int results of the sync methods boxed as Integer.
 */
package org.talend.gwtadministrator.client.dashboard.services;

import com.extjs.gxt.ui.client.data.FilterPagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.google.gwt.user.client.rpc.AsyncCallback;

import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionHistoryBean;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionHistoryFilterBean;

public interface TaskExecutionHistoryServiceAsync {

	void getExecutions(TaskExecutionHistoryFilterBean filter, FilterPagingLoadConfig loadConfig,
			AsyncCallback<PagingLoadResult<TaskExecutionHistoryBean>> callback);

	void getStartItemPositionForCurrentDate(TaskExecutionHistoryFilterBean filter, int pageSize,
			AsyncCallback<Integer> callback);

	void getStartItemPositionForDate(TaskExecutionHistoryFilterBean filter, int pageSize, String date, String timezone,
			AsyncCallback<Integer> callback);

	/**
	 * The raw callback completes with no useful value, since requestTaskRun returns void.
	 */
	void requestTaskRun(int task_id, AsyncCallback callback);

}
