/*
 * Finds Quartz trigger firings that should have happened since a task's last recorded execution
 * but have no record, and stores them as misfired executions. It also schedules or removes a
 * periodic cleaner job, and reconciles executions still marked as running with the state reported
 * by the remote job server. Two entry points reach the private four-argument analysis. The
 * no-argument scan snapshots every task and its last execution, then walks them on one new thread.
 * The Trigger overload queues one runnable per trigger on a fixed thread pool whose size comes
 * from a system property. Both paths take the shared per-job Locker before analyzing, so the same
 * Quartz job is never analyzed by both at once.
 */
package org.talend.administrator.dashboard.business.taskexecution;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.EList;
import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.TriggerUtils;
import org.talend.administrator.dashboard.DashboardConfiguration;
import org.talend.administrator.dashboard.business.taskexecution.quartzjob.TaskExecutionHistoryCleaner;
import org.talend.administrator.scheduler.business.ExecutionTaskHandler;
import org.talend.administrator.scheduler.business.SchedulerInitializer;
import org.talend.administrator.scheduler.business.SchedulerJobsManager;
import org.talend.administrator.scheduler.business.wrapper.task.ExecutionTaskWrapper;
import org.talend.administrator.scheduler.exception.NoOneJobExecution;
import org.talend.administrator.scheduler.persistence.helper.ExecutionTaskHelper;
import org.talend.administrator.scheduler.persistence.helper.TalendTriggerHelper;
import org.talend.administrator.scheduler.persistence.helper.TaskExecutionHistoryHelper;
import org.talend.administrator.scheduler.persistence.helper.TriggerHelper;
import org.talend.commons.utils.threading.Locker;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionDetailedStatus;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.model.tac.conductor.CronUITalendTrigger;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.SimpleTalendTrigger;
import org.talend.model.tac.conductor.TalendTrigger;
import org.talend.model.tac.conductor.TaskExecutionHistory;
import org.talend.remote.jobserver.commons.JOB_EXECUTION_STATE;
import org.talend.utils.jobconductor.TriggerNameHelper;

/**
 * Business layer for stats on task executions
 * 
 */
public class TaskExecutionHistoryBusiness {

    private static Logger log = Logger.getLogger(TaskExecutionHistoryBusiness.class);

    /**
     * Singleton created by the static initializer; the constructor is private, so getInstance is
     * the only way to obtain it.
     */
    private static TaskExecutionHistoryBusiness instance;

    /**
     * Per-job lock keyed by Quartz job id. It is static but assigned in the constructor, so it
     * exists only after getInstance has run once.
     */
    private static Locker misfiredAnalyzerLocker;

    /**
     * Shared pool that runs the trigger-level analyses. A fixed pool from Executors keeps
     * runnables beyond poolSize in its unbounded queue until a thread frees up.
     */
    private static ThreadPoolExecutor threadPool;

    private static int poolSize;

    static {
        // Runs first so that the locker exists before the pool, or any caller, can reach code that
        // uses it.
        getInstance();

        // value by default for pool size
        poolSize = 3;
        // getProperty returns null when the property is unset, and parseInt(null) throws
        // NumberFormatException, so an unset value falls back to the default just like a
        // non-numeric one.
        String misfiredExecPoolSizeStr = System.getProperty("history.misfiredExecPoolSize");
        try {
            // Overwrites the default only when parsing succeeds; for example "5" yields five
            // worker threads, while "abc" keeps 3.
            poolSize = Integer.parseInt(misfiredExecPoolSizeStr);
            log.info("System property \"history.misfiredExecPoolSize\" with value '" + misfiredExecPoolSizeStr + "' used.");
        } catch (NumberFormatException e) {
            log.info("Can't parse the system property \"history.misfiredExecPoolSize\" with value '" + misfiredExecPoolSizeStr
                    + "', default poolSize=" + poolSize + " will be used");
        }

        // The pool is built once, at class load, and is never rebuilt afterwards.
        intializePool(poolSize);
    }

    /**
     * Initializes the static locker; because getInstance creates at most one instance, the locker
     * is assigned only once.
     */
    private TaskExecutionHistoryBusiness() {
        misfiredAnalyzerLocker = new Locker();
    }

