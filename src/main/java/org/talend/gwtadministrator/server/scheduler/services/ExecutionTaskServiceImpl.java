/*
 * Serves the job conductor's remote calls for execution tasks: deleting, saving and listing tasks,
 * filling the job, version and context pickers, running conductor commands, pausing or resuming
 * triggers, and managing logs and parameters. Job tasks go through ExecutionTaskViewAdapter, while
 * route, service and generic tasks go through EsbTaskViewAdapter. Most methods catch any Throwable
 * and pass it to the inherited processException. If that call returns without throwing,
 * value-returning methods fall through to return null. State changes are followed by notifications
 * to ModifiedTasksManager and, for trigger changes, ModifiedTriggersManager.
 */
package org.talend.gwtadministrator.server.scheduler.services;

import com.extjs.gxt.ui.client.data.PagingLoadConfig;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.remoterepositorymgt.persistence.helper.JobSvnInfoHelper;
import org.talend.administrator.scheduler.business.ExecutionTaskHandler;
import org.talend.administrator.scheduler.business.ExecutionTriggerableLogsCleaner;
import org.talend.administrator.scheduler.business.command.ConductorCommand;
import org.talend.administrator.scheduler.business.command.ConductorCommandFactory;
import org.talend.administrator.scheduler.business.job.logs.SchedulerJobOutputManager;
import org.talend.administrator.scheduler.business.task.ModifiedTasksManager;
import org.talend.administrator.scheduler.business.task.ModifiedTriggersManager;
import org.talend.commons.exception.BusinessException;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.TalendApplicationBeanIdName;
import org.talend.gwtadministrator.client.scheduler.model.joblog.JobExecLogPagingLoadResult;
import org.talend.gwtadministrator.client.scheduler.model.joblog.JobExecutionLogBean;
import org.talend.gwtadministrator.client.scheduler.model.server.ExecutionServerBean;
import org.talend.gwtadministrator.client.scheduler.model.task.CmdPrmBean;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBean;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskFineUpdateBean;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatus;
import org.talend.gwtadministrator.client.scheduler.model.task.JobPrmBean;
import org.talend.gwtadministrator.client.scheduler.model.task.ProcessItemBean;
import org.talend.gwtadministrator.client.scheduler.services.JobConductorService;
import org.talend.gwtadministrator.server.LoggedAndLicenseCheckRemoteServiceServlet;
import org.talend.gwtadministrator.server.esbconductor.view.EsbTaskViewAdapter;
import org.talend.gwtadministrator.server.scheduler.view.ExecutionTaskViewAdapter;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;
import org.talend.model.tac.admin.Project;
import org.talend.model.tac.conductor.ExecutionTask;

/**
 * getSessionUser and processException are not defined here, so they come from the
 * LoggedAndLicenseCheckRemoteServiceServlet hierarchy; the session user is passed into most
 * adapter and command calls.
 */
public class ExecutionTaskServiceImpl extends LoggedAndLicenseCheckRemoteServiceServlet implements JobConductorService {

	private static Logger log = Logger.getLogger(ExecutionTaskServiceImpl.class);

	@Override
	public void deleteExecutionTask(ExecutionTaskBean executionTaskBean, boolean deleteAllRelatedDatas)
			throws ClientBusinessException, ClientSystemException {
		try {
			// The status guard runs before any type dispatch. A task in a processing state is
			// refused with the message key below, and that exception reaches processException
			// through the catch like any other failure.
			if (ExecutionTaskStatus.get(executionTaskBean.getStatus()).isProcessingState()) {
				throw new BusinessException("executionTask.error.deleteProcessingTask");
			} else {
				// The type is parsed from the bean's string. A type outside the two branches below
				// matches neither, so nothing is deleted and no error is raised.
				ApplicationType type = ApplicationType.get(executionTaskBean.getApplicationType());
				if (ApplicationType.JOB == type) {
					// Related data is only cleared for job tasks, and only when the caller asks
					// for it. The bean is first converted to the persistence entity because the
					// cleaner works on ExecutionTask, and this happens before the task itself is
					// deleted.
					if (deleteAllRelatedDatas) {
						ExecutionTask triggerable = ExecutionTaskViewAdapter.getInstance().gwt2Hib(
								executionTaskBean);
						(new ExecutionTriggerableLogsCleaner()).clearRelatedData(triggerable);
					}
					ExecutionTaskViewAdapter.getInstance().deleteExecutionTask(executionTaskBean, getSessionUser());
				} else if (ApplicationType.ROUTE == type || ApplicationType.SERVICE == type
						|| ApplicationType.GENERIC == type) {
					// The ESB branch does not consult deleteAllRelatedDatas, so related data is
					// never cleared here for route, service or generic tasks.
					EsbTaskViewAdapter.getInstance().deleteExecutionTask(executionTaskBean, getSessionUser());
				}
			}
		} catch (Throwable e) {
			processException(e);
		}
	}

