/*
 * Declares the synchronous side of the job conductor GWT RPC service: task listing, saving and
 * deletion, lookups of job names, versions, contexts and servers, task lifecycle requests, paging
 * and cleanup of execution logs, and editing of command and context parameters. Client code never
 * calls it directly. It goes through Util.getInstance, which returns the JobConductorServiceAsync
 * proxy, and each method here must have a matching asynchronous method with a trailing callback.
 * Failures reach the client as ClientBusinessException or ClientSystemException through the
 * callback's failure path.
 */
package org.talend.gwtadministrator.client.scheduler.services;

import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;

import org.talend.gwtadministrator.client.remoterepositorymgt.model.TalendApplicationBeanIdName;
import org.talend.gwtadministrator.client.scheduler.model.joblog.JobExecLogPagingLoadResult;
import org.talend.gwtadministrator.client.scheduler.model.joblog.JobExecutionLogBean;
import org.talend.gwtadministrator.client.scheduler.model.server.ExecutionServerBean;
import org.talend.gwtadministrator.client.scheduler.model.task.CmdPrmBean;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBean;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskFineUpdateBean;
import org.talend.gwtadministrator.client.scheduler.model.task.JobPrmBean;
import org.talend.gwtadministrator.client.scheduler.model.task.ProcessItemBean;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;

/**
 * Job Conductor service.<br>
 */
@RemoteServiceRelativePath("executionTask")
public interface JobConductorService extends RemoteService {

  List<ExecutionTaskBean> getTasksRelatedToJobs() throws ClientBusinessException,
      ClientSystemException;

  /**
   * Takes the list of task ids to refresh; ExecutionTaskGridService passes null here when it was
   * built without a view.
   */
  List<ExecutionTaskFineUpdateBean> getExecutionTasksFineUpdate(List<Integer> taskIds)
      throws ClientBusinessException, ClientSystemException;

  ExecutionTaskBean saveExecutionTask(ExecutionTaskBean task) throws ClientBusinessException,
      ClientSystemException;

  /**
   * The flag carries the user's answer to the delete confirmation for job tasks and is false for
   * ESB tasks.
   */
  void deleteExecutionTask(ExecutionTaskBean task, boolean deleteAllRelatedDatas)
      throws ClientBusinessException, ClientSystemException;

  List<TalendApplicationBeanIdName> getTalendJobNames(Integer repositoryId, String projectLabel,
      String jobName) throws ClientBusinessException, ClientSystemException;

  List<String> getTalendJobVersions(Integer repositoryId, String projectLabel, String jobName,
      String jobBranch) throws ClientBusinessException, ClientSystemException;

  List<String> getContextBeans(Integer repositoryId, String projectLabel, String jobName,
      String jobVersion, String jobBranch) throws ClientBusinessException, ClientSystemException;

  List<ExecutionServerBean> getExecutionServerBeans() throws ClientBusinessException,
      ClientSystemException;

  List<ExecutionServerBean> getJobServerBeans(boolean forceRefresh)
      throws ClientBusinessException, ClientSystemException;

  void requestGenerate(int taskId) throws ClientBusinessException, ClientSystemException;

  void requestDeploy(int taskId) throws ClientBusinessException, ClientSystemException;

  void requestUndeploy(int taskId) throws ClientBusinessException, ClientSystemException;

  String requestRun(int taskId) throws ClientBusinessException, ClientSystemException;

  void requestStop(int taskId) throws ClientBusinessException, ClientSystemException;

  void requestPauseTriggers(int taskId) throws ClientBusinessException, ClientSystemException;

  void requestResumeTriggers(int taskId) throws ClientBusinessException, ClientSystemException;

  /**
   * Returns one page chosen by the GXT paging config; the result also carries a file length, which
   * JobExecutionLogGridService keeps for its view.
   */
  JobExecLogPagingLoadResult<JobExecutionLogBean> getJobExecutionLogsLight(int quartzJobId,
      PagingLoadConfig loadConfig) throws ClientBusinessException, ClientSystemException;

  void clearJobExecutionLogs(int quartzJobId) throws ClientBusinessException,
      ClientSystemException;

  void killFrozenExecutions(int quartzJobId) throws ClientBusinessException, ClientSystemException;

  void resumeFrozenExecutions(int quartzJobId) throws ClientBusinessException,
      ClientSystemException;

  /**
   * Command parameters are keyed by task id, while the context parameters below are keyed by
   * triggerable id; the views take the two ids from different selections.
   */
  List<CmdPrmBean> getCmdPrms(int taskId) throws ClientBusinessException, ClientSystemException;

  CmdPrmBean saveCmdPrm(int taskId, CmdPrmBean cmdPrm) throws ClientBusinessException,
      ClientSystemException;

  /**
   * Deletes several command parameters of one task in a single call by passing their ids as an
   * array.
   */
  void deleteCmdPrm(int taskId, int[] cmdPrmIds) throws ClientBusinessException,
      ClientSystemException;

  List<JobPrmBean> getJobPrms(int triggerableId) throws ClientBusinessException,
      ClientSystemException;

  JobPrmBean saveJobPrm(int triggerableId, JobPrmBean jobPrm) throws ClientBusinessException,
      ClientSystemException;

  void resetAllJobPrms(int triggerableId) throws ClientBusinessException, ClientSystemException;

  /**
   * Unlike the other methods, it declares only ClientBusinessException.
   */
  ProcessItemBean getFolderStructure(int repositoryId, String folderPath)
      throws ClientBusinessException;

  public static class Util {
    /**
     * Creates the async proxy through GWT deferred binding on every call rather than caching one.
     * The cast works because GWT generates the proxy against JobConductorServiceAsync.
     */
    public static JobConductorServiceAsync getInstance() {
      JobConductorServiceAsync instance =
          (JobConductorServiceAsync) GWT.create(JobConductorService.class);
      return instance;
    }
  }

}
