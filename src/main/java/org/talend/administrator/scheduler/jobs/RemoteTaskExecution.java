/*
 * Runs a stored execution task on a remote execution server as an interruptible Quartz job and
 * holds the Quartz thread until the remote run is over. execute reads parameters from the
 * trigger's data map and loads the task. It then registers a status listener and either
 * re-attaches to a remote run already in progress (recovery) or logs a new history entry and
 * starts the run through executeRemoteJob. The listener callback runs on another thread and waits
 * for the task's status to fall back to READY_TO_RUN. It then loads the end state, finalizes the
 * history and sets remoteJobEnded, which releases the polling loop in waitForEndJob. interrupt
 * only sets a flag that those loops check.
 */
package org.talend.administrator.scheduler.jobs;

import java.net.ConnectException;
import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.quartz.UnableToInterruptJobException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.dashboard.business.taskexecution.TaskExecutionHistoryLogger;
import org.talend.administrator.executionplan.persistence.helper.ExecutionTriggerableHelper;
import org.talend.administrator.notification.execImpl.TaskFailedNotification;
import org.talend.administrator.scheduler.business.ExecutionTaskHandler;
import org.talend.administrator.scheduler.business.JobExecutionStateData;
import org.talend.administrator.scheduler.business.SchedulerJobsManager;
import org.talend.administrator.scheduler.business.job.logs.RemoteDataRetreiver;
import org.talend.administrator.scheduler.business.listener.ExecutionTaskStatusEvent;
import org.talend.administrator.scheduler.business.listener.ExecutionTaskStatusListener;
import org.talend.administrator.scheduler.business.listener.TaskListenerRegister;
import org.talend.administrator.scheduler.business.locking.LockersManager;
import org.talend.administrator.scheduler.business.task.ModifiedTasksManager;
import org.talend.administrator.scheduler.cluster.ClusterManager;
import org.talend.administrator.scheduler.exception.AlreadyTaskProcessingException;
import org.talend.administrator.scheduler.exception.ExecutionTaskException;
import org.talend.administrator.scheduler.persistence.helper.ExecutionTaskHelper;
import org.talend.administrator.scheduler.persistence.helper.TalendTriggerHelper;
import org.talend.administrator.scheduler.persistence.helper.TaskExecutionHistoryHelper;
import org.talend.administrator.scheduler.persistence.helper.TriggerHelper;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatus;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatusError;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.TalendTrigger;
import org.talend.model.tac.conductor.TaskExecutionHistory;
import org.talend.remote.jobserver.commons.IJobExecution;
import org.talend.remote.jobserver.commons.JOB_EXECUTION_STATE;
import org.talend.utils.jobconductor.TRIGGER_TYPE;
import org.talend.utils.jobconductor.TriggerNameHelper;
import org.talend.utils.thread.ThreadUtils;

/**
 * The instance fields carry one firing's state from execute into the listener callback and the
 * wait loops, so each firing needs its own instance.
 */
public class RemoteTaskExecution implements TalendOperation {

	private static Logger log = Logger.getLogger(RemoteTaskExecution.class);

	// interruptableJob
	private boolean interrupted;
	/**
	 * Set to true by notifyTaskStatusEvent once the end event has been handled, even if finalizing
	 * throws; this ends the first loop in waitForEndJob.
	 */
	private boolean remoteJobEnded;
	/**
	 * Must be true before an end event is accepted, and is cleared when one is taken. It is set
	 * just before the remote start (or before re-attaching in recovery), so READY_TO_RUN
	 * transitions that come earlier are ignored.
	 */
	private boolean waitingForEndJob;
	// attributes

