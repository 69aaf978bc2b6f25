/*
 * Base for Quartz operations that run one execution plan and keep its persisted status and history
 * in step. execute stores the job context, and initPlanAndPartsStatuses reads the trigger from it,
 * so execute has to run first. Under the plan's lock, initPlanAndPartsStatuses resets every part,
 * sets the request id and start status, and notifies plan listeners. For RUNNING it also opens the
 * history entry and validates parts. Every stop path ends in the synchronized stopPlan, which
 * persists the final statuses, optionally updates history, notifies listeners and clears the
 * running flag that waitForPlanEnded polls.
 */
package org.talend.administrator.executionplan.business;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.UnableToInterruptJobException;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.executionplan.business.cache.PlanCacheManager;
import org.talend.administrator.executionplan.persistence.helper.ExecutionPlanHelper;
import org.talend.administrator.executionplan.persistence.helper.ExecutionPlanPartHelper;
import org.talend.administrator.executionplan.persistence.helper.ExecutionTriggerableHelper;
import org.talend.administrator.scheduler.business.listener.ExecutionTaskStatusEvent;
import org.talend.administrator.scheduler.business.listener.ExecutionTaskStatusListener;
import org.talend.administrator.scheduler.business.listener.PlanEvent;
import org.talend.administrator.scheduler.business.listener.PlanListenerRegister;
import org.talend.administrator.scheduler.business.listener.TaskListenerRegister;
import org.talend.administrator.scheduler.business.locking.LockersManager;
import org.talend.administrator.scheduler.jobs.TalendOperation;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionDetailedStatus;
import org.talend.gwtadministrator.client.executionplan.model.PlanErrorStatus;
import org.talend.gwtadministrator.client.executionplan.model.PlanStatus;
import org.talend.model.tac.conductor.ExecutionPlan;
import org.talend.model.tac.conductor.ExecutionPlanPart;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.PlanExecutionHistory;
import org.talend.utils.thread.BoundedExecutor;
import org.talend.utils.thread.ThreadUtils;

public abstract class AbstractPlanOperation implements TalendOperation {

	private static Logger log = Logger.getLogger(AbstractPlanOperation.class);

	/**
	 * List of listeners that were registered as ExecutionTaskStatusListener on
	 * model of a getPlan().
	 * 
	 */
	private List<RegisteredListener> registeredListeners = new ArrayList<RegisteredListener>();

	/**
	 * History associated with the current execution.
	 */
	protected PlanExecutionHistory currentPlanExecutionHistory;

	/**
	 * Shared handler; beginLog creates the history entry and onPlanEndedUpdatePlanHistory writes
	 * its end state through it.
	 */
	protected PlanExecutionHistoryHandler planExecutionHistoryHandler = PlanExecutionHistoryHandler.getInstance();

	/**
	 * The plan to run.
	 */
	private ExecutionPlan plan;

	/**
	 * Flag indicating if the plan has ended or not.
	 * 
	 */
	private boolean planRunning = true;

	/**
	 * Root part Id.
	 */
	protected int rootPartId;
	/**
	 * Flag to stop the plan manually.
	 */
	private boolean interrupted;

	/**
	 * Null until execute runs; initPlanAndPartsStatuses dereferences it to read the trigger's job
	 * data.
	 */
	private JobExecutionContext jobExecutionContext;

	/**
	 * Static, so one cache manager serves every plan operation instance.
	 */
	protected static PlanCacheManager planCacheManager = PlanCacheManager
			.getInstance();

	public AbstractPlanOperation(ExecutionPlan plan) {
		this.plan = plan;
	}

	/**
	 * Initializes the plan for the execution: retrieves the root part Id.
	 */
	public void init() {
		// The plan must have a root part, because its id is read without a null check.
		ExecutionPlanPart root = ExecutionPlanPartHelper.getInstance()
				.getRootPart(plan);
		rootPartId = root.getId();
	}

	public ExecutionPlan getPlan() {
		return plan;
	}

