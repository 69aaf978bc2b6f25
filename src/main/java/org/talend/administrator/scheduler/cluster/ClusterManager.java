/*
 * Decides, from the owner instance id stored on an execution task, whether the current Quartz
 * scheduler, another running one, or none holds the task. storeOwnerSchedulerInstanceId writes the
 * given scheduler's id onto the task and persists it through ExecutionTaskHelper. The three checks
 * compare that stored id with the id of the scheduler from SchedulerInitializer, and ask
 * TalendJobStoreTX whether a different id belongs to a running instance. A null owner counts as
 * not locked in every check.
 */
package org.talend.administrator.scheduler.cluster;

import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.scheduler.TalendJobStoreTX;
import org.talend.administrator.scheduler.business.SchedulerInitializer;
import org.talend.administrator.scheduler.persistence.helper.ExecutionTaskHelper;
import org.talend.model.tac.conductor.ExecutionTask;

/**
 * Tells which scheduler instance of a cluster owns a task: the one that last started or recovered it.
 */
public final class ClusterManager {

    /**
     * Eagerly built singleton; the class has no other fields, so one shared instance is enough.
     */
    private static final ClusterManager instance = new ClusterManager();

    private ClusterManager() {
    }

    public static ClusterManager getInstance() {
        return instance;
    }

    public void storeOwnerSchedulerInstanceId(ExecutionTask executionTask, Scheduler scheduler) {
        executionTask.setOwnerSchedulerInstanceId(instanceId(scheduler));
        ExecutionTaskHelper.getInstance().update(executionTask);
    }

    public boolean isTaskLockedByCurrentScheduler(ExecutionTask executionTask) {
        String owner = executionTask.getOwnerSchedulerInstanceId();
        return owner != null && owner.equals(currentInstanceId());
    }

    public boolean isTaskLockedByOtherRunningScheduler(ExecutionTask executionTask) {
        String owner = executionTask.getOwnerSchedulerInstanceId();
        // The current-instance test runs first, so TalendJobStoreTX is asked only about ids that
        // belong to other instances.
        return owner != null && !owner.equals(currentInstanceId()) && TalendJobStoreTX.isRunningSchedulerInstance(owner);
    }

    public boolean isTaskLockedByValidScheduler(ExecutionTask executionTask) {
        String owner = executionTask.getOwnerSchedulerInstanceId();
        return owner != null
                && (owner.equals(currentInstanceId()) || TalendJobStoreTX.isRunningSchedulerInstance(owner));
    }

    private static String currentInstanceId() {
        return instanceId(SchedulerInitializer.getInstance().getScheduler());
    }

    private static String instanceId(Scheduler scheduler) {
        try {
            return scheduler.getSchedulerInstanceId();
        } catch (SchedulerException e) {
            // Quartz's checked SchedulerException is wrapped in SystemException, so none of the
            // checks has to declare it.
            throw new SystemException(e);
        }
    }
}