    private static void intializePool(int poolSize) {
        // Wraps the default factory so worker threads are named with the class prefix, e.g.
        // TaskExecutionHistoryBusiness_pool-1-thread-1, which makes them identifiable in thread
        // dumps.
        threadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(poolSize, new ThreadFactory() {
            ThreadFactory defaultThreadFactory = Executors.defaultThreadFactory();

            @Override
            public Thread newThread(Runnable r) {
                Thread newThread = defaultThreadFactory.newThread(r);
                newThread.setName(TaskExecutionHistoryBusiness.class.getSimpleName() + "_" + newThread.getName());
                return newThread;
            }
        });
    }

    /**
     * Lazy singleton; synchronized so concurrent first calls cannot create two instances and
     * reassign the shared locker.
     */
    public static synchronized TaskExecutionHistoryBusiness getInstance() {
        if (instance == null) {
            instance = new TaskExecutionHistoryBusiness();
        }
        return instance;
    }

    /**
     * Pairs a task with its last recorded execution. The pair is built on the caller's thread so
     * the background scan works from a fixed snapshot.
     */
    static class Container {

        ExecutionTaskWrapper taskWrapper;

        /**
         * Null when the job has no recorded execution; the analysis then skips the task entirely.
         */
        TaskExecutionHistory lastExecution;

        public Container(TaskExecutionHistory lastExecution, ExecutionTaskWrapper taskWrapper) {
            this.lastExecution = lastExecution;
            this.taskWrapper = taskWrapper;
        }

        public ExecutionTaskWrapper getTaskWrapper() {
            return this.taskWrapper;
        }

        public TaskExecutionHistory getLastExecution() {
            return this.lastExecution;
        }
    }

    /**
     * Finds all potential misfired executions of all tasks since their last execution and stores them into DB
     * (asynchronously).
     * 
     */
    public static void findAndStoreMisfiredExecutions() {

        try {
            // Database reads happen here, synchronously, before the background thread exists; a
            // failure at this point means no thread is started.
            List<ExecutionTask> listExecutionTasks = ExecutionTaskHelper.getInstance().listExecutionTasks(true,
                    new ApplicationType[0]);

            // Final so the anonymous thread below can capture it.
            final List<Container> listContainers = new ArrayList<Container>();

            for (int i = 0, listExecutionTasksListSize = listExecutionTasks.size(); i < listExecutionTasksListSize; i++) {
                ExecutionTask executionTask = listExecutionTasks.get(i);
                int idQuartzJob = executionTask.getIdQuartzJob();
                ExecutionTaskWrapper taskWrapper = new ExecutionTaskWrapper(executionTask);

                TaskExecutionHistory retrieveLastExecution = null;

                // One history lookup per task, keyed by the Quartz job id the task carries.
                retrieveLastExecution = TaskExecutionHistoryHelper.getInstance().retrieveLastExecution(idQuartzJob);

                listContainers.add(new Container(retrieveLastExecution, taskWrapper));
            }

            (new Thread("MisfiredExecutionsFinder ALL") {

                @Override
                public void run() {
                    log.debug("Finding and storing ALL misfired executions... (asynchronously)");
                    int misfiredExecutionsTotal = 0;
                    // Tasks are processed one after another on this single thread, not on the
                    // shared pool.
                    for (int i = 0, listContainersListSize = listContainers.size(); i < listContainersListSize; i++) {
                        Container container = listContainers.get(i);
                        TaskExecutionHistory lastExecution = container.getLastExecution();
                        ExecutionTaskWrapper taskWrapper = container.getTaskWrapper();

                        int misfiredExecutionsTotalForTask = 0;
                        int idQuartzJob = taskWrapper.getIdQuartzJob();
                        // Waits for the job's lock so that a trigger-level runnable for the same
                        // job cannot read or write its history meanwhile. The finally block
                        // unlocks even when the wait is interrupted.
                        try {
                            // quartz job related state is not "in flux"
                            misfiredAnalyzerLocker.waitForLock(idQuartzJob);

                            // The raw EList holds the task's Talend triggers; null entries are
                            // skipped. Each trigger's count adds to both the task total and the
                            // overall total. For example, triggers yielding 2 and 3 misfires log 5
                            // for the task.
                            EList talendTriggers = taskWrapper.getExecutionTask().getTriggers();
                            for (int j = 0, talendTriggersListSize = talendTriggers.size(); j < talendTriggersListSize; j++) {
                                TalendTrigger talendTrigger = (TalendTrigger) talendTriggers.get(j);
                                if (talendTrigger != null) {
                                    int misfiredExecutionsCount = findAndStoreMisfiredExecutions(taskWrapper, lastExecution,
                                            talendTrigger);
                                    misfiredExecutionsTotalForTask += misfiredExecutionsCount;
                                    misfiredExecutionsTotal += misfiredExecutionsCount;
                                }
                            }
                            if (misfiredExecutionsTotalForTask > 0)
                                log.info(misfiredExecutionsTotalForTask + " misfired executions stored for task '"
                                        + taskWrapper.getLabel() + "'.");

                        } catch (InterruptedException e) {
                            // An interruption only abandons the current task; the loop continues
                            // with the next one.
                            log.warn(e.getMessage(), e);
                        } finally {
                            misfiredAnalyzerLocker.unlock(idQuartzJob);
                        }
                    }
                    log.info(misfiredExecutionsTotal + " misfired executions stored for all tasks.");
                }

            }).start();

        } catch (Throwable e) {
            // Catches anything thrown while building the snapshot, so callers never see an
            // exception from this method.
            log.error(e.getMessage(), e);
        }
    }

