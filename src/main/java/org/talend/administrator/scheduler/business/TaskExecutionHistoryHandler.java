/*
 * Creates, stores, updates and looks up task execution history records by delegating persistence
 * to TaskExecutionHistoryHelper, through one lazily created shared instance. A new entry comes
 * from the conductor model factory, is saved with insertExecutionEntry and later changed with
 * updateExecutionEntry. Both writes hold one static lock, so at most one save or update runs at a
 * time; lookups take no lock.
 */
package org.talend.administrator.scheduler.business;

import java.util.Date;

import org.apache.log4j.Logger;
import org.talend.administrator.scheduler.persistence.helper.TaskExecutionHistoryHelper;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.TaskExecutionHistory;

public final class TaskExecutionHistoryHandler {

    /**
     * A zero-length array serves only as a monitor; because it is static, inserts and updates from
     * every caller exclude one another.
     */
    private static final byte[] LOCK_STORE_EXECUTION = new byte[0];

    private static Logger log = Logger.getLogger(TaskExecutionHistoryHandler.class);
    
    private static TaskExecutionHistoryHandler instance;

    private TaskExecutionHistoryHandler() {
        super();
    }

    /**
     * Synchronized so that two first calls racing on a null instance still create just one
     * handler.
     */
    public static synchronized TaskExecutionHistoryHandler getInstance() {
        if (instance == null) {
            instance = new TaskExecutionHistoryHandler();
        }

        return instance;
    }
    
    
    public TaskExecutionHistory createEntry() {
        return ConductorFactory.eINSTANCE.createTaskExecutionHistory();
    }
    
    public void insertExecutionEntry(TaskExecutionHistory execution) {
        synchronized (LOCK_STORE_EXECUTION) {
            TaskExecutionHistoryHelper.getInstance().save(execution);
        }
    }
    public void updateExecutionEntry(TaskExecutionHistory execution) {
        synchronized (LOCK_STORE_EXECUTION) {
            TaskExecutionHistoryHelper.getInstance().update(execution);
        }
    }
    
    /**
     * Finds the history row by two keys, the task's Quartz job id and its last triggering date, so
     * it returns the entry for the task's latest trigger.
     */
    public TaskExecutionHistory findBy(ExecutionTask executionTask){
        int idQuartzJob = executionTask.getIdQuartzJob();
        Date triggeringDate = executionTask.getLastTriggeringDate();
        TaskExecutionHistory execution = TaskExecutionHistoryHelper.getInstance().find(triggeringDate,idQuartzJob);
        return execution;
    }
    
    public Integer getTaskExecutionHistoryIdFromRequestId() {
        return null;
    }

}
