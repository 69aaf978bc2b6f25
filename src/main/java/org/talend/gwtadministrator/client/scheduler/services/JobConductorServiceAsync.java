/*
 * Mirrors JobConductorService for GWT RPC: each method takes the same arguments followed by an
 * AsyncCallback, which receives the return value or a failure once the server replies. Calls
 * return at once, so replies need not arrive in the order the calls were made. GWT checks the
 * pairing of the two interfaces when it generates the proxy, so adding or changing a method means
 * changing both.
 */
package org.talend.gwtadministrator.client.scheduler.services;

import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.talend.gwtadministrator.client.scheduler.model.joblog.JobExecLogPagingLoadResult;
import org.talend.gwtadministrator.client.scheduler.model.joblog.JobExecutionLogBean;
import org.talend.gwtadministrator.client.scheduler.model.server.ExecutionServerBean;
import org.talend.gwtadministrator.client.scheduler.model.task.CmdPrmBean;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBean;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskFineUpdateBean;
import org.talend.gwtadministrator.client.scheduler.model.task.JobPrmBean;
import org.talend.gwtadministrator.client.scheduler.model.task.ProcessItemBean;

/**
 * Job Conductor async service.<br>
 */
public interface JobConductorServiceAsync {

  /**
   * Backs the job-only refresh of ExecutionTaskGridService; the callback gets the full task list.
   */
  void getTasksRelatedToJobs(AsyncCallback<List<ExecutionTaskBean>> callback);

  void getExecutionTasksFineUpdate(List<Integer> taskIds,
      AsyncCallback<List<ExecutionTaskFineUpdateBean>> callback);

  /**
   * The callback is untyped, so its onSuccess gets the List of TalendApplicationBeanIdName
   * declared by the synchronous method without compile-time typing.
   */
  @SuppressWarnings("rawtypes")
  void getTalendJobNames(Integer repositoryId, String projectLabel, String jobName,
      AsyncCallback callback);

  void getTalendJobVersions(Integer repositoryId, String projectLabel, String jobName,
      String jobBranch, AsyncCallback<List<String>> callback);

  void saveExecutionTask(ExecutionTaskBean task, AsyncCallback<ExecutionTaskBean> callback);

  /**
   * For void methods the raw callback's onSuccess receives null on completion; resetAllJobPrms
   * uses AsyncCallback<Void> instead.
   */
  @SuppressWarnings("rawtypes")
  void deleteExecutionTask(ExecutionTaskBean task, boolean deleteAllRelatedDatas,
      AsyncCallback callback);

  void getContextBeans(Integer repositoryId, String projectLabel, String jobName,
      String jobVersion, String jobBranch, AsyncCallback<List<String>> callback);

  void getFolderStructure(int repositoryId, String folderPath,
      AsyncCallback<ProcessItemBean> callback);

  void getExecutionServerBeans(AsyncCallback<List<ExecutionServerBean>> callback);

  void getJobServerBeans(boolean forceRefresh, AsyncCallback<List<ExecutionServerBean>> callback);

  @SuppressWarnings("rawtypes")
  void requestGenerate(int taskId, AsyncCallback callback);

  @SuppressWarnings("rawtypes")
  void requestDeploy(int taskId, AsyncCallback callback);

  @SuppressWarnings("rawtypes")
  void requestUndeploy(int taskId, AsyncCallback callback);

  /**
   * The only lifecycle request whose callback gets a value: the String returned by the synchronous
   * requestRun.
   */
  void requestRun(int taskId, AsyncCallback<String> callback);

  @SuppressWarnings("rawtypes")
  void requestStop(int taskId, AsyncCallback callback);

  @SuppressWarnings("rawtypes")
  void requestPauseTriggers(int taskId, AsyncCallback callback);

  @SuppressWarnings("rawtypes")
  void requestResumeTriggers(int taskId, AsyncCallback callback);

  /**
   * Results go through JobExecutionLogGridService, which reads the file length before handing the
   * page on.
   */
  void getJobExecutionLogsLight(int quartzJobId, PagingLoadConfig loadConfig,
      AsyncCallback<JobExecLogPagingLoadResult<JobExecutionLogBean>> callback);

  @SuppressWarnings("rawtypes")
  void clearJobExecutionLogs(int quartzJobId, AsyncCallback callback);

  @SuppressWarnings("rawtypes")
  void killFrozenExecutions(int quartzJobId, AsyncCallback callback);

  @SuppressWarnings("rawtypes")
  void resumeFrozenExecutions(int quartzJobId, AsyncCallback callback);

  void getCmdPrms(int taskId, AsyncCallback<List<CmdPrmBean>> callback);

  void saveCmdPrm(int taskId, CmdPrmBean cmdPrm, AsyncCallback<CmdPrmBean> callback);

  @SuppressWarnings("rawtypes")
  void deleteCmdPrm(int taskId, int[] cmdPrmIds, AsyncCallback callback);

  void getJobPrms(int triggerableId, AsyncCallback<List<JobPrmBean>> callback);

  void saveJobPrm(int triggerableId, JobPrmBean jobPrm, AsyncCallback<JobPrmBean> callback);

  /**
   * The callback is typed Void, and onSuccess gets null once the server call for the triggerable
   * completes.
   */
  void resetAllJobPrms(int triggerableId, AsyncCallback<Void> callback);

}