	/**
	 * Update statuses of a Plan according to specified startPlanStatus.
	 * 
	 * @param startPlanStatus
	 *            - status that will will be associated to plan and all plan
	 *            parts
	 */
	protected void initPlanAndPartsStatuses(PlanStatus startPlanStatus) {
		// Tells the finally block whether waitForLockBean was interrupted.
		boolean waitForLockInterrupted = false;
		// The same context string goes to both waitForLockBean and unlockBean.
		String contextInfo = this.getClass().getSimpleName()
				+ ".resetPlanStatus()";

		try {
			LockersManager.getExecTriggerableLocker().waitForLockBean(getPlan(),
					contextInfo);
			// Cached data for the plan is dropped before its statuses are rewritten below.
			planCacheManager.removePlanData(getPlan());

			// Then all plan parts are updated
			List<ExecutionPlanPart> parts = ExecutionPlanPartHelper
						.getInstance().findByPlan(getPlan());
			for (ExecutionPlanPart part : parts) {
				String newStatus = part.getType();
				// Each part's status is reset to its type string, and the true flag also clears
				// its request id.
				updatePlanPartStatus(part.getId(), newStatus, true);
			}

			// Reload the plan after its parts were updated
			plan = ExecutionPlanHelper.getInstance().findById(getPlan().getId());
			// Captured before the status change so the PlanEvent carries both old and new values.
			PlanStatus previousStatus = PlanStatus.get(plan.getStatus());

			JobDataMap triggerDataMap = jobExecutionContext.getTrigger()
					.getJobDataMap();
			String requestId = triggerDataMap.getString("RequestId");
			// A request id supplied in the trigger's data map is reused; otherwise a new one is
			// built.
			if (requestId == null) {
				requestId = ExecutionTriggerableHelper.getInstance()
						.buildNewRequestId();
			}
			plan.setRequestId(requestId);
			
			// True clears the previous run's error status before the plan is saved.
			updatePlanStatuses(plan, startPlanStatus, true);
			ExecutionPlanHelper.getInstance().update(plan);

			// Notify the status change of the plan
			PlanStatus newStatus = PlanStatus.get(plan.getStatus());
			PlanListenerRegister.getInstance()
					.notifyEvent(
							new PlanEvent(plan.getRequestId(), previousStatus,
									newStatus));
			// Initialize log if the plan has really started
			if (startPlanStatus == PlanStatus.RUNNING) {
				beginLog();
				// Only InterruptedException is caught here, so the IllegalStateException this may
				// throw reaches the caller after finally releases the lock.
				checkInvalidState(parts);
			}

		} catch (InterruptedException e) {
			// The reset is skipped and nothing is rethrown, so the caller carries on without the
			// new statuses.
			waitForLockInterrupted = true;
			log.warn(e.getMessage(), e);
		} finally {
			// the lock is only held if waiting for it was not interrupted
			if (!waitForLockInterrupted) {
				LockersManager.getExecTriggerableLocker().unlockBean(
						getPlan(), contextInfo);
			}
		}
	}

	protected void checkInvalidState(List<ExecutionPlanPart> parts) {
		for (ExecutionPlanPart part : parts) {
			// Stops at the first invalid part, because the single-part check throws.
			checkInvalidState(part);
		}
	}

	protected void checkInvalidState(ExecutionPlanPart part) {
		ExecutionTask task = part.getTask();
		// Parts that use parallel execution are not checked. For other parts, the plan's error
		// status is persisted through stopPlan before the exception is thrown.
		if (!part.isUseParallel()) {
			if (task == null) {
				stopPlan(PlanErrorStatus.ILLEGAL_STATE_ERROR);
				throw new IllegalStateException(
						"Fatal error due to task not set in the part: '"
								+ part.getId()
								+ "'"
								+ (part.getType() != null ? " ("
										+ part.getType() + ")" : ""));
			}
			if (task !=null && !task.isActive()) {
				stopPlan(PlanErrorStatus.INACTIVE_TASK_ERROR);
				throw new IllegalStateException(
						"Fatal error due to inactive task in the plan: '"
								+ task.getLabel() + "'");
			}
		}
	}

	@Override
	public void execute(JobExecutionContext jobExecutionContext)
			throws JobExecutionException {
		// Overrides need to keep storing the context, since initPlanAndPartsStatuses reads its
		// trigger.
		this.jobExecutionContext = jobExecutionContext;
	}

	/**
	 * Initialize the log information for the execution.
	 */
	public void beginLog() {
		// TODO Try to avoid passing parameter
		currentPlanExecutionHistory = planExecutionHistoryHandler
				.beginLog(getPlan());
	}

