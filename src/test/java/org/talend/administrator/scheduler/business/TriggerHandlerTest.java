/*
 * Tests run against a temporary datastore and one Quartz scheduler shared by every method, which
 * stays in standby except while maxSimultaneousRuns needs its runs to fire. Each task is stored
 * with its own Quartz job id, so one test's jobs, triggers and locks do not show up in another's
 * checks. Trigger beans go in through TriggerHandler and are then read straight from Quartz in the
 * JOB_CONDUCTOR group, under a name made of the trigger type's prefix and the stored Quartz
 * trigger id. The overlap test uses a global job listener to count how many runs of one job are
 * under way at the same moment.
 */
package org.talend.administrator.scheduler.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.Scheduler;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.listeners.JobListenerSupport;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.executionplan.business.TriggerableHandler;
import org.talend.administrator.scheduler.cluster.ClusterManager;
import org.talend.administrator.scheduler.business.wrapper.trigger.TriggerWrapper;
import org.talend.gwtadministrator.client.scheduler.model.trigger.CronUITriggerBean;
import org.talend.gwtadministrator.client.scheduler.model.trigger.SimpleTriggerBean;
import org.talend.gwtadministrator.client.scheduler.model.trigger.TriggerBean;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.FileTrigger;
import org.talend.model.tac.conductor.FileTriggerMask;
import org.talend.model.tac.conductor.impl.ExecutionTaskImpl;
import org.talend.teneo.model.TemporaryDatastore;
import org.talend.utils.jobconductor.TRIGGER_TYPE;

/**
 * The triggers of a task through TriggerHandler (stored, scheduled in Quartz, paused, resumed, deleted), and the two
 * Quartz jobs that run a task: one execution after another, or overlapping.
 */
public class TriggerHandlerTest {

    /**
     * Built once for the whole class and shut down after the last test; it is started only inside
     * maxSimultaneousRuns.
     */
    private static Scheduler scheduler;

    @BeforeClass
    public static void openSchedulerOnTemporaryDatabase() throws Exception {
        // Created before anything else, so that the tasks and triggers saved by the tests have a
        // database to be written to.
        TemporaryDatastore.create();
        // Set before the scheduler is first requested, so triggers can be stored and checked
        // without firing.
        SchedulerInitializer.getInstance().setInitParameter("start-scheduler-on-load", "false");
        scheduler = SchedulerInitializer.getInstance().getScheduler();
    }

    @AfterClass
    public static void closeScheduler() throws Exception {
        // With true, Quartz waits for any job that is still executing before shutdown returns.
        scheduler.shutdown(true);
    }

    /**
     * Saves an active task under the given Quartz job id. Each test passes its own id (11 to 14),
     * which keeps the jobs and triggers of different tests apart.
     */
    private static ExecutionTask storeTask(String label, int idQuartzJob) {
        ExecutionTask task = ConductorFactory.eINSTANCE.createExecutionTask();
        task.setLabel(label);
        task.setIdQuartzJob(idQuartzJob);
        task.setActive(true);
        PersistenceUtil.getPersistenceAdapter().saveOrUpdate(task);
        return task;
    }

