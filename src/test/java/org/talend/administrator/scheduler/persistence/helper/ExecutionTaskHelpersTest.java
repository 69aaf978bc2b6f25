/*
 * Runs the scheduler's persistence helpers against a temporary datastore built once for the class.
 * The first test saves a task with one command-line parameter, one context parameter and one
 * simple trigger, then looks them up by name, by Quartz id and by id, renames the task, checks
 * name uniqueness and deletes each part. The second test saves four execution-history rows for
 * Quartz job 40 and checks the last-execution queries, the average duration, misfire cleaning and
 * deletion by date. The third test checks the message raised when a task waiting for its start is
 * stopped.
 */
package org.talend.administrator.scheduler.persistence.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collections;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.scheduler.business.ExecutionTaskHandler;
import org.talend.commons.exception.BusinessException;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatus;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.ExecutionTaskCmdPrm;
import org.talend.model.tac.conductor.ExecutionTaskJobPrm;
import org.talend.model.tac.conductor.SimpleTalendTrigger;
import org.talend.model.tac.conductor.TaskExecutionHistory;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionBasicStatus;
import org.talend.teneo.model.TemporaryDatastore;

/**
 * A task with its command line and context parameters and its triggers, saved, found, updated and deleted through
 * the scheduler's helpers; the queries on its executions.
 */
public class ExecutionTaskHelpersTest {

    @BeforeClass
    public static void createDatabase() throws Exception {
        TemporaryDatastore.create();
    }

    /**
     * Opens a transaction just to ask for the next free Quartz trigger id, and closes it in
     * finally so it is released even if the query throws.
     */
    private static int nextIdQuartzTrigger() {
        ITransactionHolder transaction = PersistenceUtil.getPersistenceAdapter().createTransaction();
        try {
            return TalendTriggerHelper.getInstance().getNextIdQuartzTrigger(transaction);
        } finally {
            transaction.close();
        }
    }

    @Test
    public void taskWithParametersAndTriggersIsSavedFoundUpdatedAndDeleted() throws Exception {
        ExecutionTaskHelper tasks = ExecutionTaskHelper.getInstance();
        TalendTriggerHelper triggers = TalendTriggerHelper.getInstance();
        ExecutionTask task = ConductorFactory.eINSTANCE.createExecutionTask();
        task.setLabel("load");
        task.setIdQuartzJob(3);
        task.setApplicationGroup("Sales");
        tasks.saveOrUpdate(task);
        ExecutionTaskCmdPrm cmdPrm = ConductorFactory.eINSTANCE.createExecutionTaskCmdPrm();
        cmdPrm.setParameter("-Xmx256M");
        cmdPrm.setExecutionTask(task);
        CmdPrmHelper.getInstance().saveOrUpdate(cmdPrm);
        ExecutionTaskJobPrm jobPrm = ConductorFactory.eINSTANCE.createExecutionTaskJobPrm();
        jobPrm.setLabel("day");
        jobPrm.setExecutionTask(task);
        JobPrmHelper.getInstance().saveOrUpdate(jobPrm);
        SimpleTalendTrigger trigger = ConductorFactory.eINSTANCE.createSimpleTalendTrigger();
        trigger.setLabel("hourly");
        // On the fresh database the first id handed out is 1; the later lookup by Quartz trigger
        // id 1 depends on that.
        trigger.setIdQuartzTrigger(nextIdQuartzTrigger());
        trigger.setRepeatInterval(3600000L);
        trigger.setExecutionTriggerable(task);
        triggers.saveOrUpdate(trigger);

        // The one trigger now holds id 1, so the next free id is 2.
        assertEquals(2, nextIdQuartzTrigger());
        // Only this task has an application group, so the list holds "Sales" alone.
        assertEquals(Collections.singletonList("Sales"), tasks.getListApplicationGroup(null));

        ExecutionTask found = tasks.findByName("load");
        // The task was saved with Quartz job id 3, so this lookup must return the same row as the
        // lookup by name.
        assertEquals(task.getId(), tasks.findByIdQuartzJob(3).getId());
        assertEquals(1, found.getTriggers().size());
        assertEquals("-Xmx256M", CmdPrmHelper.getInstance().findById(task.getId(), cmdPrm.getId()).getParameter());
        assertEquals("day", JobPrmHelper.getInstance().findById(task.getId(), jobPrm.getId()).getLabel());
        assertEquals(trigger.getId(), triggers.findByName("hourly").getId());
        assertEquals(task.getId(), triggers.findById(trigger.getId()).getExecutionTriggerable().getId());

        found.setLabel("load2");
        tasks.update(found);
        assertNull(tasks.findByName("load"));
        // With no task id given, a name that a task already has counts as not unique.
        assertFalse(tasks.checkTaskNameUnicity(null, "load2"));
        // When the id given is the task that holds the name, the name still counts as unique.
        assertTrue(tasks.checkTaskNameUnicity(task.getId(), "load2"));
        // The call returns null but still stamps the trigger, and the next line reads that stamp
        // back through Quartz trigger id 1.
        assertNull(TalendTriggerHelper.updateResumePauseColumn(trigger.getId()));
        assertNotNull(triggers.findByIdQuartzTrigger(1).getResumePauseUpdated());

        triggers.delete(trigger.getId());
        assertNull(triggers.findById(trigger.getId()));
        CmdPrmHelper.getInstance().delete(cmdPrm.getId());
        // The deleted parameter was the task's only command-line parameter, so its list is now
        // empty.
        assertTrue(CmdPrmHelper.getInstance().list(task.getId()).isEmpty());
        // the task goes with its context parameters
        tasks.remove(tasks.findById(task.getId()));
        assertNull(tasks.findById(task.getId()));
        // The single-argument lookup finds nothing once the task is removed.
        assertNull(JobPrmHelper.getInstance().findById(jobPrm.getId()));
    }