    /**
     * FindAndStoreMisfiredExecutions for given trigger
     * 
     */
    private static int findAndStoreMisfiredExecutions(ExecutionTaskWrapper taskWrapper, TaskExecutionHistory lastExecution,
            TalendTrigger talendTrigger) {
        // Only simple and cron-UI Talend triggers are analyzed; any other trigger kind returns 0.
        int misfiredExecutionsCount = 0;
        Scheduler scheduler = SchedulerInitializer.getInstance().getScheduler();
        if (talendTrigger instanceof SimpleTalendTrigger || talendTrigger instanceof CronUITalendTrigger) {
            int idQuartzTrigger = talendTrigger.getIdQuartzTrigger();
            // The Quartz trigger name is the decimal Talend trigger id in group JOB_CONDUCTOR,
            // e.g. id 42 maps to trigger "42".
            String quartzTriggerName = String.valueOf(idQuartzTrigger);
            try {
                Trigger quartzTrigger = scheduler.getTrigger(quartzTriggerName, "JOB_CONDUCTOR");
                // A Talend trigger can outlive its Quartz trigger; in that case nothing is
                // analyzed and 0 is returned.
                if (quartzTrigger != null) {
                    misfiredExecutionsCount = findAndStoreMisfiredExecutions(taskWrapper, lastExecution, quartzTrigger,
                            talendTrigger);
                } else {
                    log.debug("Quartz trigger '" + quartzTriggerName
                            + "' does not exist anymore, can't retrieve misfired executions on this trigger.");
                }
            } catch (Throwable e) {
                // Any failure, including one thrown by the four-argument analysis, is logged and
                // leaves the returned count at 0.
                log.error(e.getMessage(), e);
            }
        }
        return misfiredExecutionsCount;

    }