    /** A simple and a cron trigger saved for a task are scheduled in Quartz; paused, resumed, then deleted. */
    @Test
    public void savedTriggersAreScheduledPausedResumedAndDeleted() throws Exception {
        ExecutionTask task = storeTask("task", 11);
        // The user only needs an id, because it is passed to saveTrigger and deleteTrigger as the
        // one acting.
        User user = AdminFactory.eINSTANCE.createUser();
        user.setId(1);

        SimpleTriggerBean simple = new SimpleTriggerBean();
        simple.setTriggerType(TRIGGER_TYPE.SIMPLE_TRIGGER.getTriggerTypeStr());
        simple.setRepeatInterval("60");
        CronUITriggerBean cron = new CronUITriggerBean();
        cron.setTriggerType(TRIGGER_TYPE.CRON_TRIGGER.getTriggerTypeStr());
        // Minute 0 of every hour, on every day of every month: the expression has future fire
        // times, so Quartz accepts it.
        cron.setMinutes("0");
        cron.setHours("*");
        cron.setDaysOfMonth("*");
        cron.setMonths("*");

        // Both beans go through the same steps. Each is deleted at the end of its pass, so on
        // every pass listTimeTriggers should see exactly one trigger.
        for (TriggerBean bean : new TriggerBean[] { simple, cron }) {
            // The label is built from the trigger type, so the two triggers get different labels.
            bean.setLabel("every " + bean.getTriggerType());
            bean.setParentTriggerableId(task.getId());
            TriggerBean saved = TriggerHandler.getInstance().saveTrigger(bean, user);

            // The Quartz name is the type's prefix followed by the idQuartzTrigger that
            // saveTrigger returned.
            Trigger quartzTrigger = scheduler.getTrigger(TRIGGER_TYPE.get(bean.getTriggerType()).getQuartzTriggerPrefix()
                    + saved.getIdQuartzTrigger(), "JOB_CONDUCTOR");
            assertNotNull(quartzTrigger);
            // The trigger is attached to the task's job, whose name is the idQuartzJob written as
            // text, "11" here.
            assertEquals(String.valueOf(task.getIdQuartzJob()), quartzTrigger.getJobName());
            // STATE_NORMAL describes the trigger itself, so it holds even while the scheduler is
            // in standby.
            assertEquals(Trigger.STATE_NORMAL, scheduler.getTriggerState(quartzTrigger.getName(), "JOB_CONDUCTOR"));

            List<Integer> ids = Collections.singletonList(saved.getId());
            // The ids are the stored trigger ids, not Quartz names; true pauses the triggers and
            // false resumes them.
            TriggerHandler.getInstance().pauseOrResumeTrigger(ids, true);
            assertEquals(Trigger.STATE_PAUSED, scheduler.getTriggerState(quartzTrigger.getName(), "JOB_CONDUCTOR"));
            TriggerHandler.getInstance().pauseOrResumeTrigger(ids, false);
            assertEquals(Trigger.STATE_NORMAL, scheduler.getTriggerState(quartzTrigger.getName(), "JOB_CONDUCTOR"));

            List<TriggerWrapper> listed = TriggerHandler.getInstance().listTimeTriggers(task.getId());
            assertEquals(1, listed.size());
            // The listed wrapper must carry the same Quartz trigger that was found by name above.
            assertEquals(quartzTrigger.getName(), listed.get(0).getTrigger().getName());

            // One delete call must remove both the Quartz trigger and the stored record, and the
            // next two checks test each of these.
            TriggerHandler.getInstance().deleteTrigger(ids, user);
            assertNull(scheduler.getTrigger(quartzTrigger.getName(), "JOB_CONDUCTOR"));
            assertTrue(TriggerHandler.getInstance().listTimeTriggers(task.getId()).isEmpty());
        }
    }

    /** A trigger that Quartz refuses (it would never fire) leaves no trigger stored for the task. */
    @Test
    public void aRefusedTriggerIsNotStored() throws Exception {
        ExecutionTask task = storeTask("never", 13);
        User user = AdminFactory.eINSTANCE.createUser();
        user.setId(1);
        CronUITriggerBean cron = new CronUITriggerBean();
        cron.setTriggerType(TRIGGER_TYPE.CRON_TRIGGER.getTriggerTypeStr());
        cron.setLabel("new year 2000");
        cron.setMinutes("0");
        cron.setHours("0");
        cron.setDaysOfMonth("1");
        cron.setMonths("1");
        // A single year that has already passed leaves the expression with no fire time at all.
        cron.setYears("2000");
        cron.setParentTriggerableId(task.getId());
        try {
            TriggerHandler.getInstance().saveTrigger(cron, user);
            fail();
        } catch (ClientBusinessException e) {
            // the trigger will never fire
        }
        // saveTrigger threw, and the list is still empty, so no part of the refused trigger was
        // stored.
        assertTrue(TriggerHandler.getInstance().listTimeTriggers(task.getId()).isEmpty());
    }

    /** A file trigger whose mask has no job server (none chosen, or its server deleted) uses no job server. */
    @Test
    public void aFileTriggerWithoutServerUsesNoJobServer() throws Exception {
        ExecutionTask task = storeTask("watching", 14);
        FileTrigger fileTrigger = ConductorFactory.eINSTANCE.createFileTrigger();
        fileTrigger.setLabel("no server");
        // Every link is set on both sides (task to trigger, trigger to mask) before the single
        // save of the file trigger.
        fileTrigger.setExecutionTriggerable(task);
        FileTriggerMask mask = ConductorFactory.eINSTANCE.createFileTriggerMask();
        mask.setFileTrigger(fileTrigger);
        fileTrigger.getFileTriggerMasks().add(mask);
        PersistenceUtil.getPersistenceAdapter().saveOrUpdate(fileTrigger);
        // The mask has no server set, so asking for the triggers that use the server with id 1
        // returns an empty list.
        assertTrue(ExecutionServerChecker.listTriggersUsingExecutionServer(1).isEmpty());
    }