	@Override
	public List<ExecutionTaskBean> getTasksRelatedToJobs() throws ClientBusinessException, ClientSystemException {
		try {
			// Only JOB-type tasks are listed, and the session user is passed so the adapter can
			// scope the result.
			return ExecutionTaskViewAdapter.getInstance().getExecutionTasks(getSessionUser(), ApplicationType.JOB);
		} catch (Throwable e) {
			processException(e);
		}
		return null;
	}

	@Override
	public List<ExecutionTaskFineUpdateBean> getExecutionTasksFineUpdate(List<Integer> taskIdsToCheck)
			throws ClientBusinessException, ClientSystemException {
		try {
			// Only the ids in taskIdsToCheck are looked up, and the reduced fine-update beans come
			// back instead of full task beans.
			List<ExecutionTaskFineUpdateBean> executionTasksLight = ExecutionTaskViewAdapter.getInstance()
					.getExecutionTasksFineUpdate(getSessionUser(), taskIdsToCheck);
			return executionTasksLight;
		} catch (Throwable e) {
			processException(e);
		}
		return null;
	}

	public ExecutionTaskBean[] getExecutionTasks(Project project, String branch) throws ClientBusinessException,
			ClientSystemException {
		try {
			return ExecutionTaskViewAdapter.getInstance().getExecutionTasks(project, branch);
		} catch (Throwable e) {
			processException(e);
		}
		return null;
	}

	@Override
	public ExecutionTaskBean saveExecutionTask(ExecutionTaskBean executionTaskBean) throws ClientBusinessException,
			ClientSystemException {
		try {
			ExecutionTaskBean saveExecutionTask = null;
			String beanType = executionTaskBean.getApplicationType();
			// Without this check a null type would compare unequal to every name below and reach
			// the same exception at the end. The explicit check only makes that case fail first.
			if (beanType == null) {
				throw new Exception("Invalid Application Type");
			}
			// The type is matched by enum name, so the string must equal the constant name
			// exactly, for example "JOB".
			if (ApplicationType.JOB.name().equals(beanType)) {
				saveExecutionTask = ExecutionTaskViewAdapter.getInstance().saveExecutionTask(executionTaskBean,
						getSessionUser());
				// A null id on the incoming bean marks a newly created task. The returned bean,
				// which is converted next, is the saved one, so the cleaner acts on the persisted
				// task. Updates to existing tasks skip the clearing.
				if (executionTaskBean.getId() == null) {
					ExecutionTask triggerable = ExecutionTaskViewAdapter.getInstance().gwt2Hib(saveExecutionTask);
					if (triggerable != null) {
						(new ExecutionTriggerableLogsCleaner()).clearRelatedData(triggerable);
					}
				}
			} else if (ApplicationType.ROUTE.name().equals(beanType) || ApplicationType.SERVICE.name().equals(beanType)
					|| ApplicationType.GENERIC.name().equals(beanType)) {
				// Same flow as the job branch, but saving and conversion go through the ESB
				// adapter.
				saveExecutionTask = EsbTaskViewAdapter.getInstance().saveExecutionTask(executionTaskBean,
						getSessionUser());
				if (executionTaskBean.getId() == null) {
					ExecutionTask triggerable = EsbTaskViewAdapter.getInstance().gwt2Hib(saveExecutionTask);
					if (triggerable != null) {
						(new ExecutionTriggerableLogsCleaner()).clearRelatedData(triggerable);
					}
				}
			} else {
				throw new Exception("Invalid Application Type");
			}
			return saveExecutionTask;
		} catch (Throwable e) {
			processException(e);
		}
		return null;
	}

	@Override
	public List<TalendApplicationBeanIdName> getTalendJobNames(Integer projectId, String branch, String item)
			throws ClientBusinessException, ClientSystemException {
		try {
			// ApplicationType.valueOf throws for a null or unknown item string. The catch below
			// routes that to processException, and the same holds for the next two methods.
			return ExecutionTaskViewAdapter.getInstance().getTalendJobBeans(projectId, branch,
					ApplicationType.valueOf(item));
		} catch (Throwable e) {
			processException(e);
		}
		return null;
	}

