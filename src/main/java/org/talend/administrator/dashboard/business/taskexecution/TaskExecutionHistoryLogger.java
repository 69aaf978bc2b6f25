/*
 * Records one history row for each run of a scheduled task and keeps that row's status current
 * while the run proceeds. An instance remembers the row's database id in idExecution.
 * logNewExecution sets it when it inserts a row, and loadCurrentExecutionHistory sets it when it
 * finds one. The instance update methods fetch the row by that id and stop with a warning while it
 * is still 0, so one of those two must run first. The static methods handle misfired runs and
 * status changes for rows found some other way. setCommonValues fills the fields that new and
 * misfired rows share, taking them from the task, the Quartz trigger and its job data map.
 */
package org.talend.administrator.dashboard.business.taskexecution;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;
import org.quartz.JobDataMap;
import org.quartz.Trigger;
import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.executionplan.persistence.helper.PlanExecutionHistoryHelper;
import org.talend.administrator.scheduler.business.JobExecutionStateData;
import org.talend.administrator.scheduler.business.SchedulerJobsManager;
import org.talend.administrator.scheduler.business.TaskExecutionHistoryHandler;
import org.talend.administrator.scheduler.business.wrapper.task.ExecutionTaskWrapper;
import org.talend.administrator.scheduler.jobs.RemoteTaskExecution;
import org.talend.administrator.scheduler.persistence.helper.ExecutionTaskHelper;
import org.talend.administrator.scheduler.persistence.helper.TalendTriggerHelper;
import org.talend.administrator.scheduler.persistence.helper.TaskExecutionHistoryHelper;
import org.talend.gwtadministrator.client.common.gwt.StringUtil;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionBasicStatus;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionDetailedStatus;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatus;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatusError;
import org.talend.json.JSONObject;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.ExecutionVirtualServer;
import org.talend.model.tac.conductor.PlanExecutionHistory;
import org.talend.model.tac.conductor.TalendTrigger;
import org.talend.model.tac.conductor.TaskExecutionHistory;
import org.talend.remote.jobserver.commons.JOB_EXECUTION_STATE;
import org.talend.utils.jobconductor.TRIGGER_TYPE;
import org.talend.utils.jobconductor.TriggerNameHelper;

/**
 * Each instance follows a single run. The synchronized instance methods all lock on it, so the
 * updates for one run happen one after another, and idExecution is never changed while an update
 * is running.
 */
public class TaskExecutionHistoryLogger {

	private static Logger log = Logger.getLogger(TaskExecutionHistoryLogger.class);
	/**
	 * Used only to format timestamps in warning messages.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

	/**
	 * Id of the history row this instance tracks. 0 means no row has been created or found yet,
	 * and getCurrentTaskExecutionHistory then returns null.
	 */
	private int idExecution;

	/**
	 * Builds a new row with status TASK_LAUNCHED, inserts it and keeps its id. Any failure is only
	 * logged, and idExecution keeps its earlier value. If the failure happens before getName
	 * returns, the message reports the trigger as null.
	 */
	public synchronized void logNewExecution(ExecutionTask executionTask, Trigger quartzTrigger, String triggeredBy,
			Map<String, String> contextParams, Date triggeringDate, JobDataMap jobDataMap) {
		String quartzTriggerName = null;
		try {
			quartzTriggerName = quartzTrigger.getName();

			TaskExecutionHistoryHandler execHandler = TaskExecutionHistoryHandler.getInstance();
			TaskExecutionHistory execution = execHandler.createEntry();

			setCommonValues(execution, executionTask, quartzTrigger, triggeredBy, contextParams, jobDataMap);

			setStatus(execution, TaskExecutionDetailedStatus.TASK_LAUNCHED);

			// Quartz's previous fire time of the trigger that launched this run is stored as the
			// expected date. The actual start is the triggeringDate the caller passes in.
			execution.setExpectedTriggeringDate(quartzTrigger.getPreviousFireTime());

			execution.setTaskStartDate(triggeringDate);

			execHandler.insertExecutionEntry(execution);

			// The id is read after insertExecutionEntry, once the insert has assigned it. Every
			// later update uses this id to find the row.
			idExecution = execution.getId();
		} catch (Throwable e) {
			log.warn("TaskExecutionHistory can't be created for task " + executionTask.getLabel() + " at "
					+ sdf.format(new Date()) + " triggered by " + quartzTriggerName + " !", e);
		}
	}

