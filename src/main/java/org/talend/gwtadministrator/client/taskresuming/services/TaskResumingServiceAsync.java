/*
 * Asynchronous counterpart of TaskResumingService. Each method takes the same arguments as its
 * synchronous twin plus an AsyncCallback and returns void; the result or the declared
 * ClientBusinessException arrives later through the callback's onSuccess or onFailure. Instances
 * come from TaskResumingService.Util.getInstance, which calls GWT.create on the synchronous
 * interface. The grid service uses getTaskResumingBeans to fill each page of checkpoint rows.
 */
package org.talend.gwtadministrator.client.taskresuming.services;

import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.google.gwt.user.client.rpc.AsyncCallback;

import org.talend.gwtadministrator.client.common.model.PageableArrayBean;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionHistoryBean;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionHistoryLightBean;
import org.talend.gwtadministrator.client.taskresuming.model.Hotspot;
import org.talend.gwtadministrator.client.taskresuming.model.TaskResumingBean;

/**
 * GWT RPC pairs this interface with TaskResumingService name by name and argument by argument. A
 * change here needs the same change there, with the return type moved into the callback's type
 * parameter, or the GWT compiler rejects the pair.
 */
public interface TaskResumingServiceAsync {

    /**
     * @see org.talend.gwtadministrator.client.taskresuming.services.TaskResumingService#refreshData(int)
     */
    void refreshData(int taskExecutionId, AsyncCallback<Void> callback);

    /**
     * @see org.talend.gwtadministrator.client.taskresuming.services.TaskResumingService#getTaskExecutionHistoryLightById
     *      (int)
     */
    void getTaskExecutionHistoryLightById(int taskExecutionId, AsyncCallback<TaskExecutionHistoryLightBean> callback);

    /**
     * @see org.talend.gwtadministrator.client.taskresuming.services.TaskResumingService#getTaskExecutionHistoryById
     *      (int)
     */
    void getTaskExecutionHistoryById(int taskExecutionId, AsyncCallback<TaskExecutionHistoryBean> callback);

    /**
     * @see org.talend.gwtadministrator.client.taskresuming.services.TaskResumingService#
     *      getTaskExecutionHistoryIdByTaskId(java.lang.Integer)
     */
    void getTaskExecutionHistoryIdByTaskId(Integer taskId, AsyncCallback<Integer> callback);

    /**
     * @see org.talend.gwtadministrator.client.taskresuming.services.TaskResumingService#
     *      getPagedTaskResumingBeans(int, int, int)
     */
    void getPagedTaskResumingBeans(int taskExecutionId, int page, int pageSize, AsyncCallback<TaskResumingBean[]> callback);

    /**
     * @see org.talend.gwtadministrator.client.taskresuming.services.TaskResumingService#
     *      getPageableTaskResumingBeans(int, int, int)
     */
    void getPageableTaskResumingBeans(int taskExecutionId, int offset, int limit,
            AsyncCallback<PageableArrayBean<TaskResumingBean>> callback);

    /**
     * @see org.talend.gwtadministrator.client.taskresuming.services.TaskResumingService#
     *      getTaskResumingBeans(int, com.extjs.gxt.ui.client.data.PagingLoadConfig)
     */
    void getTaskResumingBeans(int taskExecutionId, PagingLoadConfig loadConfig,
            AsyncCallback<PagingLoadResult<TaskResumingBean>> callback);

    /**
     * @see org.talend.gwtadministrator.client.taskresuming.services.TaskResumingService#launchResuming(int, java.lang.String)
     */
    void launchResuming(int taskExecutionId, String jobContext, AsyncCallback<String> callback);

    /**
     * @see org.talend.gwtadministrator.client.taskresuming.services.TaskResumingService#
     *      checkTaskExecutionHistoryId(java.lang.String)
     */
    void checkTaskExecutionHistoryId(String pid, AsyncCallback<Integer> callback);

    /**
     * @see org.talend.gwtadministrator.client.taskresuming.services.TaskResumingService#
     *      getHotspotById(int, java.lang.String)
     */
    void getHotspotById(int taskExecutionId, String pid, AsyncCallback<Hotspot> callback);

    /**
     * @see org.talend.gwtadministrator.client.taskresuming.services.TaskResumingService#
     *      getTaskExecutionHistoryIdByPid(java.lang.String)
     */
    void getTaskExecutionHistoryIdByPid(String pid, AsyncCallback<Integer> callback);
}
