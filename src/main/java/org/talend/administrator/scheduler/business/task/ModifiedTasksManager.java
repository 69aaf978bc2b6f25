/*
 * Tracks which tasks changed so their views can be updated. storeDependentTrigger records the task
 * that owns each Quartz trigger, and notifyTriggerChanged later looks that owner up and passes its
 * task id to the inherited notifyUpdate, optionally marking it persistent first.
 * loadItemsAndDurations gives the id of every JOB task with its remaining time before next fire,
 * and fetchDurationFromItem computes the same time for one task. One lazily created instance is
 * shared, and its mapping and notify methods synchronize on it.
 */
package org.talend.administrator.scheduler.business.task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.talend.administrator.common.util.date.Duration;
import org.talend.administrator.common.view.updater.ItemDuration;
import org.talend.administrator.common.view.updater.ModifiedItemsOptimizer;
import org.talend.administrator.scheduler.business.wrapper.task.ExecutionTaskWrapper;
import org.talend.administrator.scheduler.persistence.helper.ExecutionTaskHelper;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.model.tac.conductor.ExecutionTask;

public final class ModifiedTasksManager extends ModifiedItemsOptimizer<Integer> {

    private static Logger log = Logger.getLogger(ModifiedTasksManager.class);

    /**
     * Maps a Quartz trigger id to the id of the task that owns it; storing the same trigger again
     * replaces the earlier owner.
     */
    Map<Integer, Integer> quartzTriggerToTask = new HashMap<Integer, Integer>();

    private static ModifiedTasksManager instance;

    public static synchronized ModifiedTasksManager getInstance() {
        if (instance == null) {
            instance = new ModifiedTasksManager();
        }
        return instance;
    }

    private ModifiedTasksManager() {
        super("Task");
    }

    @Override
    public synchronized void notifyUpdate(Integer t) {
        super.notifyUpdate(t);
    };

    /**
     * Remembers which task owns the given Quartz trigger.
     */
    public synchronized void storeDependentTrigger(int taskId, int idQuartzTrigger) {
        quartzTriggerToTask.put(idQuartzTrigger, taskId);
    }

    /**
     * Notifies an update of the task owning the given Quartz trigger, if known.
     */
    public synchronized void notifyTriggerChanged(int idQuartzTrigger, boolean setParentTaskAsUiPersistent) {
        // If the trigger was never stored, the method only writes a debug log with a stack trace
        // from an exception that is never thrown, and it notifies nothing.
        Integer taskId = quartzTriggerToTask.get(idQuartzTrigger);
        if (taskId != null) {
            if (setParentTaskAsUiPersistent) {
                // The private constructor makes getInstance return this same object, so the task
                // is marked persistent on this manager before the update is notified.
                ModifiedTasksManager.getInstance().addPersistentItem(taskId);
            }
            ModifiedTasksManager.this.notifyUpdate(taskId);
        } else {
            IllegalStateException illegalStateException = new IllegalStateException(
                    "Task can't be found from trigger where idQuartzTrigger=" + idQuartzTrigger);
            log.debug(illegalStateException.getMessage(), illegalStateException);
        }
    }

    @Override
    public List<ItemDuration<Integer>> loadItemsAndDurations() {
        List<ItemDuration<Integer>> result = new ArrayList<ItemDuration<Integer>>();

        // Only JOB tasks are listed, with their "triggers" association requested, because the
        // wrapper computes the time to next fire from them.
        List<ExecutionTask> listExecutionTasks = ExecutionTaskHelper.getInstance().listExecutionTasks(ApplicationType.JOB,
                "triggers");

        int listExecutionTasksListSize = listExecutionTasks.size();
        for (int i = 0; i < listExecutionTasksListSize; i++) {
            ExecutionTask executionTask = listExecutionTasks.get(i);
            ExecutionTaskWrapper wrapperHibBean = new ExecutionTaskWrapper(executionTask);
            Duration duration = wrapperHibBean.getRemainingTimeBeforeNextFireValue();
            ItemDuration<Integer> itemDuration = new ItemDuration<Integer>(executionTask.getId(), duration);
            result.add(itemDuration);
        }

        return result;
    }

    @Override
    public Duration fetchDurationFromItem(Integer t) {
        // Returns null when no task has this id.
        ExecutionTask executionTask = ExecutionTaskHelper.getInstance().findById(t, "triggers");
        if (executionTask != null) {
            ExecutionTaskWrapper wrapperHibBean = new ExecutionTaskWrapper(executionTask);
            return wrapperHibBean.getRemainingTimeBeforeNextFireValue();
        }
        return null;
    }
}