    /**
     * Captured once, so every execution date in the history test is measured from the same
     * instant, and two rows asked for the same hours ago get identical dates.
     */
    private static final long NOW = System.currentTimeMillis();

    /**
     * Saves a row for Quartz job 40 whose expected and start dates lie expectedHoursAgo hours
     * before NOW, ending durationMs later; for 3 hours and 1000 ms, the start is NOW minus
     * 10,800,000 ms and the end is 1000 ms after it.
     */
    private static TaskExecutionHistory execution(TaskExecutionBasicStatus status, long expectedHoursAgo,
            long durationMs, int parentPlanExecId) {
        long expected = NOW - expectedHoursAgo * 3600000L;
        TaskExecutionHistory execution = ConductorFactory.eINSTANCE.createTaskExecutionHistory();
        execution.setIdQuartzJob(40);
        execution.setBasicStatus(status.name());
        execution.setExpectedTriggeringDate(new Date(expected));
        execution.setTaskStartDate(new Date(expected));
        execution.setTaskEndDate(new Date(expected + durationMs));
        execution.setParentPlanExecId(parentPlanExecId);
        TaskExecutionHistoryHelper.getInstance().save(execution);
        return execution;
    }

    @Test
    public void lastExecutionsAverageDurationMisfireCleaningAndDeletionByDate() {
        TaskExecutionHistoryHelper helper = TaskExecutionHistoryHelper.getInstance();
        // Four rows: an OK run 3 hours ago lasting 1000 ms under plan execution 9, an OK run 2
        // hours ago lasting 3000 ms, and two zero-length misfires 1 hour ago.
        TaskExecutionHistory inPlan = execution(TaskExecutionBasicStatus.OK, 3, 1000L, 9);
        TaskExecutionHistory ok = execution(TaskExecutionBasicStatus.OK, 2, 3000L, 0);
        execution(TaskExecutionBasicStatus.MISFIRED, 1, 0L, 0);
        TaskExecutionHistory last = execution(TaskExecutionBasicStatus.MISFIRED, 1, 0L, 0);

        // Both misfires share one expected date, and the test expects the one saved last.
        assertEquals(last.getId(), helper.retrieveLastExecution(40).getId());
        assertEquals(last.getId(), helper.retrieveLastExecution().getId());
        assertEquals(inPlan.getId(), helper.retrieveLastExecution4Plan(40, 9).getId());
        // 2000 ms is the mean of the two OK runs, (1000 + 3000) / 2; counting the two zero-length
        // misfires too would give 1000.
        assertEquals(2000L, helper.getAvgTaskDuration(40));
        // two misfires expected at the same time are both dropped
        assertEquals(2, TaskExecutionHistoryHelper.cleanInvalidMisfires(new Date(0L), 40));
        // With both misfires removed, the OK run from 2 hours ago is the latest.
        assertEquals(ok.getId(), helper.retrieveLastExecution(40).getId());
        // Of the two rows left, only the plan run lies at this bound, and the test expects it
        // deleted, leaving just the OK run.
        assertEquals(1, helper.deleteExecutionsBefore(inPlan.getExpectedTriggeringDate()));
        assertEquals(1, helper.listExecutionsHistory(40).size());
    }

    /**
     * The stop must be refused with a BusinessException whose key and arguments resolve to the
     * text below; fail is reached only if no exception is thrown.
     */
    @Test
    public void stoppingATaskThatIsRequestingItsStartNamesThatState() throws Exception {
        ExecutionTask task = ConductorFactory.eINSTANCE.createExecutionTask();
        task.setStatus(ExecutionTaskStatus.REQUESTING_START.toString());
        try {
            ExecutionTaskHandler.getInstance().beforeStopTask(task, null);
            fail("stopped");
        } catch (BusinessException e) {
            assertEquals("Can't stop when task state is \"Requesting start...\"",
                    PropertiesLoaderProvider.getMessageFromAll(e.getKey(), e.getArgs()));
        }
    }
}
