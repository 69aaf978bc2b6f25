/*
 * Quartz scheduler listener that relays job and trigger lifecycle events into the conductor's
 * change tracking and file-trigger handling. Most callbacks end in notifyTriggerChanged, which
 * marks a trigger and its parent task as modified when the trigger belongs to the JOB_CONDUCTOR
 * group and an id parses from its name. Pausing or resuming a file trigger also tells the
 * execution server that checks the files to pause or resume its file listener. Before that notice,
 * a finalized trigger has its fire times copied into the stored Talend trigger within a
 * transaction. The scheduling, unscheduling and trigger callbacks catch and log any Throwable
 * instead of passing it back to Quartz.
 */
package org.talend.administrator.scheduler.business.listener;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.EList;
import org.quartz.CronTrigger;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerListener;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.executionplan.persistence.helper.ExecutionPlanHelper;
import org.talend.administrator.executionplan.persistence.helper.ExecutionTriggerableHelper;
import org.talend.administrator.scheduler.business.ExecutionServerHandler;
import org.talend.administrator.scheduler.business.SchedulerInitializer;
import org.talend.administrator.scheduler.business.events.FileEventsResult;
import org.talend.administrator.scheduler.business.locking.LockersManager;
import org.talend.administrator.scheduler.business.task.ModifiedTasksManager;
import org.talend.administrator.scheduler.business.task.ModifiedTriggersManager;
import org.talend.administrator.scheduler.business.wrapper.trigger.CronUITriggerWrapper;
import org.talend.administrator.scheduler.business.wrapper.trigger.SimpleTriggerWrapper;
import org.talend.administrator.scheduler.jobs.filechecker.FileTriggerJob;
import org.talend.administrator.scheduler.persistence.helper.TalendTriggerHelper;
import org.talend.administrator.scheduler.persistence.helper.TriggerHelper;
import org.talend.gwtadministrator.server.scheduler.view.MainTriggerViewAdapter;
import org.talend.model.tac.conductor.CronUITalendTrigger;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.model.tac.conductor.ExecutionTriggerable;
import org.talend.model.tac.conductor.FileTrigger;
import org.talend.model.tac.conductor.FileTriggerMask;
import org.talend.model.tac.conductor.SimpleTalendTrigger;
import org.talend.model.tac.conductor.TalendTrigger;
import org.talend.remote.jobserver.client.CommandClient;
import org.talend.remote.jobserver.commons.event.FileEvent;
import org.talend.remote.jobserver.commons.event.FileEventsPacket;
import org.talend.remote.jobserver.commons.event.FileListenerConfig;
import org.talend.utils.jobconductor.QuartzConstants;
import org.talend.utils.jobconductor.TRIGGER_TYPE;
import org.talend.utils.jobconductor.TriggerNameHelper;

public class SchedulerListenerImpl implements SchedulerListener {

    private static Logger log = Logger.getLogger(SchedulerListenerImpl.class);

    @Override
    public void jobScheduled(Trigger trigger) {
        try {
            notifyTriggerChanged(trigger.getName(), trigger.getGroup(), true);
        } catch (Throwable e) {
            log.error(e.getMessage(), e);
        }
    }

    @Override
    public void jobUnscheduled(String triggerName, String triggerGroup) {
        try {
            notifyTriggerChanged(triggerName, triggerGroup, false);
        } catch (Throwable e) {
            log.error(e.getMessage(), e);
        }
    }

    @Override
    public void jobsPaused(String jobName, String jobGroup) {
        notifyJobsChanged(jobName, jobGroup, false);
    }

    /**
     * A null jobName stands for the whole group, so each job name the scheduler lists for jobGroup
     * is expanded to its triggers. An error while listing the jobs is logged and ends the loop.
     */
    private void notifyJobsChanged(String jobName, String jobGroup, boolean setParentTaskAsUiPersistent) {
        if (jobName != null) {
            notifyTriggersOfJobChanged(jobName, jobGroup, setParentTaskAsUiPersistent);
        } else {
            Scheduler scheduler = SchedulerInitializer.getInstance().getScheduler();
            try {
                for (String jobNameLocal : scheduler.getJobNames(jobGroup)) {
                    notifyTriggersOfJobChanged(jobNameLocal, jobGroup, setParentTaskAsUiPersistent);
                }
            } catch (Throwable e) {
                log.error(e.getMessage(), e);
            }
        }
    }