    /** A task started by this scheduler is locked by it; one left by an instance that no longer runs is free. */
    @Test
    public void taskBelongsToTheRunningSchedulerThatStartedIt() throws Exception {
        ExecutionTask task = storeTask("owned", 12);
        ClusterManager cluster = ClusterManager.getInstance();
        // A new task has no owner instance id, so no scheduler holds it.
        assertFalse(cluster.isTaskLockedByValidScheduler(task));
        // Records this scheduler's instance id as the task's owner.
        cluster.storeOwnerSchedulerInstanceId(task, scheduler);
        assertTrue(cluster.isTaskLockedByCurrentScheduler(task));
        assertTrue(cluster.isTaskLockedByValidScheduler(task));
        assertFalse(cluster.isTaskLockedByOtherRunningScheduler(task));
        // No running scheduler has this id, so all three checks must treat the task as free.
        task.setOwnerSchedulerInstanceId(scheduler.getSchedulerInstanceId() + "-stopped");
        assertFalse(cluster.isTaskLockedByCurrentScheduler(task));
        assertFalse(cluster.isTaskLockedByValidScheduler(task));
        assertFalse(cluster.isTaskLockedByOtherRunningScheduler(task));
    }

    /** Two runs requested at once: the consecutive job runs them one after the other, the concurrent one together. */
    @Test
    public void consecutiveExecutionsNeverOverlapWhileConcurrentOnesMay() throws Exception {
        // Job 21 gets the consecutive job and job 22 the concurrent one. The peak is 1 when the
        // second run has to wait and 2 when both runs overlap.
        assertEquals(1, maxSimultaneousRuns(false, 21));
        assertEquals(2, maxSimultaneousRuns(true, 22));
    }

    /**
     * Creates the Quartz job for a task whose concurrency flag is forced, and registers a listener
     * on it. It then starts the scheduler, fires two triggers at once and waits until both runs
     * have ended. The method returns the highest number of runs that were between jobToBeExecuted
     * and jobWasExecuted at the same time, and it leaves the scheduler in standby without the
     * listener.
     */
    private int maxSimultaneousRuns(final boolean concurrent, int idQuartzJob) throws Exception {
        // The task is never saved. Only isConcurrentExecution is overridden, because that flag is
        // what createQuartzJobIfNotExist reads to choose between the two jobs.
        ExecutionTask task = new ExecutionTaskImpl() {
            @Override
            public boolean isConcurrentExecution() {
                return concurrent;
            }
        };
        task.setIdQuartzJob(idQuartzJob);
        TriggerableHandler.getInstance().createQuartzJobIfNotExist(task);

        // This matches the job name that createQuartzJobIfNotExist gave the job and that the
        // triggers below point to.
        final String jobName = String.valueOf(idQuartzJob);
        final AtomicInteger running = new AtomicInteger();
        final AtomicInteger max = new AtomicInteger();
        final AtomicInteger ended = new AtomicInteger();
        // each run holds its thread for a while, as a remote job would
        JobListenerSupport listener = new JobListenerSupport() {
            public String getName() {
                return "runs of " + jobName;
            }

            @Override
            public void jobToBeExecuted(JobExecutionContext context) {
                // A global listener sees every job in the scheduler, so only runs of this job name
                // are counted.
                if (jobName.equals(context.getJobDetail().getName())) {
                    // running goes up here and comes down in jobWasExecuted; max keeps the highest
                    // value running has reached.
                    max.set(Math.max(max.get(), running.incrementAndGet()));
                    try {
                        // The pause keeps the count raised long enough that, if the job allows it,
                        // the second trigger's run starts while the first is still counted.
                        Thread.sleep(300L);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag that catching the exception cleared.
                        Thread.currentThread().interrupt();
                    }
                }
            }

            @Override
            public void jobWasExecuted(JobExecutionContext context, JobExecutionException jobException) {
                if (jobName.equals(context.getJobDetail().getName())) {
                    running.decrementAndGet();
                    // ended counts finished runs, and the wait loop below polls it.
                    ended.incrementAndGet();
                }
            }
        };
        // Added before start, so the very first run is already counted.
        scheduler.addGlobalJobListener(listener);
        scheduler.start();
        try {
            for (int i = 0; i < 2; i++) {
                // The constructor with only a name and group gives a one-shot trigger that starts
                // now, so both triggers are due together. The index makes the two names unique.
                SimpleTrigger trigger = new SimpleTrigger("InstantRun_" + jobName + "_" + i, "JOB_CONDUCTOR");
                trigger.setJobName(jobName);
                trigger.setJobGroup("JOB_CONDUCTOR");
                trigger.getJobDataMap().put("TalendTriggerParent", "test");
                scheduler.scheduleJob(trigger);
            }
            // Polls every 50 ms, at most 400 times (about 20 seconds), and stops as soon as both
            // runs have ended.
            for (int wait = 0; ended.get() < 2 && wait < 400; wait++) {
                Thread.sleep(50L);
            }
            // Fails if either run did not finish in time, since a peak based on a missing run
            // would mean nothing.
            assertEquals(2, ended.get());
        } finally {
            // The scheduler goes into standby rather than shutdown, because it stays shared with
            // the other tests until closeScheduler.
            scheduler.standby();
            // The listener is removed by the name its getName returns.
            scheduler.removeGlobalJobListener(listener.getName());
        }
        return max.get();
    }
}