    /**
     * Finds potential misfired executions of the given trigger since the last execution (of the normal trigger) or the
     * last resume time (of the trigger) and stores them into DB (asynchronously).
     * 
     */
    public static void findAndStoreMisfiredExecutions(final Trigger quartzTrigger) {

        // The name is read on the caller's thread; the runnable later re-reads the trigger itself
        // only for its job name and logging.
        final String triggerName = quartzTrigger.getName();

        Runnable misfiredExecRunnable = new Runnable() {

            @Override
            public void run() {
                int misfiredExecutionsCount = 0;
                String quartzTriggerName = triggerName;

                // Only recover or time trigger names are analyzed. File and instant-run triggers
                // are excluded, because their firings are not a regular schedule that can be
                // replayed.
                if (!TriggerNameHelper.getInstance().isFileTriggerName(quartzTriggerName)
                        && !TriggerNameHelper.getInstance().isInstantRunTriggerName(quartzTriggerName)
                        && (TriggerNameHelper.getInstance().isTalendRecoverTriggerName(quartzTriggerName) || TriggerNameHelper
                                .getInstance().isTimeTriggerName(quartzTriggerName))) {

                    log.debug("Finding and storing misfired executions for the trigger idQuartzTrigger=" + quartzTriggerName
                            + " ... (asynchronously)");

                    // get execution task linked to the trigger
                    ExecutionTask executionTask = null;
                    TaskExecutionHistory retrieveLastExecution = null;
                    try {
                        // The task is resolved from the trigger's Quartz job name. Any failure in
                        // this block, including a missing task, is logged by the outer catch.
                        executionTask = ExecutionTaskHandler.getInstance().retrieveExecutionTask(quartzTrigger.getJobName());

                        // check last execution in DB for the tasks
                        int idQuartzJob = executionTask.getIdQuartzJob();
                        // quartz job related state is not "in flux"
                        try {
                            // The lock is taken before reading the last execution, so the read,
                            // the inserts and the cleanup for this job form one uninterrupted
                            // unit.
                            misfiredAnalyzerLocker.waitForLock(idQuartzJob);
                            retrieveLastExecution = TaskExecutionHistoryHelper.getInstance().retrieveLastExecution(idQuartzJob);
                            // The Talend trigger id is parsed back out of the Quartz trigger name,
                            // the reverse of the mapping used by the three-argument overload.
                            Integer idQuartzTrigger = TriggerNameHelper.getInstance().parseQuartzTriggerId(triggerName);
                            TalendTrigger talendTrigger = TalendTriggerHelper.getInstance().findByIdQuartzTrigger(
                                    idQuartzTrigger);

                            // if trigger can't be found : orphan trigger : remove from quartz database !
                            boolean quartzTriggerRemoved = talendTrigger == null
                                    && TriggerHelper.getInstance().removeOrphanQuartzTrigger(quartzTriggerName);

                            // Analysis runs only when a Talend trigger was found. When it is
                            // missing, the Quartz trigger is treated as an orphan and removal is
                            // attempted instead, and nothing is counted.
                            if (!quartzTriggerRemoved && talendTrigger != null) {
                                misfiredExecutionsCount = findAndStoreMisfiredExecutions(
                                        new ExecutionTaskWrapper(executionTask), retrieveLastExecution, quartzTrigger,
                                        talendTrigger);
                            }
                        } finally {
                            // Released in finally so that a failure during analysis does not block
                            // later scans of this job.
                            misfiredAnalyzerLocker.unlock(idQuartzJob);
                        }
                    } catch (Exception e) {
                        log.error(e.getMessage(), e);
                    }

                    if (misfiredExecutionsCount > 0) {
                        log.info(misfiredExecutionsCount + " misfired executions stored about trigger '"
                                + quartzTrigger.getFullName() + "').");
                    }
                }

            }
        };

        // run on the shared thread pool
        threadPool.execute(misfiredExecRunnable);
        // Logged after submission, the queue size shows how many analyses are waiting behind the
        // busy pool threads.
        log.debug("TaskExecutionHistoryBusiness queue size of thread pool: " + threadPool.getQueue().size());

    }

