/*
 * Backs the task resuming screens over GWT RPC. Its calls look up task executions and turn them
 * into client beans. They page through the resuming checkpoints of an execution, start a resumed
 * run, and map run identifiers back to execution ids. launchResuming returns a request id, and the
 * client then calls checkTaskExecutionHistoryId with it until the new execution is recorded. Only
 * refreshData and launchResuming send failures through processException; the other calls let
 * exceptions propagate.
 */
package org.talend.gwtadministrator.server.taskresuming.services;

import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;

import java.util.List;

import org.talend.administrator.scheduler.persistence.helper.ExecutionTaskHelper;
import org.talend.administrator.scheduler.persistence.helper.TaskExecutionHistoryHelper;
import org.talend.administrator.taskresuming.business.ProcessItemLoader;
import org.talend.administrator.taskresuming.business.TaskResumingHandler;
import org.talend.administrator.taskresuming.business.executionlog.ResumingLogReader;
import org.talend.administrator.taskresuming.model.processlog.ResumingFileLogBean;
import org.talend.gwtadministrator.client.common.model.PageableArrayBean;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionHistoryBean;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionHistoryLightBean;
import org.talend.gwtadministrator.client.taskresuming.model.Hotspot;
import org.talend.gwtadministrator.client.taskresuming.model.TaskResumingBean;
import org.talend.gwtadministrator.client.taskresuming.services.TaskResumingService;
import org.talend.gwtadministrator.server.LoggedAndLicenseCheckRemoteServiceServlet;
import org.talend.gwtadministrator.server.dashboard.view.TaskExecutionHistoryViewAdapter;
import org.talend.gwtadministrator.server.taskresuming.view.TaskResumingViewAdapter;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.TaskExecutionHistory;

public class TaskResumingServiceImpl extends LoggedAndLicenseCheckRemoteServiceServlet implements TaskResumingService {

    private static final long serialVersionUID = 3265437286912584781L;

    @Override
    public void refreshData(int taskExecutionId) throws ClientBusinessException {
        try {
            // The loader is requested for the execution with its flag set to true. The returned
            // loader is discarded, so the call is made only for what obtaining the loader does.
            ProcessItemLoader.getInstance(taskExecutionId, true);
        } catch (Throwable e) {
            processException(e);
        }
    }

    @Override
    public TaskExecutionHistoryLightBean getTaskExecutionHistoryLightById(int taskExecutionId) throws ClientBusinessException {
        // The light bean carries only id, the two statuses, task label and start date. An unknown
        // id gives null.
        TaskExecutionHistory execution = TaskExecutionHistoryHelper.getInstance().findById(taskExecutionId);
        if (execution == null) {
            return null;
        }
        TaskExecutionHistoryLightBean bean = new TaskExecutionHistoryLightBean();
        bean.setId(execution.getId());
        bean.setBasicStatus(execution.getBasicStatus());
        bean.setDetailedStatus(execution.getDetailedStatus());
        bean.setTaskLabel(execution.getTaskLabel());
        bean.setTaskStartDate(execution.getTaskStartDate());
        return bean;
    }

    @Override
    public TaskExecutionHistoryBean getTaskExecutionHistoryById(int taskExecutionId) throws ClientBusinessException {
        TaskExecutionHistory execution = TaskExecutionHistoryHelper.getInstance().findById(taskExecutionId);
        // An unknown id gives null rather than an empty bean.
        return execution == null ? null : TaskExecutionHistoryViewAdapter.getInstance().hib2Gwt(execution);
    }

    @Override
    public Integer getTaskExecutionHistoryIdByTaskId(Integer taskId) throws ClientBusinessException {
        ExecutionTask task = ExecutionTaskHelper.getInstance().findById(taskId, false);
        // The last execution of the task is looked up only if the task exists. A missing task or a
        // task with no execution both give null.
        TaskExecutionHistory execution = task == null ? null : TaskResumingHandler.getInstance().getLastExecution(task);
        return execution == null ? null : execution.getId();
    }

    @Override
    public TaskResumingBean[] getPagedTaskResumingBeans(int taskExecutionId, int page, int pageSize)
            throws ClientBusinessException {
        // The page number is zero-based and becomes an offset. For example, page 3 with a page
        // size of 20 asks for rows 60 to 79.
        return TaskResumingViewAdapter.getInstance().getPagedTaskResumingBeans(taskExecutionId, page * pageSize, pageSize);
    }

    @Override
    public PageableArrayBean<TaskResumingBean> getPageableTaskResumingBeans(int taskExecutionId, int offset, int limit)
            throws ClientBusinessException {
        // Offset and limit are passed as given, with no page arithmetic, unlike
        // getPagedTaskResumingBeans.
        return TaskResumingViewAdapter.getInstance().getPageableTaskResumingBeans(taskExecutionId, offset, limit);
    }

    @Override
    public PagingLoadResult<TaskResumingBean> getTaskResumingBeans(int taskExecutionId, PagingLoadConfig pagingLoadConfig)
            throws ClientBusinessException {
        return TaskResumingViewAdapter.getInstance().getTaskResumingBeans(taskExecutionId, pagingLoadConfig);
    }

    /**
     * @param jobContext the part id of the checkpoint to resume from
     * @return the request id of the new execution
     */
    @Override
    public String launchResuming(int taskExecutionId, String jobContext) throws ClientBusinessException {
        try {
            // The resumed run is launched in the name of the session user, from the checkpoint
            // named by jobContext.
            return TaskResumingHandler.getInstance().launchResuming(getSessionUser(), taskExecutionId, jobContext);
        } catch (Throwable e) {
            processException(e);
            return null;
        }
    }

    /**
     * @param pid the request id of an execution
     * @return the id of the execution once it is recorded, null before
     */
    @Override
    public Integer checkTaskExecutionHistoryId(String pid) throws ClientBusinessException {
        // The execution is matched on its request id. This is the same id that launchResuming
        // returns.
        TaskExecutionHistory execution = TaskExecutionHistoryHelper.getInstance().findByRequestId(pid);
        return execution == null ? null : execution.getId();
    }

    @Override
    public Hotspot getHotspotById(int taskExecutionId, String pid) throws ClientBusinessException {
        return TaskResumingViewAdapter.getInstance().getHotspotById(taskExecutionId, pid);
    }

    /**
     * @param pid the pid (or root pid) of a job run
     * @return the id of the execution whose resuming log holds that run, null if none does
     */
    @Override
    public Integer getTaskExecutionHistoryIdByPid(String pid) throws ClientBusinessException {
        // Scans every execution and reads each one's resuming log from the start, so the cost
        // grows with the number of executions and the size of their logs. The first execution in
        // listing order whose log holds the pid wins. The pid must not be null, because pid.equals
        // is called on it.
        for (TaskExecutionHistory execution : TaskExecutionHistoryHelper.getInstance().listAllExecutions(null)) {
            String idRemoteJobExecution = execution.getIdRemoteJobExecution();
            // Executions with no remote job execution id, or whose resuming log does not exist,
            // are skipped without being read.
            if (idRemoteJobExecution != null && ResumingLogReader.isResumingLogExists(idRemoteJobExecution)) {
                List<ResumingFileLogBean> logs = new ResumingLogReader(idRemoteJobExecution).read();
                for (ResumingFileLogBean log : logs) {
                    // A match on either the run's own pid or its root pid counts, so the pid of a
                    // child job also finds the execution.
                    if (pid.equals(log.getPid()) || pid.equals(log.getRootPid())) {
                        return execution.getId();
                    }
                }
            }
        }
        return null;
    }
}