	protected void updatePlanStatuses(ExecutionPlan plan, PlanStatus status,
			boolean clearErrorStatus) {
		// Only changes the given object; callers persist it. With clearErrorStatus false, the
		// existing error status is kept.
		plan.setStatus(status.name());
		if (clearErrorStatus) {
			plan.setErrorStatus(null);
		}
	}

	protected void updatePlanStatus(PlanStatus status) {
		// Reloads by id instead of using the plan field, so the update applies to the stored state
		// and leaves its error status untouched.
		ExecutionPlan plan = ExecutionPlanHelper.getInstance().findById(
				getPlan().getId());
		updatePlanStatuses(plan, status, false);
		ExecutionPlanHelper.getInstance().update(plan);
	}

	protected PlanStatus getCurrentPlanStatus() {
		// Read from the store, so it reflects changes made after this operation's plan object was
		// loaded.
		ExecutionPlan plan = ExecutionPlanHelper.getInstance().findById(
				getPlan().getId());
		return PlanStatus.get(plan.getStatus());
	}

	protected void updatePlanErrorStatus(PlanErrorStatus status) {
		ExecutionPlan plan = ExecutionPlanHelper.getInstance().findById(
				getPlan().getId());
		plan.setErrorStatus(status.name());
		ExecutionPlanHelper.getInstance().update(plan);
	}

	protected void updatePlanPartStatus(int planPartId, String newStatus,
			boolean clearRequestId) {
		try {
			ExecutionPlanPart planPart = ExecutionPlanPartHelper.getInstance()
					.findById(planPartId);

			String currentStatus = planPart.getStatus();
			boolean doUpdate = false;
			// Null-safe inequality check: null to null is no change, while null to "X" and "X" to
			// null both count as changes.
			if ((newStatus == null && currentStatus != null)
					|| (newStatus != null && !newStatus.equals(currentStatus))) {
				if (log.isDebugEnabled()) {
					log
							.debug("Plan part ("
									+ planPartId
									+ ") related to task '"
									+ (planPart.getTask() != null ? planPart.getTask().getLabel() : null)
									+ "'  is changing of status: "
									+ currentStatus + " => " + newStatus);
				}
				planPart.setStatus(newStatus);
				doUpdate = true;
			}
			
			// Clearing the request id forces a save even when the status is unchanged.
			if (clearRequestId) {
				planPart.setRequestId(null);
				doUpdate = true;
			}
			if (doUpdate) {
				ExecutionPlanPartHelper.getInstance().update(planPart);
			}
		} catch (Throwable ex) {
			// Any failure, including a missing part, is only logged; callers never see it.
			log.error(ex.getMessage(), ex);
		}
	}

	protected void updatePart(ExecutionPlanPart planPart) {
		updatePart(planPart, null);
	}

	protected void updatePart(ExecutionPlanPart planPart,
			ITransactionHolder transaction) {
		// With a transaction the update joins it; with null the helper's own update is used.
		if (transaction != null) {
			ExecutionPlanPartHelper.getInstance().update(planPart, transaction);
		} else {
			ExecutionPlanPartHelper.getInstance().update(planPart);
		}
	}

	/**
	 * Wait for plan end.
	 * 
	 */
	protected void waitForPlanEnded() {
		// wait until the flag turns to false
		do {
			// Polls every 100 ms; the do-while waits at least once even if the plan has already
			// stopped.
			ThreadUtils.waitTimeBool(100L);
		} while (planRunning);
	}

	protected void stopPlan(PlanStatus statusPlanEndedOK, boolean hasError) {
		PlanErrorStatus planErrorStatus = null;
		PlanStatus planStatus = null;

		// hasError maps to STOPPED/ERROR, otherwise to the given status/OK. The null runnable
		// means this path writes no history entry.
		if (hasError) {
			planStatus = PlanStatus.STOPPED;
			planErrorStatus = PlanErrorStatus.ERROR;
		} else {
			planStatus = statusPlanEndedOK;
			planErrorStatus = PlanErrorStatus.OK;
		}

		stopPlan(planStatus, planErrorStatus, null);
	}

	public void stopPlan(final PlanErrorStatus finalErrorStatus) {
		stopPlan(finalErrorStatus, (Throwable) null);
	}