    /**
     * FindAndStoreMisfiredExecutions for given trigger
     * 
     */
    private static int findAndStoreMisfiredExecutions(ExecutionTaskWrapper taskWrapper,
            TaskExecutionHistory retrieveLastExecution, Trigger quartzTrigger, TalendTrigger talendTrigger) {
        log.debug("FindAndStoreMisfiredExecutions for trigger '" + talendTrigger.getLabel() + "', idQuartzJob="
                + quartzTrigger.getName());
        // Both arguments are dereferenced below, so null is rejected up front with
        // IllegalArgumentException.
        if (taskWrapper == null)
            throw new IllegalArgumentException("taskWrapper is null");

        if (quartzTrigger == null)
            throw new IllegalArgumentException("quartzTrigger is null");

        int misfiredExecutionsCount = 0;
        Scheduler scheduler = SchedulerInitializer.getInstance().getScheduler();

        // Stays -1 if the state cannot be read; -1 is not STATE_PAUSED, so the analysis still
        // runs.
        int triggerState = -1;
        try {
            triggerState = scheduler.getTriggerState(quartzTrigger.getName(), "JOB_CONDUCTOR");
        } catch (SchedulerException e) {
            log.error(e.getMessage(), e);
        }

        // Paused triggers record no misfires and trigger no cleanup. Otherwise the trigger is
        // cloned so that the edits below never touch the live scheduled trigger.
        if (triggerState != Trigger.STATE_PAUSED) {
            // searching for misfires process (time-consuming), so cloning the trigger
            Trigger clonedTrigger = (Trigger) quartzTrigger.clone();

            // A last execution with an expected triggering date is required. Jobs that never ran
            // get neither misfires nor cleanup.
            if (retrieveLastExecution != null && retrieveLastExecution.getExpectedTriggeringDate() != null) {
                // Start date for search
                Date searchStartDate = retrieveLastExecution.getExpectedTriggeringDate();

                // check paused trigger...
                Date resumePauseUpdated = talendTrigger.getResumePauseUpdated();

                // A resume after the last execution moves the window forward so the paused period
                // is not reported. For example, with a last run at 10:00 and a resume at 12:00 on
                // an hourly trigger, the search starts at 12:00.
                if (resumePauseUpdated != null && resumePauseUpdated.after(searchStartDate)) {
                    searchStartDate = resumePauseUpdated;
                }

                // Clears the clone's next fire time; with none set, Quartz's
                // computeFireTimesBetween restarts the schedule at searchStartDate instead of
                // continuing from the trigger's current position.
                if (clonedTrigger instanceof SimpleTrigger) {
                    SimpleTrigger simpleTrigger = (SimpleTrigger) clonedTrigger;
                    simpleTrigger.setNextFireTime(null);
                }

                if (clonedTrigger instanceof CronTrigger) {
                    CronTrigger cronTrigger = (CronTrigger) clonedTrigger;
                    cronTrigger.setNextFireTime(null);
                }

                Date startTimeTrigger = clonedTrigger.getStartTime();

                Date endTimeTrigger = clonedTrigger.getEndTime();

                // End date for search: now !
                Date endDate = new Date();

                // Fire times are computed only when the trigger started before the window. The
                // cleanup of misfires dated before searchStartDate runs after this block either
                // way.
                if (startTimeTrigger.before(searchStartDate)) {

                    // compute the times when the trigger should have been executed between searchStartDate and now
                    List<Date> nextFireTimes = TriggerUtils.computeFireTimesBetween(clonedTrigger, null, searchStartDate,
                            endDate);

                    // insert the times into the DB as misfired
                    int nextFireTimesListSize = nextFireTimes.size();
                    try {
                        // Worked example: last expected 10:00, an hourly trigger, now 13:30. The
                        // computed list is 10:00, 11:00, 12:00, 13:00, so three misfires (11:00,
                        // 12:00, 13:00) are inserted.
                        for (int k = 1; k < nextFireTimesListSize; k++) {// start at index 1 because the index 0 was the
                                                                         // same as the lastExecution
                            Date fireDate = nextFireTimes.get(k);
                            TaskExecutionHistoryLogger.insertMisfiredExecution(taskWrapper, fireDate, clonedTrigger);
                            misfiredExecutionsCount++;
                        }
                    } catch (Exception e) {
                        // An error stops the inserts partway; the returned count still reflects
                        // the rows inserted before it.
                        log.error(e.getMessage(), e);
                    }
                }

                // clean invalid misfires (those whose date < searchStartDate) for the task
                TaskExecutionHistoryHelper.cleanInvalidMisfires(searchStartDate, retrieveLastExecution.getIdQuartzJob());
            }
        }

        return misfiredExecutionsCount;
    }

    /**
     * Schedules, reschedules or unschedules the task executions cleaner job
     * 
     */
    public static void configureTaskExecutionsCleaner() {
        try {
            // frequency in seconds
            int frequencyForDeletingAction = DashboardConfiguration.getInstance().getFrequencyForDeletingAction();

            String jobName = "TaskExecutionsCleanerJob";
            String triggerName = "TaskExecutionsCleanerTrigger";
            Scheduler scheduler = SchedulerInitializer.getInstance().getScheduler();
            String group = "SYSTEM";

            // A positive frequency, in seconds, schedules or reschedules the cleaner; zero or a
            // negative value unschedules it.
            if (frequencyForDeletingAction > 0) {

                JobDetail newJobDetail = new JobDetail(jobName, group, TaskExecutionHistoryCleaner.class);
                // Non-durable, so Quartz drops the job once no trigger references it, which is
                // what the unschedule branch relies on.
                newJobDetail.setDurability(false);
                // A repeat count of -1 is Quartz's repeat-indefinitely value; the interval is in
                // milliseconds, e.g. 3600 seconds becomes 3,600,000 ms.
                SimpleTrigger newTrigger = new SimpleTrigger(triggerName, group, -1, frequencyForDeletingAction * 1000);
                newTrigger.setJobName(jobName);
                newTrigger.setJobGroup(group);

                // Existence is checked by job name in group SYSTEM, to choose between a first
                // schedule and replacing the trigger of an existing job.
                JobDetail jobDetail = scheduler.getJobDetail(jobName, group);
                if (jobDetail == null) {
                    // schedule the cleaner job
                    scheduler.scheduleJob(newJobDetail, newTrigger);
                } else {
                    // reschedule
                    scheduler.rescheduleJob(newTrigger.getName(), group, newTrigger);
                }
            } else {
                scheduler.unscheduleJob(triggerName, group);
            }
        } catch (Throwable e) {
            // Scheduler errors are logged and not rethrown, so configuration callers never fail
            // because of them.
            log.error(e.getMessage(), e);
        }
    }