    @Override
    public void jobsResumed(String jobName, String jobGroup) {
        notifyJobsChanged(jobName, jobGroup, true);
    }

    /**
     * Each trigger is notified inside its own try, so one failing trigger does not stop the
     * others. An error fetching the trigger list is logged once.
     */
    private void notifyTriggersOfJobChanged(String jobName, String jobGroup, boolean setParentTaskAsUiPersistent) {
        Scheduler scheduler = SchedulerInitializer.getInstance().getScheduler();
        try {
            for (Trigger trigger : scheduler.getTriggersOfJob(jobName, jobGroup)) {
                try {
                    notifyTriggerChanged(trigger.getName(), trigger.getGroup(), setParentTaskAsUiPersistent);
                } catch (Throwable e) {
                    log.error(e.getMessage(), e);
                }
            }
        } catch (Throwable e) {
            log.error(e.getMessage(), e);
        }

    }

    /**
     * Scheduler errors and shutdown are ignored by this listener.
     */
    @Override
    public void schedulerError(String msg, SchedulerException cause) {
    }

    @Override
    public void schedulerShutdown() {
    }

    @Override
    public void triggerFinalized(Trigger trigger) {
        try {
            updateTalendTriggerDataFromFinalizedTrigger(trigger);
            notifyTriggerChanged(trigger.getName(), trigger.getGroup(), false);
        } catch (Throwable e) {
            log.error(e.getMessage(), e);
        }
    }

    @Override
    public void triggersPaused(String triggerName, String triggerGroup) {
        try {
            pauseFileTrigger(triggerName);
            notifyTriggerChanged(triggerName, triggerGroup, false);
        } catch (Throwable e) {
            log.error(e.getMessage(), e);
        }
        
    }

    /**
     * Example: a trigger in group JOB_CONDUCTOR whose name parseQuartzTriggerId turns into 42
     * marks trigger 42 and its owning task as modified. Other groups, and names that parse to
     * null, are ignored.
     */
    private void notifyTriggerChanged(String triggerName, String triggerGroup, boolean setParentTaskAsUiPersistent) {
        if (QuartzConstants.equals("JOB_CONDUCTOR", triggerGroup)) {
            Integer quartzTriggerId = TriggerNameHelper.getInstance().parseQuartzTriggerId(triggerName);
            if (quartzTriggerId != null) {
                ModifiedTriggersManager.getInstance().notifyUpdate(quartzTriggerId);
                ModifiedTasksManager.getInstance().notifyTriggerChanged(quartzTriggerId, setParentTaskAsUiPersistent);
            }
        }
    }