	public void stopPlan(final PlanErrorStatus finalErrorStatus,
			final Throwable exception) {
		// Only a running plan is stopped here, so a second call does not update history again.
		if (isRunning()) {
			// Runnable called before the end of the quartz job,
			// So that it only happends if plan is running.
			Runnable runBeforeStopQuartzJob = new Runnable() {

				@Override
				public void run() {
					onPlanEndedUpdatePlanHistory(finalErrorStatus, exception);
				}
			};
			// The Runnable overload passes a null final status, so the plan ends as STOPPED.
			stopPlan(finalErrorStatus, runBeforeStopQuartzJob);
		}
	}

	public void stopPlan(final PlanErrorStatus finalErrorStatus,
			final Runnable runBeforeStopQuartzJob) {
		stopPlan(null, finalErrorStatus, runBeforeStopQuartzJob);
	}

	/**
	 * Synchronized so concurrent stops apply one at a time. Unlike the public overloads above it,
	 * it does not check isRunning.
	 */
	public synchronized void stopPlan(PlanStatus finalPlanStatus,
			PlanErrorStatus finalErrorStatus, Runnable runBeforeStopQuartzJob) {
		int planId = getPlan().getId();
		ExecutionPlan plan = ExecutionPlanHelper.getInstance().findById(planId);
		
		PlanStatus previousStatus = PlanStatus.get(plan.getStatus());
		if (finalPlanStatus != null) {
			plan.setStatus(finalPlanStatus.name());
		} else {
			plan.setStatus(PlanStatus.STOPPED.name());
		}
		// After interrupt(), INTERRUPTED overrides the given error status. The history runnable
		// still receives the status passed in.
		if (isInterrupted()) {
			plan.setErrorStatus(PlanErrorStatus.INTERRUPTED.name());
		} else {
			// finalErrorStatus must be non-null here, since name() is called on it.
			plan.setErrorStatus(finalErrorStatus.name());
		}
		
		ExecutionPlanHelper.getInstance().update(plan);
		PlanStatus newStatus = PlanStatus.get(plan.getStatus());

		unregisterListeners();

		// Runs after the final status is saved and listeners are removed, but before plan
		// listeners hear of the end.
		if (runBeforeStopQuartzJob != null) {
			runBeforeStopQuartzJob.run();
		}

		PlanListenerRegister.getInstance().notifyEvent(
				new PlanEvent(plan.getRequestId(), previousStatus,
						newStatus));

		// Cleared last, so waitForPlanEnded returns only after everything above has finished.
		planRunning = false;
	}

	protected void onPlanEndedUpdatePlanHistory(
			PlanErrorStatus planErrorStatus, Throwable exception) {
		try {
			TaskExecutionDetailedStatus executionDetailedStatus = null;
			// ERROR, FATAL_ERROR and INACTIVE_TASK_ERROR all record RUNNING_ERROR. Any other
			// status, including OK or null, falls through to ENDED_OK.
			if (PlanErrorStatus.ERROR.equals(planErrorStatus)
					|| PlanErrorStatus.FATAL_ERROR.equals(planErrorStatus)
					|| PlanErrorStatus.INACTIVE_TASK_ERROR
							.equals(planErrorStatus)) {
				executionDetailedStatus = TaskExecutionDetailedStatus.RUNNING_ERROR;
			} else if (PlanErrorStatus.ILLEGAL_STATE_ERROR
					.equals(planErrorStatus)) {
				executionDetailedStatus = TaskExecutionDetailedStatus.INCOMPLETE_CONFIGURATION;
			} else if (PlanErrorStatus.WARNING.equals(planErrorStatus)) {
				executionDetailedStatus = TaskExecutionDetailedStatus.ENDED_WITH_WARNING;
			} else if (PlanErrorStatus.INTERRUPTED.equals(planErrorStatus)) {
				executionDetailedStatus = TaskExecutionDetailedStatus.INTERRUPTED;
			} else {
				executionDetailedStatus = TaskExecutionDetailedStatus.ENDED_OK;
			}
			// update TaskEndDate and DetailedStatus in DB
			currentPlanExecutionHistory.setTaskEndDate(new Date());
			currentPlanExecutionHistory.setDetailedStatus(executionDetailedStatus.name());
			currentPlanExecutionHistory.setBasicStatus(executionDetailedStatus.getBasicStatus().name());
			if (exception != null) {
				// Only the stack frames are stored, not the message. They are appended to any
				// trace already recorded.
				currentPlanExecutionHistory.setTaskErrorStackTrace(logWrapper(Arrays.toString(exception.getStackTrace())));
			}
			planExecutionHistoryHandler.updateExecutionEntry(
					currentPlanExecutionHistory);
		} catch (Throwable e) {
			log.error(e.getMessage(), e);
		}
	}

