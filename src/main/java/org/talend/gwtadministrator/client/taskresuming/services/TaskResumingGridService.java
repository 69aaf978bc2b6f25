/*
 * Paging grid service for task resuming rows. The grid's refresh path calls onRefresh, which
 * forwards the paging config to the remote resuming service for the execution history id set
 * beforehand.
 */
package org.talend.gwtadministrator.client.taskresuming.services;

import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import org.talend.gwtadministrator.client.taskresuming.model.TaskResumingBean;
import org.talend.gwttoolkit.client.module.grid.PagingGridService;

public class TaskResumingGridService extends PagingGridService<TaskResumingBean, PagingLoadResult<TaskResumingBean>> {

	private Integer taskExecutionHistoryId;

	public TaskResumingGridService(EventBus teventBus) {
		super(teventBus, false);
	}

	public Integer getTaskExecutionHistoryId() {
		return taskExecutionHistoryId;
	}

	public void setTaskExecutionHistoryId(Integer taskExecutionHistoryId) {
		this.taskExecutionHistoryId = taskExecutionHistoryId;
	}

	@Override
	protected void onDelete(TaskResumingBean input, AsyncCallback<Void> asyncCallback) {

	}

	@Override
	protected TaskResumingBean getBeanIstance() {
		return new TaskResumingBean();
	}

	/**
	 * When no execution history id has been set, no remote call is made and the callback is not
	 * invoked, so the refresh gets no result from this method.
	 */
	protected void onRefresh(PagingLoadConfig loadConfig, AsyncCallback<PagingLoadResult<TaskResumingBean>> asyncCallback) {
		if (this.taskExecutionHistoryId != null) {
			TaskResumingService.Util.getInstance().getTaskResumingBeans(this.taskExecutionHistoryId, loadConfig, asyncCallback);
		}
	}

}