	/**
	 * Handles only names starting with the file-trigger prefix. If no stored FileTrigger matches
	 * the name, the orphan Quartz trigger is removed. Otherwise the server named by the first mask
	 * is asked to pause its file listener. Any event packet the server returns is acknowledged,
	 * then evaluated against the triggerable that owns the Quartz job.
	 */
	private void pauseFileTrigger(String triggerName) {
		if (triggerName.startsWith(TRIGGER_TYPE.getFileTriggerPrefix())) {
            CommandClient commandClient = null;
            try {
                Scheduler scheduler = SchedulerInitializer.getInstance().getScheduler();
                // The Quartz trigger is needed later for its job name, which locates the owning
                // triggerable.
                Trigger trigger = scheduler.getTrigger(triggerName, "JOB_CONDUCTOR");
                FileTrigger fileTrigger = FileTriggerJob.retrieveFileTrigger(triggerName);
                boolean quartzTriggerRemoved = (fileTrigger == null) && TriggerHelper.getInstance().removeOrphanQuartzTrigger(triggerName);
                if (!quartzTriggerRemoved) {
                    EList fileTriggerMasks = fileTrigger.getFileTriggerMasks();
                    if (fileTriggerMasks != null) {
                        // Only the first mask configures the listener.
                        FileTriggerMask fileTriggerMask = (FileTriggerMask) fileTriggerMasks.get(0);
                        ExecutionServer checkFileServer = fileTriggerMask.getCheckFileServer();
                        commandClient = ExecutionServerHandler.getCommandClient(checkFileServer);
                        // The config is built from the trigger and mask ids, folder path, file
                        // mask, repeat interval and the exist, created and modified flags.
                        // resumeFileTrigger builds it the same way.
                        FileListenerConfig fileListenerConfig = new  FileListenerConfig(fileTrigger.getId(), fileTriggerMask.getId(), fileTriggerMask.getFolderPath(),
                                fileTriggerMask.getFileMask(), fileTrigger.getRepeatInterval(), fileTriggerMask.isExist(), fileTriggerMask.isCreated(),
                                fileTriggerMask.isModified());
                        FileEventsPacket fileEventsPacket = commandClient.requestPauseFileListener(fileListenerConfig);
                        if (fileEventsPacket != null) {
                            // The packet is acknowledged by its id before its events are
                            // evaluated.
                            commandClient.requestAckFileEventsPacket(fileListenerConfig, fileEventsPacket.getId());
                            List<FileEvent> fileEvents = fileEventsPacket.getFileEvents();
                            FileTriggerJob
                                    .evaluateFileEvents(FileTriggerJob.retrieveExecutionTriggerable(trigger.getJobName()), new FileEventsResult(
                                            fileListenerConfig, fileEvents), fileTrigger);
                        }
                    }
                }
            } catch (Exception e) {
                log.error("Error when trigger '" + triggerName + "' is paused", e);
            } finally {
                // Closes the client on every path once it has been obtained.
                if (commandClient != null) {
                    commandClient.close();
                }
            }

        }
	}

    @Override
    public void triggersResumed(String triggerName, String triggerGroup) {
        try {
            resumeFileTrigger(triggerName);
            notifyTriggerChanged(triggerName, triggerGroup, true);
        } catch (Throwable e) {
            log.error(e.getMessage(), e);
        }
    }