	private ExecutionTask executionTask;
	private String quartzJobName;
	private JobExecutionContext context;
	private Map<String, String> contextParams;
	private Map<String, String> jobParams;
	private String quartzTriggerName;
	private String quartzFullTriggerName;
	private String triggeredBy;
	private String idRemoteJobExecution;
	private ExecutionServer executionServer;
	private Date triggeringDate;
	private Trigger quartzTrigger;
	private JobExecutionStateData endStateData;
	private TaskExecutionHistoryLogger taskExecutionLogger;
	/**
	 * Holds the first accepted end event. Once it is non-null, later events are not handled again,
	 * and waitForEndJob waits while the notifier locker still holds this event.
	 */
	private ExecutionTaskStatusEvent waitForAllNotifiticationOfThisTaskEvent;
	/**
	 * Created at most once per instance by registerStatusTaskListener and removed in execute's
	 * finally block.
	 */
	private ExecutionTaskStatusListener executionTaskStatusListener;

	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException {
		try {
			Scheduler scheduler = context.getScheduler();

			taskExecutionLogger = new TaskExecutionHistoryLogger();
			triggeringDate = new Date();

			this.context = context;
			quartzTrigger = context.getTrigger();
			JobDataMap jobDataMap = quartzTrigger.getJobDataMap();

			// Unchecked casts of trigger data; either map is null when the key is absent and is
			// passed on as is.
			contextParams = (Map<String, String>) jobDataMap.get("CONTEXT_PARAMS");
			jobParams = (Map<String, String>) jobDataMap.get("JOB_CMD_PARAMS");

			Boolean allowOverrideContextParametersObject = (Boolean) jobDataMap
					.get("ContextParamsFromTaskHavePriority");
			// Only an explicit Boolean.FALSE turns the priority off; a missing key or TRUE leaves
			// it on.
			boolean contextParamsFromTaskHavePriority = true;
			if (Boolean.FALSE.equals(allowOverrideContextParametersObject)) {
				contextParamsFromTaskHavePriority = false;
			}

			triggeredBy = initTriggeredBy(quartzTrigger, jobDataMap);

			quartzJobName = context.getJobDetail().getName();
			quartzFullTriggerName = quartzTrigger.getFullName();
			quartzTriggerName = quartzTrigger.getName();

			Boolean recoverMode = (Boolean) jobDataMap.get("RecoverMode");
			// && binds tighter than ||, so this is true when the RecoverMode flag is TRUE or the
			// Quartz trigger name is a Quartz recovery name.
			boolean isTriggerRecover = recoverMode != null && recoverMode.equals(Boolean.TRUE)
					|| TriggerNameHelper.getInstance().isQuartzRecoverTriggerName(quartzTriggerName);

			try {
				executionTask = ExecutionTaskHandler.getInstance().retrieveExecutionTask(context);
			} catch (Exception e) {
				// Any failure to load the task ends the firing here, before a listener is
				// registered or history is written.
				throw new JobExecutionException(e.getMessage(), e);
			}

			// A recovery firing that isRecoverPossible rejects does nothing and returns without
			// error.
			if (!isTriggerRecover || isTriggerRecover && isRecoverPossible(quartzTrigger, jobDataMap)) {

				try {
					// Registered before the run is started or re-attached, so the end event cannot
					// arrive unobserved.
					registerStatusTaskListener(executionTask);
					boolean taskLockedByOtherScheduler = ClusterManager.getInstance().isTaskLockedByOtherRunningScheduler(
							executionTask);
					// Only a recovery firing whose task is not locked by another running scheduler
					// re-attaches. Any other firing, including a recovery of a task locked
					// elsewhere, takes the new-run branch.
					if (isTriggerRecover && !taskLockedByOtherScheduler) {

						// recover: reload the current execution history and wait for the already running remote job
						taskExecutionLogger.loadCurrentExecutionHistory(quartzJobName, executionTask.getLastTriggeringDate());
						String idRemoteJobExecutionLocal = executionTask.getIdRemoteJobExecution();

						// Without a stored remote execution id there is nothing to wait for, so
						// recovery only logs the problem.
						if (idRemoteJobExecutionLocal != null) {
							waitingForEndJob = true;
							idRemoteJobExecution = idRemoteJobExecutionLocal;
							executionServer = executionTask.getExecutionServer();
							waitForEndJob(idRemoteJobExecution);
						} else
							log.error("Recover of task " + executionTask.getId() + " (" + executionTask.getLabel()
									+ ") impossible, idRemoteJobExecution is null !");
					} else {

						// Records this scheduler instance as owner of the task before the run
						// starts.
						ClusterManager.getInstance().storeOwnerSchedulerInstanceId(executionTask, scheduler);

						// When the trigger is reported as an orphan, the task is refused before
						// any history entry is logged.
						if (TriggerHelper.getInstance().removeOrphanQuartzTrigger(quartzTriggerName)) {
							throw new JobExecutionException("Task '" + executionTask.getLabel() + "' was not allowed to be started by the orphan Quartz trigger '"
									+ quartzTriggerName + "'");
						}

						taskExecutionLogger.logNewExecution(executionTask, quartzTrigger, triggeredBy, contextParams,
								triggeringDate, jobDataMap);

						boolean checkProcessingState = true;
						executeRemoteJob(context, executionTask, checkProcessingState, contextParamsFromTaskHavePriority);
					}

				} finally {
					// Runs on every outcome, so the listener never outlives this firing and the
					// task's fields are always flagged as updated.
					unregisterStatusTaskListener(executionTask);
					ModifiedTasksManager.getInstance().notifyUpdateAllFields(executionTask.getId());
				}
			}
		} catch (JobExecutionException e) {
			// Already-wrapped Quartz exceptions pass through unchanged; anything else is logged
			// with the task details and then wrapped.
			throw e;
		} catch (Throwable e) {
			log.error("###### Unexpected exception on: " + buildTaskLog(), e);
			throw new JobExecutionException(e);
		}
	}