	@Override
	public List<String> getTalendJobVersions(Integer projectId, String branch, String jobId, String item)
			throws ClientBusinessException, ClientSystemException {
		try {
			return ExecutionTaskViewAdapter.getInstance().getTalendJobVersions(projectId, branch, jobId,
					ApplicationType.valueOf(item));
		} catch (Throwable e) {
			processException(e);
		}
		return null;
	}

	@Override
	public List<String> getContextBeans(Integer projectId, String branch, String jobId, String jobVersion, String item)
			throws ClientBusinessException, ClientSystemException {
		try {
			return ExecutionTaskViewAdapter.getInstance().getContextBeans(projectId, branch, jobId, jobVersion,
					ApplicationType.valueOf(item));
		} catch (Throwable e) {
			processException(e);
		}
		return null;
	}

	@Override
	public List<ExecutionServerBean> getExecutionServerBeans() throws ClientBusinessException, ClientSystemException {
		try {
			// Lists every execution server with no filter on user or type.
			return ExecutionTaskViewAdapter.getInstance().getExecutionServerBeanList();
		} catch (Throwable e) {
			processException(e);
		}
		return null;
	}

	@Override
	public List<ExecutionServerBean> getJobServerBeans(boolean isTalendRuntime) throws ClientBusinessException,
			ClientSystemException {
		try {
			// The flag is passed through unchanged; the adapter chooses which servers match it.
			return ExecutionTaskViewAdapter.getInstance().getJobServerBeanList(isTalendRuntime);
		} catch (Throwable e) {
			processException(e);
		}
		return null;
	}

	@Override
	public void requestGenerate(int taskId) throws ClientBusinessException, ClientSystemException {
		try {
			// A new factory and command are built on each call, bound to the task id and session
			// user, and executed immediately. The deploy, undeploy, run and stop methods below
			// follow the same pattern.
			ConductorCommand generateCommand = (new ConductorCommandFactory()).createGenerateCommand(taskId,
					getSessionUser());
			generateCommand.execute();
		} catch (Throwable e) {
			processException(e);
		}
	}

	@Override
	public void requestDeploy(int taskId) throws ClientBusinessException, ClientSystemException {
		try {
			ConductorCommand deployCommand = (new ConductorCommandFactory()).createDeployCommand(taskId,
					getSessionUser());
			deployCommand.execute();
		} catch (Throwable e) {
			processException(e);
		}
	}

	@Override
	public void requestUndeploy(int taskId) throws ClientBusinessException, ClientSystemException {
		try {
			ConductorCommand undeployCommand = (new ConductorCommandFactory()).createUndeployCommand(taskId,
					getSessionUser());
			undeployCommand.execute();
		} catch (Throwable e) {
			processException(e);
		}
	}

	@Override
	public String requestRun(int taskId) throws ClientBusinessException, ClientSystemException {
		try {
			ConductorCommand runCommand = (new ConductorCommandFactory()).createRunCommand(taskId, getSessionUser());
			// The command's generic result is cast to String. A result of another type fails the
			// cast and is handled by processException.
			return (String) runCommand.execute();
		} catch (Throwable e) {
			processException(e);
		}
		return null;
	}

	@Override
	public void requestStop(int taskId) throws ClientBusinessException, ClientSystemException {
		try {
			ConductorCommand runCommand = (new ConductorCommandFactory()).createStopCommand(taskId, getSessionUser());
			runCommand.execute();
		} catch (Throwable e) {
			processException(e);
		}
	}

	@Override
	public void requestPauseTriggers(int taskId) throws ClientBusinessException, ClientSystemException {
		try {
			// The notifications only run after the pause succeeds. If pauseTriggersTask throws,
			// neither manager hears about the task.
			ExecutionTaskHandler.getInstance().pauseTriggersTask(taskId);
			ModifiedTasksManager.getInstance().notifyUpdate(taskId);
			ModifiedTriggersManager.getInstance().notifyTaskChanged(taskId);
		} catch (Throwable e) {
			processException(e);
		}
	}

	@Override
	public void requestResumeTriggers(int taskId) throws ClientBusinessException, ClientSystemException {
		try {
			ExecutionTaskHandler.getInstance().resumeTriggersTask(taskId);
			ModifiedTasksManager.getInstance().notifyUpdate(taskId);
			ModifiedTriggersManager.getInstance().notifyTaskChanged(taskId);
		} catch (Throwable e) {
			processException(e);
		}
	}