    /**
     * Copies start, end, previous and final fire times from a finalized Quartz trigger into the
     * stored Talend trigger and saves it, all while holding the LOCK_STORE_TRIGGER monitor.
     * Instant-run and recover triggers are skipped. The owning triggerable is found by Quartz job
     * id, first among execution triggerables and then among execution plans. The save runs only
     * while the per-triggerable lock is held.
     */
    private void updateTalendTriggerDataFromFinalizedTrigger(Trigger trigger) {
        synchronized (MainTriggerViewAdapter.LOCK_STORE_TRIGGER) {
            HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
            ITransactionHolder transaction = null;
            // Stays 0 until a triggerable is found, and the finally releases a triggerable lock
            // only when this value is non-zero.
            int idExecutionTriggerable = 0;
            try {
                // Opened before the early returns; the finally commits and closes it on every
                // path, including those returns and the caught exceptions.
                transaction = persistenceAdapter.createTransaction();
                String triggerName = trigger.getName();
                TriggerNameHelper triggerNameHelper = TriggerNameHelper.getInstance();
                if (triggerNameHelper.isInstantRunTriggerName(triggerName) || triggerNameHelper.isRecoverTriggerName(triggerName)) {
                    return;
                }
                Integer idQuartzJob = triggerNameHelper.parseQuartzJobNameId(trigger.getJobName());
                TalendTrigger talendTrigger = TalendTriggerHelper.getInstance().findByQuartzTriggerName(triggerName);
                ExecutionTriggerable triggerable = ExecutionTriggerableHelper.getInstance().getByIdQuartzJob(idQuartzJob);
                if (triggerable == null) {
                    triggerable = ExecutionPlanHelper.getInstance().findByIdQuartzJob(idQuartzJob);
                }
                // If neither a triggerable nor a plan matches the job id, nothing is saved.
                if (triggerable == null) {
                    return;
                }
                idExecutionTriggerable = triggerable.getId();
                // Waits for the per-triggerable lock, passing the caller name as context.
                LockersManager.getExecTriggerableLocker().waitForLock(idExecutionTriggerable, this.getClass().getSimpleName() + ".updateTalendTriggerDataFromFinalizedTrigger()");
                // The Quartz trigger type decides the copy: a SimpleTrigger also copies
                // timesTriggered, a CronTrigger copies only the four times, and other types save
                // nothing.
                if (trigger instanceof SimpleTrigger) {
                    SimpleTrigger simpleQuartzTrigger = (SimpleTrigger) trigger;
                    SimpleTalendTrigger simpleTalendTrigger = (SimpleTalendTrigger) talendTrigger;
                    SimpleTriggerWrapper talendTriggerWrapper = new SimpleTriggerWrapper(simpleTalendTrigger);

                    simpleTalendTrigger.setStartTime(trigger.getStartTime());
                    simpleTalendTrigger.setEndTime(trigger.getEndTime());
                    simpleTalendTrigger.setPreviousFireTime(trigger.getPreviousFireTime());
                    simpleTalendTrigger.setFinalFireTime(trigger.getFinalFireTime());
                    simpleTalendTrigger.setTimesTriggered(simpleQuartzTrigger.getTimesTriggered());
                    MainTriggerViewAdapter.getInstance().saveTrigger(talendTriggerWrapper, false, transaction);
                } else if (trigger instanceof CronTrigger) {
                    CronUITalendTrigger cronuiTalendTrigger = (CronUITalendTrigger) talendTrigger;
                    CronUITriggerWrapper cronuiTalendTriggerWrapper = new CronUITriggerWrapper(cronuiTalendTrigger);

                    cronuiTalendTrigger.setStartTime(trigger.getStartTime());
                    cronuiTalendTrigger.setEndTime(trigger.getEndTime());
                    cronuiTalendTrigger.setPreviousFireTime(trigger.getPreviousFireTime());
                    cronuiTalendTrigger.setFinalFireTime(trigger.getFinalFireTime());
                    MainTriggerViewAdapter.getInstance().saveTrigger(cronuiTalendTriggerWrapper, false, transaction);
                }
            } catch (InterruptedException e) {
                log.warn("trigger finalized interrupted", e);
                return;
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                return;
            } finally {
                if (transaction != null && !transaction.isClosed()) {
                    try {
                        transaction.commitAndClose();
                    } catch (DBException e) {
                        log.error(e.getMessage(), e);
                    }
                }
                // Unlocks only when a triggerable id was resolved and the locker reports that id
                // locked.
                if (idExecutionTriggerable != 0 && LockersManager.getExecTriggerableLocker().isLocked(idExecutionTriggerable)) {
                    LockersManager.getExecTriggerableLocker().unlock(idExecutionTriggerable);
                }
            }
        }
    }

	/**
	 * Uses the same prefix test and listener config as pauseFileTrigger, but only asks the server
	 * to resume. There is no orphan check and no event replay.
	 */
	private void resumeFileTrigger(String triggerName) {
		if (triggerName.startsWith(TRIGGER_TYPE.getFileTriggerPrefix())) {
            CommandClient commandClient = null;
            try {
                FileTrigger fileTrigger = FileTriggerJob.retrieveFileTrigger(triggerName);
                EList fileTriggerMasks = fileTrigger.getFileTriggerMasks();
                if (fileTriggerMasks != null) {
                    FileTriggerMask fileTriggerMask = (FileTriggerMask) fileTriggerMasks.get(0);
                    ExecutionServer checkFileServer = fileTriggerMask.getCheckFileServer();
                    commandClient = ExecutionServerHandler.getCommandClient(checkFileServer);
                    FileListenerConfig fileListenerConfig = new  FileListenerConfig(fileTrigger.getId(), fileTriggerMask.getId(), fileTriggerMask.getFolderPath(),
                            fileTriggerMask.getFileMask(), fileTrigger.getRepeatInterval(), fileTriggerMask.isExist(), fileTriggerMask.isCreated(),
                            fileTriggerMask.isModified());
                    commandClient.requestResumeFileListener(fileListenerConfig);
                }

            } catch (Exception e) {
                log.error("Error when trigger '" + triggerName + "' is resumed", e);

            } finally {
                if (commandClient != null) {
                    commandClient.close();
                }
            }

        }
	}

}