	/**
	 * Returns false only when the trigger has a Quartz recovery name and the original trigger it
	 * replaced also had one. This stops a recovery of a recovery; every other case returns true.
	 */
	private boolean isRecoverPossible(Trigger quartzTrigger, JobDataMap jobDataMap) {
		if (TriggerNameHelper.getInstance().isQuartzRecoverTriggerName(quartzTrigger.getName())) {
			// check if the original (before having this '<original>.RECOV'
			// trigger) is not a recovery too:
			String originalTriggerName = jobDataMap.getString("QRTZ_FAILED_JOB_ORIG_TRIGGER_NAME");
			if (TriggerNameHelper.getInstance().isQuartzRecoverTriggerName(originalTriggerName)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Resolves who fired the task, in this order: the TalendTriggerParent entry of the data map,
	 * then the description of a Talend recovery trigger, then a string built from the Talend
	 * trigger's type, label, id and Quartz trigger id. When the Quartz trigger id is found but no
	 * Talend trigger matches it, only a warning is logged and null is returned. When the id itself
	 * cannot be found, a placeholder naming the trigger is returned.
	 */
	public static String initTriggeredBy(Trigger quartzTrigger, JobDataMap jobDataMap) {
		String triggeredBy = jobDataMap.getString("TalendTriggerParent");
		if (triggeredBy == null) {
			String triggerName = quartzTrigger.getName();

			TriggerNameHelper triggerNameHelper = TriggerNameHelper.getInstance();
			if (triggerNameHelper.isTalendRecoverTriggerName(triggerName)) {
				// the quartz trigger description holds the triggeredBy value
				triggeredBy = quartzTrigger.getDescription();
			} else {

				Integer quartzTriggerId = TriggerHelper.getInstance().retrieveQuartzTriggerId(quartzTrigger);
				if (quartzTriggerId != null) {
					TalendTrigger talendTrigger = TalendTriggerHelper.getInstance().findByIdQuartzTrigger(quartzTriggerId);
					if (talendTrigger == null) {
						log.warn("The talend trigger with id " + quartzTriggerId + " does not exist");
					} else {
						TRIGGER_TYPE triggerType = TRIGGER_TYPE.get(talendTrigger.getTriggerType());
						triggeredBy = triggerType.getTriggerTypeStr() +
								"[talendTriggerName='" + talendTrigger.getLabel() + "', talendTriggerId="
								+ talendTrigger.getId() +
								"', idQuartzTrigger=" + talendTrigger.getIdQuartzTrigger() + "]";
					}
				} else {
					log.warn("Can't find talend trigger id from the Quartz trigger with name '" + triggerName + "'");
					triggeredBy = "Unknown trigger author, the current trigger name is '" + triggerName + "'";
				}
			}
		}
		return triggeredBy;
	}

	/**
	 * Starts a new remote run while holding the task's lock, then waits for it without the lock.
	 * Every failure is logged and rethrown as a JobExecutionException, and the end of the Quartz
	 * job is always recorded in history. checkProcessingState is accepted but not read here.
	 */
	private void executeRemoteJob(JobExecutionContext context, ExecutionTask executionTaskPrm, boolean checkProcessingState,
			boolean contextParamsFromTaskHavePriority) throws JobExecutionException {

		boolean hasError = false;
		boolean hasAlreadyProcessingError = false;
		try {
			ExecutionTaskHandler executionTaskHandler = ExecutionTaskHandler.getInstance();
			ITransactionHolder transaction = null;
			try {

				// The lock covers only reloading, updating and starting the task. It is released
				// in the finally block before the long wait, so the task is not locked for the
				// whole run.
				LockersManager.getExecTriggerableLocker().waitForLockBean(executionTaskPrm,
						RemoteTaskExecution.class.getSimpleName() + ".executeRemoteJob()");
				HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
				transaction = persistenceAdapter.createTransaction();

				// Reloads the task inside the transaction together with its executionServer and
				// cmdPrms associations, so the start works on current data.
				ExecutionTask executionTaskUpdated = ExecutionTaskHelper.getInstance().findById(executionTaskPrm.getId(), transaction, true,
						new String[] { "executionServer", "cmdPrms" });
				executionTaskUpdated.setLastTriggeringDate(triggeringDate);

				JobDataMap triggerDataMap = context.getTrigger().getJobDataMap();
				String requestId = triggerDataMap.getString("RequestId");
				if (requestId == null) {
					// no request id given by the trigger, build a new one
					requestId = ExecutionTriggerableHelper.getInstance().buildNewRequestId();
				}
				executionTaskUpdated.setRequestId(requestId);

				ExecutionTaskHelper.getInstance().update(executionTaskUpdated, transaction);
				// Commits the triggering date and request id before the start, then keeps a fresh
				// transaction open for runTaskUnit.
				transaction.commitWithFlushAndBeginNewTransaction();

				if (log.isInfoEnabled()) {
					log.info("###### Task STARTED - " + buildTaskLog());
				}
				// Set before runTaskUnit so an end event raised while or right after the run
				// starts is still accepted.
				waitingForEndJob = true;

				idRemoteJobExecution = executionTaskHandler.runTaskUnit(executionTaskUpdated, jobParams, contextParams, transaction,
						contextParamsFromTaskHavePriority);
				// The field switches to the reloaded task only after a successful start; on an
				// earlier failure the finally block works with the task loaded by execute.
				executionTask = executionTaskUpdated;
			} finally {

				// Runs even when the start failed, in which case idRemoteJobExecution can still be
				// null when history is updated.
				executionServer = executionTask.getExecutionServer();
				taskExecutionLogger.updateAfterJobStarted(executionTask, executionServer, idRemoteJobExecution);

				// Commit failures are only logged, so the unlock below still runs.
				if (transaction != null && !transaction.isClosed()) {
					try {
						transaction.commitAndClose();
					} catch (Throwable e) {
						log.error(e.getMessage(), e);
					}
				}

				LockersManager.getExecTriggerableLocker().unlockBean(executionTask,
						RemoteTaskExecution.class.getSimpleName() + ".executeRemoteJob()");
			}

			// Reached only when the start succeeded; blocks until the listener reports the end or
			// the job is interrupted.
			waitForEndJob(idRemoteJobExecution);

		} catch (ConnectException e) {
			hasError = true;
			log.error("###### Exception '" + e.getClass() + "': " + e.getMessage() + ":" + buildTaskLog(), e);
			throw new JobExecutionException(e); // final exception thrown to Scheduler
		} catch (AlreadyTaskProcessingException e) {
			hasError = true;
			// Flagged separately so the end-of-job history update can tell an already-processing
			// refusal from other errors.
			hasAlreadyProcessingError = true;
			log.error("###### Exception '" + e.getClass() + "': " + e.getMessage() + ":" + buildTaskLog(), e);
			throw new JobExecutionException(e); // final exception thrown to Scheduler
		} catch (ExecutionTaskException e) {
			hasError = true;
			log.error("###### Exception '" + e.getClass() + "': " + e.getMessage() + ":" + buildTaskLog(), e);
			throw new JobExecutionException(e); // final exception thrown to Scheduler
		} catch (Throwable e) {
			hasError = true;
			log.error("###### Unexpected exception '" + e.getClass() + "': " + e.getMessage() + ":" + buildTaskLog(), e);
			throw new JobExecutionException(e); // final exception thrown to Scheduler
		} finally {
			// Runs on every path, including interruption while waiting.
			taskExecutionLogger.updateAtEndQuartzJob(executionTask, hasAlreadyProcessingError);
			if (log.isInfoEnabled()) {
				log.info("###### Task ENDED " + (hasError ? "with error(s)" : "successfully") + " - " + buildShorterTaskLog());
			}
		}
	}

	private String buildJobLog() {
		return "Job[jobName=" + executionTask.getGeneratedJobName() + "]";
	}

	/**
	 * Null-tolerant because it is also called from catch blocks, where the task or server may not
	 * be loaded yet.
	 */
	private String buildTaskLog() {
		return "ExecutionTask[taskName='" + (executionTask != null ? executionTask.getLabel() : null) //
				+ "', taskId=" + (executionTask != null ? executionTask.getId() : null) //
				+ ", quartzJobName='" + quartzJobName //
				+ "', quartzFullTriggerName=" + quartzFullTriggerName //
				+ ", server=" + (executionServer != null ? executionServer.getHost() : null) //
				+ ":" + (executionServer != null ? executionServer.getPort() : null) //
				+ ", " + triggeredBy //
				+ ", contextParams=" + contextParams //
				+ "]";
	}

	/**
	 * Unlike buildTaskLog, this assumes executionTask is loaded.
	 */
	private String buildShorterTaskLog() {
		return "ExecutionTask[taskName='" + executionTask.getLabel() //
				+ "', taskId=" + executionTask.getId() + "]";
	}

	/**
	 * Reloads the task to get its current execution server, which the recovery path needs, and
	 * logs the remote run's state. It then polls, pausing via ThreadUtils.waitTimeBool, first
	 * until remoteJobEnded is set and then until the notifier locker releases the end event. This
	 * way the Quartz job finishes only after the other listeners have handled that event.
	 */
	private void waitForEndJob(String idRemoteJobExecution) throws JobExecutionException {

		executionTask = ExecutionTaskHelper.getInstance().findById(executionTask.getId(), new String[] { "executionServer" });
		executionServer = executionTask.getExecutionServer();

		SchedulerJobsManager schedulerJobsManager = SchedulerJobsManager.getInstance();
		IJobExecution jobExecution = schedulerJobsManager.getJobExecution(idRemoteJobExecution);
		logJobExecution(jobExecution);

		// poll until the status listener marks the remote job as ended
		while (remoteJobEnded == false) {
			ThreadUtils.waitTimeBool(this, 50L);
			if (interrupted) {
				throw new JobExecutionException("'Waiting for end task' interrupted");
			}
		}

		// wait until all listeners have handled the end event of this task
		if (waitForAllNotifiticationOfThisTaskEvent != null) {
			while (TaskListenerRegister.getNotifierLocker().isLocked(waitForAllNotifiticationOfThisTaskEvent)) {
				ThreadUtils.waitTimeBool(this, 10L);
				if (interrupted) {
					throw new JobExecutionException("'Waiting for end task notifier' interrupted");
				}
			}
		}
	}

	/**
	 * Called on the listener's thread. It accepts only the first event of this task that moves
	 * from a status ordered above READY_TO_RUN back to READY_TO_RUN while the end is awaited.
	 * Other events are only logged at debug level.
	 */
	private void notifyTaskStatusEvent(ExecutionTask executionTaskLocal, ExecutionTaskStatusEvent event) {
		int taskId = event.getIdExecutionTask();

		ExecutionTaskStatus previousStatus = event.getPreviousStatus();
		ExecutionTaskStatus newStatus = event.getNewStatus();
		log.debug("previousStatus=" + previousStatus + " => " + newStatus);

		if (waitForAllNotifiticationOfThisTaskEvent == null && waitingForEndJob
				&& previousStatus.getOrder() > ExecutionTaskStatus.READY_TO_RUN.getOrder()
				&& newStatus == ExecutionTaskStatus.READY_TO_RUN
				&& taskId == executionTaskLocal.getId()) {
			waitForAllNotifiticationOfThisTaskEvent = event;
			waitingForEndJob = false;
			SchedulerJobsManager schedulerJobsManager = SchedulerJobsManager.getInstance();
			IJobExecution jobExecution = schedulerJobsManager.getJobExecution(idRemoteJobExecution);

			// The history row found by remote execution id lets loadEndStateData query the state
			// of that specific run; when it is null, the lookup falls back to the task.
			TaskExecutionHistory taskExecutionHistory = TaskExecutionHistoryHelper.getInstance().findByIdRemoteJobExecution(idRemoteJobExecution);

			executionTask = ExecutionTaskHelper.getInstance().findById(executionTaskLocal.getId(), new String[] { "executionServer" });
			executionServer = executionTask.getExecutionServer();

			logShorterJobExecution(jobExecution);

			loadEndStateData(taskExecutionHistory);

			// Stops a remote log retriever still attached to this run, if one exists.
			RemoteDataRetreiver remoteDataRetriever = RemoteDataRetreiver.getExistingInstance(idRemoteJobExecution);
			if (remoteDataRetriever != null) {
				remoteDataRetriever.shutdown();
			}

			try {
				finalizeExecution();
			} finally {
				// Set in finally so the polling thread is released even when finalizing throws.
				remoteJobEnded = true;
			}
		}
	}

	private void unregisterStatusTaskListener(ExecutionTask executionTask) {
		TaskListenerRegister.getInstance().removeListener(executionTask.getId(), executionTaskStatusListener);
	}

	/**
	 * Priority is Integer.MAX_VALUE, and the listener is added only once per instance. Its
	 * synchronized notifyEvent handles events for this listener one at a time.
	 */
	private void registerStatusTaskListener(final ExecutionTask executionTask) {
		int priority = Integer.MAX_VALUE;

		if (executionTaskStatusListener == null) {
			executionTaskStatusListener = new ExecutionTaskStatusListener(priority) {
				@Override
				public synchronized void notifyEvent(ExecutionTaskStatusEvent event) {
					notifyTaskStatusEvent(executionTask, event);
				}
			};

			TaskListenerRegister.getInstance().addListener(executionTask.getId(), executionTaskStatusListener);
		}
	}

	/**
	 * Errors are logged and swallowed, leaving endStateData unchanged (null on the first attempt);
	 * finalizeExecution checks for that.
	 */
	private void loadEndStateData(TaskExecutionHistory taskExecutionHistory) {
		try {
			if (taskExecutionHistory != null) {
				endStateData = SchedulerJobsManager.getInstance().getRemoteJobExecutionStateData(taskExecutionHistory, executionServer);
			} else {
				endStateData = SchedulerJobsManager.getInstance().getRemoteJobExecutionStateData(executionTask);
			}
		} catch (Throwable e) {
			log.error(e.getMessage(), e);
		}
	}

	private void logJobExecution(IJobExecution jobExecution) {
		log.info("### " + buildLogJobExecution(jobExecution) + " of " + buildJobLog() + " by " + buildTaskLog());
	}

	private void logShorterJobExecution(IJobExecution jobExecution) {
		log.info("### " + buildLogJobExecution(jobExecution));
	}

	/**
	 * Assumes jobExecution is non-null, since getJobState is called on it directly.
	 */
	private String buildLogJobExecution(IJobExecution jobExecution) {
		return "JobExecution[idRemoteJobExecution=" + idRemoteJobExecution //
				+ ", jobExecutionState=" + jobExecution.getJobState() //
				+ "]";
	}

	/**
	 * Retries the state lookup by task once; if it is still unavailable, the method logs and
	 * returns without a notification or a history update. Any end state other than RUNNING or
	 * STOPPED fires a JOB_ERROR failure notification before the history is updated.
	 */
	private void finalizeExecution() {

		if (endStateData == null) {
			loadEndStateData(null);
		}

		if (endStateData == null) {
			log.error("End state data unavailable for " + buildShorterTaskLog());
			return;
		}

		JOB_EXECUTION_STATE jobExecState = endStateData.getState();
		if (!jobExecState.equals(JOB_EXECUTION_STATE.RUNNING) && !jobExecState.equals(JOB_EXECUTION_STATE.STOPPED)) {
			new TaskFailedNotification(executionTask, ExecutionTaskStatusError.JOB_ERROR).fire();
		}

		taskExecutionLogger.updateWhenTaskReadyToRun(executionTask, endStateData);
	}

	public TalendTrigger retrieveTalendTrigger(JobExecutionContext context) throws JobExecutionException {
		// Identifies the trigger by its name
		Trigger trigger = context.getTrigger();

		int idTrigger;
		try {
			// The trigger name must be a decimal Talend trigger id, e.g. "42" looks up id 42,
			// while a non-numeric name is rejected.
			idTrigger = Integer.parseInt(trigger.getName());
		} catch (NumberFormatException e) {
			throw new JobExecutionException("name of job is not an integer !", e);
		}

		TalendTrigger talendTrigger = TalendTriggerHelper.getInstance().findById(idTrigger);

		return talendTrigger;
	}

	/*
	 * Interrupts the job execution
	 * 
	 * @see org.quartz.InterruptableJob#interrupt()
	 */
	@Override
	public void interrupt() throws UnableToInterruptJobException {
		// Only raises the flag; nothing is interrupted directly, and it takes effect at the next
		// check in waitForEndJob.
		interrupted = true;
	}
}
