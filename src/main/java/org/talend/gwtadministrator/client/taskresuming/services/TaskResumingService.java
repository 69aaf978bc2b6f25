package org.talend.gwtadministrator.client.taskresuming.services;

import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import org.talend.gwtadministrator.client.common.model.PageableArrayBean;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionHistoryBean;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionHistoryLightBean;
import org.talend.gwtadministrator.client.taskresuming.model.Hotspot;
import org.talend.gwtadministrator.client.taskresuming.model.TaskResumingBean;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;

/**
 * The path is relative to the GWT module base URL and must match where the server side of this
 * service is mapped.
 */
@RemoteServiceRelativePath("resumingTask")
public interface TaskResumingService extends RemoteService {

    /**
     * Each call makes a new proxy through GWT.create; callers do not share one instance.
     */
    static class Util {

        public static TaskResumingServiceAsync getInstance() {
            TaskResumingServiceAsync instance = (TaskResumingServiceAsync) GWT.create(TaskResumingService.class);
            return instance;
        }
    }

    /**
     * Refresh the task resuming data
     */
    void refreshData(int taskExecutionId) throws ClientBusinessException;

    /**
     * Return task execution history info by id
     */
    TaskExecutionHistoryLightBean getTaskExecutionHistoryLightById(int taskExecutionId) throws ClientBusinessException;

    /**
     * Return task execution history info by id
     */
    TaskExecutionHistoryBean getTaskExecutionHistoryById(int taskExecutionId) throws ClientBusinessException;

    /**
     * Return task execution history id by task id
     */
    Integer getTaskExecutionHistoryIdByTaskId(Integer taskId) throws ClientBusinessException;

    /**
     * Return resuming list with page and paging
     */
    TaskResumingBean[] getPagedTaskResumingBeans(int taskExecutionId, int page, int pageSize) throws ClientBusinessException;

    /**
     * Return resuming list with paging
     */
    PageableArrayBean<TaskResumingBean> getPageableTaskResumingBeans(int taskExecutionId, int offset, int limit)
            throws ClientBusinessException;

    /**
     * Return resuming list with paging
     */
    PagingLoadResult<TaskResumingBean> getTaskResumingBeans(int taskExecutionId, PagingLoadConfig pagingLoadConfig)
            throws ClientBusinessException;

    /**
     * Resume the selected job
     */
    String launchResuming(int taskExecutionId, String jobContext) throws ClientBusinessException;

    /**
     * Return task execution history id by pid
     */
    Integer checkTaskExecutionHistoryId(String pid) throws ClientBusinessException;

    /**
     * Create the hotspot bean by pid checkpoint
     */
    Hotspot getHotspotById(int taskExecutionId, String pid) throws ClientBusinessException;

    /**
     * Return task execution history id by pid
     */
    Integer getTaskExecutionHistoryIdByPid(String pid) throws ClientBusinessException;

}