	/**
	 * Logs are selected by idQuartzJob, not by task id, and paged according to pagingLoadConfig.
	 */
	@Override
	public JobExecLogPagingLoadResult<JobExecutionLogBean> getJobExecutionLogsLight(int idQuartzJob,
			PagingLoadConfig pagingLoadConfig) throws ClientBusinessException, ClientSystemException {
		try {
			return ExecutionTaskViewAdapter.getInstance().getExecutionLogs(idQuartzJob, pagingLoadConfig);
		} catch (Throwable e) {
			processException(e);
		}
		return null;
	}

	@Override
	public void clearJobExecutionLogs(int idQuartzJob) throws ClientBusinessException, ClientSystemException {
		try {
			// The second argument is passed as false here. Its meaning lies in
			// SchedulerJobOutputManager.
			SchedulerJobOutputManager.getInstance().clearLogs(idQuartzJob, false);
		} catch (Throwable e) {
			processException(e);
		}
	}

	@Override
	public void killFrozenExecutions(int taskId) throws ClientBusinessException, ClientSystemException {
		try {
			// Only ModifiedTasksManager is notified after killing frozen triggers.
			// ModifiedTriggersManager is not told, and the resume method below does the same.
			ExecutionTaskHandler.getInstance().killFrozenTriggers(taskId);
			ModifiedTasksManager.getInstance().notifyUpdate(taskId);
		} catch (Throwable e) {
			processException(e);
		}
	}

	@Override
	public void resumeFrozenExecutions(int taskId) throws ClientBusinessException, ClientSystemException {
		try {
			ExecutionTaskHandler.getInstance().resumeFrozenTriggers(taskId);
			ModifiedTasksManager.getInstance().notifyUpdate(taskId);
		} catch (Throwable e) {
			processException(e);
		}
	}

	@Override
	public CmdPrmBean saveCmdPrm(int taskId, CmdPrmBean cmdPrmBean) throws ClientBusinessException,
			ClientSystemException {
		try {
			return ExecutionTaskViewAdapter.getInstance().saveCmdPrm(taskId, cmdPrmBean);
		} catch (Throwable e) {
			processException(e);
		}
		return null;
	}

	@Override
	public void deleteCmdPrm(int taskId, int[] cmdPrmId) throws ClientBusinessException, ClientSystemException {
		try {
			// Deletes the parameters named by every id in the array, scoped to the task.
			ExecutionTaskViewAdapter.getInstance().deleteCmdPrms(taskId, cmdPrmId);
		} catch (Throwable e) {
			processException(e);
		}
	}

	@Override
	public List<CmdPrmBean> getCmdPrms(int taskId) throws ClientBusinessException, ClientSystemException {
		try {
			return ExecutionTaskViewAdapter.getInstance().getCmdPrms(taskId);
		} catch (Throwable e) {
			processException(e);
		}
		return null;
	}

	@Override
	public List<JobPrmBean> getJobPrms(int taskId) throws ClientBusinessException, ClientSystemException {
		try {
			// Arrays.asList wraps the array in a fixed-size list backed by it. If the adapter
			// returned null, asList would throw NullPointerException, which the catch routes to
			// processException.
			JobPrmBean[] beanArr = ExecutionTaskViewAdapter.getInstance().getJobPrms(taskId);
			return Arrays.asList(beanArr);
		} catch (Throwable e) {
			processException(e);
		}
		return null;
	}

	@Override
	public JobPrmBean saveJobPrm(int taskId, JobPrmBean jobPrmBean) throws ClientBusinessException,
			ClientSystemException {
		try {
			return ExecutionTaskViewAdapter.getInstance().saveJobPrm(taskId, jobPrmBean);
		} catch (Throwable e) {
			processException(e);
		}
		return null;
	}

	@Override
	public void resetAllJobPrms(int taskId) throws ClientBusinessException, ClientSystemException {
		try {
			ExecutionTaskViewAdapter.getInstance().resetAllJobPrms(taskId);
		} catch (Throwable e) {
			processException(e);
		}
	}

	public String getArchivaURL() {
		return PropertiesLoaderProvider.getInstance().getString("scheduler.conf.archiva.url");
	}

	@Override
	public ProcessItemBean getFolderStructure(int projectId, String branch) throws ClientBusinessException {
		// An empty root bean is created and handed to JobSvnInfoHelper.getBean, which returns the
		// bean that is sent back.
		ProcessItemBean r = new ProcessItemBean();
		ProcessItemBean bean = null;
		try {
			bean = JobSvnInfoHelper.getBean(projectId, branch, r);
			return bean;
		} catch (Exception e) {
			processException(e);
		}
		return null;
	}
}