	private String logWrapper(String newLog) {
		// For example, an existing trace "A" plus new "B" gives "A | B".
		if (currentPlanExecutionHistory.getTaskErrorStackTrace() != null) {
			return currentPlanExecutionHistory.getTaskErrorStackTrace() + " | " + newLog;
		}
		return newLog;
	}

	private void unregisterListeners() {
		for (RegisteredListener registeredListener : registeredListeners) {
			// Each recorded pair is removed by its task id from the shared task register.
			TaskListenerRegister.getInstance().removeListener(
					registeredListener.taskId, registeredListener.listener);
		}
	}

	protected void addTaskListener(ExecutionTaskStatusListener taskListener,
			ExecutionTask task) {
		// Listeners are keyed by task id; removal needs the same listener instance.
		TaskListenerRegister.getInstance().addListener(task.getId(),
				taskListener);
	}

	protected void removeTaskListener(ExecutionTaskStatusListener taskListener,
			ExecutionTask task) {
		TaskListenerRegister.getInstance().removeListener(task.getId(),
				taskListener);
	}

	protected void monitorTaskOfPlanPart(final Integer currentPartId,
			final String userName) {
		final ExecutionTaskStatusListener listener = new ExecutionTaskStatusListener() {
			@Override
			public void notifyEvent(ExecutionTaskStatusEvent event) {
				// Passes the listener itself, so an override can hand it to removeTaskListener to
				// stop monitoring.
				notifyTaskEvent(this, currentPartId, userName, event);
			}
		};
		ExecutionTask task = getPartById(currentPartId).getTask();
		// A part without a task gets no listener, so no events arrive for it.
		if (task != null) {
			addTaskListener(listener, task);
		}

	}

	/**
	 * Callback function called at each execution task status change
	 * 
	 * @param currentPartId
	 * @param userName
	 * @param event
	 */
	protected void notifyTaskEvent(
			ExecutionTaskStatusListener iExecutionTaskStatusListener,
			Integer currentPartId, String userName,
			ExecutionTaskStatusEvent event) {
		// [callback function] function to override !
	}

	public ExecutionPlanPart getPartById(Integer partId) {
		// Hits the helper on every call, returning the stored part rather than a cached copy.
		return ExecutionPlanPartHelper.getInstance().findById(partId);
	}

	/**
	 * Pairs a task id with the listener registered under it, for unregisterListeners.
	 */
	class RegisteredListener {
		public RegisteredListener(int taskId,
				ExecutionTaskStatusListener listener) {
			this.taskId = taskId;
			this.listener = listener;
		}

		int taskId;
		ExecutionTaskStatusListener listener;
	}

	protected BoundedExecutor intializeBoundedPool(int poolSize) {
		LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
		// Fixed-size pool: core and maximum both equal poolSize, with an unbounded queue.
		ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
				poolSize, poolSize, 0L, TimeUnit.SECONDS, workQueue,
				new ThreadFactory() {
					ThreadFactory defaultThreadFactory = Executors
							.defaultThreadFactory();

					@Override
					public Thread newThread(Runnable r) {
						Thread newThread = defaultThreadFactory.newThread(r);
						// Gives names such as "PlanGenerator_pool-1-thread-1", which mark plan
						// threads in dumps and logs.
						newThread.setName(PlanGenerator.class.getSimpleName()
								+ "_" + newThread.getName());
						return newThread;
					}
				});
		return new BoundedExecutor(threadPoolExecutor, poolSize);
	}

	@Override
	public void interrupt() throws UnableToInterruptJobException {
		// Only sets the flag; stopPlan reads it to record INTERRUPTED as the error status.
		interrupted = true;
	}

	public boolean isInterrupted() {
		return interrupted;
	}

	public boolean isRunning() {
		// True from construction until the synchronized stopPlan runs.
		return planRunning;
	}
}