	/**
	 * Adds the server-side details once the remote job is running, inside a transaction that locks
	 * the row for upgrade. When no row is found, nothing is written and the empty transaction is
	 * still committed in finally.
	 */
	public synchronized void updateAfterJobStarted(ExecutionTask executionTask,
			ExecutionServer executionServer,
			String idRemoteJobExecution) {
		ITransactionHolder transaction = null;
		try {
			HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
			transaction = persistenceAdapter.createTransaction();

			TaskExecutionHistory execution = getCurrentTaskExecutionHistory(transaction, true);

			if (execution != null) {

				// stateData is used below without a null check. A null result therefore ends in
				// the catch block and a rollback.
				JobExecutionStateData stateData =
						SchedulerJobsManager.getInstance().getRemoteJobExecutionStateData(executionTask);

				String executionServerInfos = null;
				if (executionServer != null) {
					// For example, a server labelled srv1 on host h with ports 8000, 8001 and 8888
					// gives "srv1 (h:cmd=8000/file=8001/monitor=8888)". A null server stores a
					// null name.
					executionServerInfos = executionServer.getLabel() + " (" + executionServer.getHost() + ":"
							+ "cmd=" + executionServer.getPort() + "/file="
							+ executionServer.getFileTransfertPort() + "/monitor="
							+ executionServer.getMonitoringPort() + ")";
				}
				execution.setExecutionServerName(executionServerInfos);

				execution.setIdRemoteJobExecution(idRemoteJobExecution);
				execution.setServerJobStartDate(stateData.getStartDate());
				execution.setProjectName(executionTask.getGeneratedProjectName());
				execution.setTalendJobName(executionTask.getGeneratedJobName());
				execution.setLastJobGenerationDate(executionTask.getLastScriptGenerationDate());

				execution.setJobArchiveFilename(executionTask.getJobScriptArchiveFilename());
				execution.setIdRemoteJob(executionTask.getIdRemoteJob());

				TaskExecutionHistoryHelper.getInstance().update(execution, transaction);
			}
		} catch (Throwable t) {
			log.error(t.getMessage(), t);
			// Rollback closes the transaction, so the isClosed check in finally skips the commit
			// after an error.
			if (transaction != null && !transaction.isClosed()) {
				try {
					transaction.rollbackAndClose();
				} catch (DBException e) {
					log.warn(e.getMessage(), e);
				}
			}
		} finally {
			// This is the normal commit path. It runs only if the transaction is still open, that
			// is, when no rollback has closed it.
			if (transaction != null && !transaction.isClosed()) {
				try {
					transaction.commitAndClose();
				} catch (DBException e) {
					log.warn(e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * Reads the row without a transaction and without a lock. updateWhenTaskReadyToRun uses this
	 * form.
	 */
	public TaskExecutionHistory getCurrentTaskExecutionHistory() {
		return getCurrentTaskExecutionHistory(null, false);
	}

	/**
	 * Returns null in two cases: when no id has been set, or when findById finds no row. Any
	 * transaction and lock flag are passed straight to findById.
	 */
	public TaskExecutionHistory getCurrentTaskExecutionHistory(ITransactionHolder transaction,
			boolean lockForUpgrade) {
		if (idExecution == 0) {
			log.warn("Execution entry can't be fetched because idExecution = 0");
			return null;
		}
		TaskExecutionHistory findById =
				TaskExecutionHistoryHelper.getInstance().findById(idExecution, transaction, lockForUpgrade);
		if (findById == null) {
			log.warn("Execution entry can't found with idExecution=" + idExecution);
		}
		return findById;
	}

	/**
	 * Stamps the end date with the current time and copies the task's generation date, archive
	 * name and remote job id onto the row again. The status changes only when
	 * hasAlreadyProcessingError is true; otherwise the row keeps its existing status.
	 */
	public synchronized void updateAtEndQuartzJob(ExecutionTask executionTask, boolean hasAlreadyProcessingError) {
		ITransactionHolder transaction = null;
		try {
			HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
			transaction = persistenceAdapter.createTransaction();

			TaskExecutionHistory execution = getCurrentTaskExecutionHistory(transaction, true);

			if (execution != null) {
				Date taskEndDate = new Date();
				execution.setTaskEndDate(taskEndDate);

				if (hasAlreadyProcessingError) {
					setStatus(execution, TaskExecutionDetailedStatus.ALREADY_PROCESSING_ERROR);
				}

				execution.setLastJobGenerationDate(executionTask.getLastScriptGenerationDate());
				execution.setJobArchiveFilename(executionTask.getJobScriptArchiveFilename());
				execution.setIdRemoteJob(executionTask.getIdRemoteJob());

				TaskExecutionHistoryHelper.getInstance().update(execution, transaction);
			}
		} catch (Throwable t) {
			log.error(t.getMessage(), t);
			if (transaction != null && !transaction.isClosed()) {
				try {
					transaction.rollbackAndClose();
				} catch (DBException e) {
					log.warn(e.getMessage(), e);
				}
			}
		} finally {
			if (transaction != null && !transaction.isClosed()) {
				try {
					transaction.commitAndClose();
				} catch (DBException e) {
					log.warn(e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * Lets an instance pick up a row that already exists. It parses the Quartz job id out of the
	 * job name, then finds the row by that id and triggeringDate. If nothing matches, the
	 * resulting exception is logged and idExecution stays unchanged.
	 */
	public synchronized void loadCurrentExecutionHistory(String quartzJobName, Date triggeringDate) {
		Integer idQuartzJob = null;
		try {
			idQuartzJob = TriggerNameHelper.getInstance().parseQuartzJobNameId(quartzJobName);
			TaskExecutionHistory execution =
					TaskExecutionHistoryHelper.getInstance().find(triggeringDate, idQuartzJob);
			idExecution = execution.getId();
		} catch (Throwable e) {
			log.warn("TaskExecutionHistory with quartzJobName=" + quartzJobName + ", idQuartzJob="
					+ idQuartzJob
					+ " and triggeringDate=" + sdf.format(triggeringDate) + " can't be found !", e);
		}
	}

	/**
	 * Sets the final status from the server's end state. The task is reloaded from the database
	 * first so its error status and stack trace are current; if the reload finds nothing, the task
	 * passed in is used instead. Server dates are only overwritten when the end state has them.
	 */
	public synchronized void updateWhenTaskReadyToRun(ExecutionTask executionTask,
			JobExecutionStateData endStateData) {
		try {
			TaskExecutionHistory execution = getCurrentTaskExecutionHistory();
			if (execution == null) {
				log.warn("Can't find the taskExecutionHistory from executionTask.idQuartzJob="
						+ executionTask.getIdQuartzJob());
			} else {
				ExecutionTask executionTaskUpdated = ExecutionTaskHelper.getInstance().findById(
						executionTask.getId(), false);
				if (executionTaskUpdated == null) {
					log.warn("Can't find the executionTask from id=" + executionTask.getId());
				} else {
					executionTask = executionTaskUpdated;
				}

				if (endStateData.getStartDate() != null) {
					execution.setServerJobStartDate(endStateData.getStartDate());
				}
				if (endStateData.getEndDate() != null) {
					execution.setServerJobEndDate(endStateData.getEndDate());
				}
				execution.setTaskErrorStackTrace(executionTask.getErrorStackTrace());

				String currentDetailedStatusStr = execution.getDetailedStatus();

				TaskExecutionDetailedStatus currentDetailedStatus =
						TaskExecutionDetailedStatus.get(currentDetailedStatusStr);
				TaskExecutionBasicStatus currentBasicStatus = currentDetailedStatus.getBasicStatus();

				String errorStatusStr = executionTask.getErrorStatus();
				ExecutionTaskStatusError statusError =
						ExecutionTaskStatusError.get(errorStatusStr);

				// A row that is RUNNING takes JOB_ERROR when the task reports any error, and
				// otherwise takes the mapped server state. For example, if the task has an error
				// but the server says STOPPED, the row gets JOB_ERROR, not ENDED_OK. A row in
				// UNKNOWN_RESTARTED keeps that status. Every other row takes the mapped server
				// state.
				TaskExecutionDetailedStatus detailedStatus = null;
				if (currentBasicStatus == TaskExecutionBasicStatus.RUNNING) {
					if (statusError == ExecutionTaskStatusError.NO_ERROR) {
						detailedStatus = findDetailedStatusFromServerStatus(endStateData);
					} else {
						detailedStatus = TaskExecutionDetailedStatus.JOB_ERROR;
					}
				} else {
					if (currentDetailedStatus == TaskExecutionDetailedStatus.UNKNOWN_RESTARTED) {
						detailedStatus = currentDetailedStatus;
					} else if (currentBasicStatus == TaskExecutionBasicStatus.UNKNOWN) {
						detailedStatus = findDetailedStatusFromServerStatus(endStateData);
					} else if (currentBasicStatus == TaskExecutionBasicStatus.ERROR) {
						detailedStatus = findDetailedStatusFromServerStatus(endStateData);
					} else {
						detailedStatus = findDetailedStatusFromServerStatus(endStateData);
					}
				}
				setStatus(execution, detailedStatus);
				// This update runs outside a transaction and without a row lock, unlike the two
				// methods above.
				TaskExecutionHistoryHelper.getInstance().update(execution);
			}
		} catch (Throwable e) {
			log.warn(e.getMessage(), e);
		}
	}

	/**
	 * Maps the job server's state to a detailed status. STOPPED becomes ENDED_OK and UNABLE_TO_RUN
	 * becomes UNEXPECTED_ERROR. Any state not listed is logged and mapped to UNEXPECTED_STATE.
	 */
	private TaskExecutionDetailedStatus findDetailedStatusFromServerStatus(
			JobExecutionStateData endStateData) {
		JOB_EXECUTION_STATE state = endStateData.getState();
		TaskExecutionDetailedStatus detailedStatus = null;
		if (state == JOB_EXECUTION_STATE.STOPPED) { //OK
			detailedStatus = TaskExecutionDetailedStatus.ENDED_OK;
		} else if (state == JOB_EXECUTION_STATE.ENDED_WITH_ERROR) { //KO
			detailedStatus = TaskExecutionDetailedStatus.JOB_ERROR;
		} else if (state == JOB_EXECUTION_STATE.KILLED) { //OK
			detailedStatus = TaskExecutionDetailedStatus.KILLED;
		} else if (state == JOB_EXECUTION_STATE.UNABLE_TO_RUN) { //KO
			detailedStatus = TaskExecutionDetailedStatus.UNEXPECTED_ERROR;
		} else if (state == JOB_EXECUTION_STATE.RUNNING) {
			detailedStatus = TaskExecutionDetailedStatus.RUNNING;
		} else if (state == JOB_EXECUTION_STATE.NOT_FOUND) {
			detailedStatus = TaskExecutionDetailedStatus.UNKNOWN;
		} else if (state == JOB_EXECUTION_STATE.KILLING) {
			detailedStatus = TaskExecutionDetailedStatus.REQUESTING_STOP;
		} else if (state == JOB_EXECUTION_STATE.SERVER_UNREACHABLE) {
			detailedStatus = TaskExecutionDetailedStatus.UNREACHABLE_SERVER_TIMEOUT;
		}
		if (detailedStatus == null) {
			log.warn("Can't find detailedStatus from JobServer status: " + state.name());
			detailedStatus = TaskExecutionDetailedStatus.UNEXPECTED_STATE;
		}
		return detailedStatus;
	}

	/**
	 * Writes the detailed status and the basic status it belongs to together, so the two columns
	 * always agree.
	 */
	private static void setStatus(TaskExecutionHistory execution,
			TaskExecutionDetailedStatus detailedStatus) {
		execution.setDetailedStatus(detailedStatus.name());
		execution.setBasicStatus(detailedStatus.getBasicStatus().name());
	}

	/**
	 * Saves a separate row for a firing that Quartz missed. It never touches idExecution. The
	 * setCommonValues call below overwrites the label, project name and Quartz job id set here:
	 * the label gets the task prefix, and the project comes from the task's generated project
	 * name. No start date is set.
	 */
	public static void insertMisfiredExecution(ExecutionTaskWrapper taskWrapper, Date fireDate, Trigger clonedTrigger) {
		TaskExecutionHistory executionHibBean = ConductorFactory.eINSTANCE.createTaskExecutionHistory();

		executionHibBean.setTaskLabel(taskWrapper.getLabel());
		executionHibBean.setProjectName(taskWrapper.getProjectName());

		//status
		setStatus(executionHibBean, TaskExecutionDetailedStatus.MISFIRED);

		// dates
		executionHibBean.setExpectedTriggeringDate(fireDate);

		executionHibBean.setIdQuartzJob(taskWrapper.getIdQuartzJob());

		setCommonValues(executionHibBean, taskWrapper.getExecutionTask(), clonedTrigger);

		TaskExecutionHistoryHelper.getInstance().save(executionHibBean);
	}

	/**
	 * Reloads the row by id before changing it, so the update is applied to the stored row and not
	 * to the caller's copy. A missing row throws to the caller. The lock is the class lock, which
	 * is separate from the instance methods' lock.
	 */
	public synchronized static void updateExecution(TaskExecutionHistory execution,
			TaskExecutionDetailedStatus detailedStatus) {
		execution = TaskExecutionHistoryHelper.getInstance().findById(execution.getId());
		execution.setBasicStatus(detailedStatus.getBasicStatus().name());
		execution.setDetailedStatus(detailedStatus.name());
		TaskExecutionHistoryHelper.getInstance().update(execution);
	}

	/**
	 * Moves a row to the task's current state. This happens only in two cases: the row is RUNNING
	 * and the task is processing, has an error or is UNKNOWN; or the row is UNKNOWN and the task
	 * is processing. Any failure is only logged.
	 */
	public synchronized static void updateStatusFromExecutionTask(ExecutionTask executionTask) {
		try {
			TaskExecutionHistory execution = TaskExecutionHistoryHandler.getInstance().findBy(executionTask);
			if (execution != null) {
				String detailedStatusStr = execution.getDetailedStatus();

				TaskExecutionDetailedStatus currentFineStatus = TaskExecutionDetailedStatus.get(detailedStatusStr);
				TaskExecutionBasicStatus currentBasicStatus = currentFineStatus.getBasicStatus();

				String status = executionTask.getStatus();
				ExecutionTaskStatus executionTaskStatus = ExecutionTaskStatus.get(status);

				String errorStatus = executionTask.getErrorStatus();
				ExecutionTaskStatusError executionTaskStatusError = ExecutionTaskStatusError.get(errorStatus);

				if ((currentBasicStatus == TaskExecutionBasicStatus.RUNNING && (executionTaskStatus
						.isProcessingState()
						|| executionTaskStatusError != ExecutionTaskStatusError.NO_ERROR || executionTaskStatus == ExecutionTaskStatus.UNKNOWN))
						|| (currentBasicStatus == TaskExecutionBasicStatus.UNKNOWN && executionTask
								.isProcessingState())) {

					TaskExecutionDetailedStatus executionDetailedStatus = null;
					// The UNKNOWN, restarting, killing and recovering states get their own UNKNOWN
					// variants. Every other state looks up the detailed status with the same name
					// as the task's status string, or as its error status string if there is an
					// error. This relies on those strings matching detailed status names.
					if (executionTaskStatus == ExecutionTaskStatus.UNKNOWN) {
						executionDetailedStatus = TaskExecutionDetailedStatus.UNKNOWN;
					} else if (executionTaskStatus == ExecutionTaskStatus.RESTARTING_TASK) {
						executionDetailedStatus = TaskExecutionDetailedStatus.UNKNOWN_RESTARTED;
					} else if (executionTaskStatus == ExecutionTaskStatus.KILLING_TASK) {
						executionDetailedStatus = TaskExecutionDetailedStatus.UNKNOWN_KILLED;
					} else if (executionTaskStatus == ExecutionTaskStatus.RECOVERING_TASK) {
						executionDetailedStatus = TaskExecutionDetailedStatus.UNKNOWN_RECOVERED;
					} else {
						if (executionTaskStatusError == ExecutionTaskStatusError.NO_ERROR) {
							executionDetailedStatus = TaskExecutionDetailedStatus.get(status);
						} else {
							executionDetailedStatus = TaskExecutionDetailedStatus.get(errorStatus);
						}
					}
					execution.setBasicStatus(executionDetailedStatus.getBasicStatus().toString());
					execution.setDetailedStatus(executionDetailedStatus.toString());
					execution.setTaskErrorStackTrace(executionTask.getErrorStackTrace());
					TaskExecutionHistoryHelper.getInstance().update(execution);
				}

			}
		} catch (Throwable t) {
			log.warn(t.getMessage(), t);
		}
	}

	/**
	 * Gets the context parameters and triggeredBy from the trigger and its job data map, then
	 * delegates to the full overload. The trigger must not be null here, because it is
	 * dereferenced at once.
	 */
	public static void setCommonValues(TaskExecutionHistory execution, ExecutionTask executionTask,
			Trigger quartzTrigger) {
		JobDataMap jobDataMap = quartzTrigger.getJobDataMap();
		Map<String, String> contextParams = (Map<String, String>) jobDataMap.get("CONTEXT_PARAMS");

		String triggeredBy = RemoteTaskExecution.initTriggeredBy(quartzTrigger, jobDataMap);

		setCommonValues(execution, executionTask, quartzTrigger, triggeredBy, contextParams, jobDataMap);
	}

	/**
	 * Fills the fields common to new and misfired rows. Unlike the overload above, it accepts a
	 * null trigger or a null job data map and simply skips the fields that depend on them.
	 */
	public static void setCommonValues(TaskExecutionHistory execution, ExecutionTask executionTask,
			Trigger quartzTrigger, String triggeredBy, Map<String, String> contextParams, JobDataMap jobDataMap) {
		execution.setTaskLabel(StringUtil.getTaskPrefix() + executionTask.getLabel());
		execution.setTaskDescription(executionTask.getDescription());

		execution.setProjectName(executionTask.getGeneratedProjectName());

		execution.setTalendJobName(executionTask.getGeneratedJobName());
		execution.setTalendJobId(executionTask.getJobId());
		execution.setTalendJobVersion(executionTask.getJobVersion());
		execution.setContextName(executionTask.getContext());

		execution.setIdQuartzJob(executionTask.getIdQuartzJob());

		if (jobDataMap != null) {
			execution.setRequestId(jobDataMap.getString("RequestId"));
			execution.setResumingMode(jobDataMap.getBooleanValue("ResumingMode"));

			// The presence check comes first so that getIntValue is called only when a plan id was
			// actually supplied.
			if (jobDataMap.get("PLAN_EXECUTION_HISTORY_ID") != null) {
				int planExecutionHistoryId = jobDataMap.getIntValue("PLAN_EXECUTION_HISTORY_ID");
				execution.setParentPlanExecId(planExecutionHistoryId);

				PlanExecutionHistory planExecutionHistory = PlanExecutionHistoryHelper.getInstance().findById(
						planExecutionHistoryId);
				if (planExecutionHistory != null) {
					// For example, a task labelled nightly that was run from a plan labelled etl
					// gets the plan prefix, then etl, a space, the task prefix and nightly.
					execution.setTaskLabel(StringUtil.getPlanPrefix() + planExecutionHistory.getOriginalLabel()
							+ " " + execution.getTaskLabel());
				}
			}

			// A failure to serialize either map is only logged, so the rest of the row is still
			// filled in.
			try {
				Map<String, String> jobCmdParams = (Map<String, String>) jobDataMap.get("JOB_CMD_PARAMS");

				if (jobCmdParams != null) {
					JSONObject jobCmdParamsJson = new JSONObject(jobCmdParams);
					execution.setJvmValues(jobCmdParamsJson.toString());
				}

				if (contextParams != null) {
					JSONObject contextParamsJson = new JSONObject(contextParams);
					execution.setContextValues(contextParamsJson.toString());
				}
			} catch (Throwable ex) {
				log.error(ex.getMessage(), ex);
			}
		}

		ExecutionVirtualServer virtualServer = executionTask.getVirtualServer();
		if (virtualServer != null) {
			execution.setVirtualServerName(virtualServer.getLabel());
		}

		execution.setApplyContextToChildren(executionTask.isApplyContextToChildren());

		execution.setTriggeredBy(triggeredBy);

		if (quartzTrigger != null) {
			String quartzTriggerName = quartzTrigger.getName();
			execution.setTriggerName(quartzTriggerName);

			boolean isInstantRunTrigger =
					TriggerNameHelper.getInstance().isInstantRunTriggerName(quartzTriggerName);

			boolean isRecoverTrigger =
					TriggerNameHelper.getInstance().isTalendRecoverTriggerName(quartzTriggerName)
							|| TriggerNameHelper.getInstance().isQuartzRecoverTriggerName(quartzTriggerName);

			// Instant-run and recovery triggers are marked "User/WebService" and never looked up
			// as a stored trigger.
			if (isInstantRunTrigger || isRecoverTrigger) {
				execution.setTriggerType("User/WebService");
			} else {
				// Every other trigger must have a stored trigger with this Quartz name. A missing
				// one throws out of this method: logNewExecution logs the exception, while
				// insertMisfiredExecution passes it on.
				TalendTrigger talendTrigger = TalendTriggerHelper.getInstance().findByQuartzTriggerName(
						quartzTriggerName);

				execution.setTriggerDescription(talendTrigger.getDescription());

				String triggerTypeStr = talendTrigger.getTriggerType();
				TRIGGER_TYPE triggerType = TRIGGER_TYPE.get(triggerTypeStr);

				// For file triggers, the watched folder and the file that fired it are read from
				// the context parameters under "folderPath" and "filePath".
				if (triggerType == TRIGGER_TYPE.FILE_TRIGGER && contextParams != null) {
					execution.setFileTriggerFolderPath(contextParams
							.get("folderPath"));
					execution.setFileTriggerTriggeredFilePath(contextParams
							.get("filePath"));
				}

				execution.setTriggerType(triggerType.getTriggerTypeStr());
				execution.setIdQuartzTrigger(talendTrigger.getIdQuartzTrigger());
			}
		}
	}
}