    /**
     * Check all current executions which are not in an ended state.
     */
    public static void checkRunningExecutions() {
        try {
            List<TaskExecutionHistory> listRunningExecutions = TaskExecutionHistoryHelper.getInstance()
                    .listRunningExecutions();

            // Sorts by Quartz job id, then by expected triggering date ascending, so the
            // executions of each job are adjacent with the latest one last.
            Comparator<TaskExecutionHistory> comparator = new Comparator<TaskExecutionHistory>() {

                @Override
                public int compare(TaskExecutionHistory o1, TaskExecutionHistory o2) {
                    int compareResult = 0;

                    compareResult = new Integer(o1.getIdQuartzJob()).compareTo(o2.getIdQuartzJob());

                    if (compareResult == 0) {
                        compareResult = o1.getExpectedTriggeringDate().compareTo(o2.getExpectedTriggeringDate());
                    }

                    return compareResult;
                }
            };

            Collections.sort(listRunningExecutions, comparator);

            for (int i = 0, listRunningExecutionsListSize = listRunningExecutions.size(); i < listRunningExecutionsListSize; i++) {
                TaskExecutionHistory taskExecutionHistory = listRunningExecutions.get(i);
                TaskExecutionHistory nextExec = null;
                Integer nextIdQuartzJob = null;

                // Looks one element ahead to tell whether the current execution is the last one of
                // its job in the sorted list.
                if (i + 1 < listRunningExecutionsListSize) {
                    nextExec = listRunningExecutions.get(i + 1);
                    nextIdQuartzJob = nextExec.getIdQuartzJob();
                }

                // Only the latest running execution of each job is checked against the remote
                // server; earlier ones are marked as ended with an unknown state. For example, job
                // 7 running at 10:00 and 11:00: 10:00 is closed, 11:00 is checked.
                if (nextIdQuartzJob == null || nextIdQuartzJob.intValue() != taskExecutionHistory.getIdQuartzJob()) {
                    ExecutionTask executionTask = ExecutionTaskHelper.getInstance().findByIdQuartzJob(
                            taskExecutionHistory.getIdQuartzJob());

                    boolean error = false;
                    boolean jobIsRunning = false;
                    boolean noOneExecution = false;
                    JOB_EXECUTION_STATE remoteJobExecutionState = null;
                    try {

                        remoteJobExecutionState = SchedulerJobsManager.getInstance().getRemoteJobExecutionState(executionTask);
                        jobIsRunning = remoteJobExecutionState.isRunning();

                    } catch (NoOneJobExecution e) {

                        // The server reports no execution for the task, so the record is marked
                        // UNEXPECTED_STATE.
                        noOneExecution = true;

                    } catch (Exception e) {

                        // Any other failure leaves the record untouched, so a later check can
                        // retry it.
                        error = true;
                        log.warn("Problem on TaskExecutionHistory recovering for id=" + taskExecutionHistory.getId() + " :"
                                + e.getMessage());
                    }

                    // Decision order matters: no execution gives UNEXPECTED_STATE, an unreachable
                    // server gives UNKNOWN before isRunning is considered, and a job no longer
                    // running gives ENDED_WITH_UNKNOWN_STATE. A job that is still running is left
                    // as it is.
                    if (!error) {
                        if (noOneExecution) {

                            TaskExecutionHistoryLogger.updateExecution(taskExecutionHistory,
                                    TaskExecutionDetailedStatus.UNEXPECTED_STATE);

                        } else if (remoteJobExecutionState == JOB_EXECUTION_STATE.SERVER_UNREACHABLE) {

                            TaskExecutionHistoryLogger.updateExecution(taskExecutionHistory, TaskExecutionDetailedStatus.UNKNOWN);

                        } else if (!jobIsRunning) {

                            TaskExecutionHistoryLogger.updateExecution(taskExecutionHistory,
                                    TaskExecutionDetailedStatus.ENDED_WITH_UNKNOWN_STATE);

                        }
                    }

                } else {
                    TaskExecutionHistoryLogger.updateExecution(taskExecutionHistory,
                            TaskExecutionDetailedStatus.ENDED_WITH_UNKNOWN_STATE);
                }
            }
        } catch (Throwable e) {
            // Catching Throwable means one failing lookup or update ends the whole pass, with the
            // records not yet visited left unchanged.
            log.error(e.getMessage(), e);
        }
    }
}
