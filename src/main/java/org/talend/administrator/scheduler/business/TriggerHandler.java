/*
 * Stores the TalendTriggers of tasks and plans in the database together with their Quartz triggers
 * in one group, and pauses, resumes, deletes and lists them. It is a lazily created singleton, and
 * every Quartz call goes to the scheduler that SchedulerInitializer currently holds. A database
 * TalendTrigger is linked to its Quartz trigger by idQuartzTrigger. After each change,
 * ModifiedTriggersManager is told about that id. Lookups of Quartz triggers find a triggerable's
 * triggers through the Quartz job named by its idQuartzJob.
 */
package org.talend.administrator.scheduler.business;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.executionplan.business.TriggerableHandler;
import org.talend.administrator.executionplan.persistence.helper.ExecutionTriggerableHelper;
import org.talend.administrator.scheduler.business.task.ModifiedTriggersManager;
import org.talend.administrator.scheduler.business.wrapper.trigger.FileTriggerWrapper;
import org.talend.administrator.scheduler.business.wrapper.trigger.TriggerWrapper;
import org.talend.administrator.scheduler.business.wrapper.trigger.TriggerWrapperFactory;
import org.talend.administrator.scheduler.persistence.helper.TalendTriggerHelper;
import org.talend.administrator.scheduler.persistence.helper.TriggerHelper;
import org.talend.commons.exception.BusinessException;
import org.talend.gwtadministrator.client.scheduler.model.trigger.TriggerBean;
import org.talend.gwtadministrator.server.scheduler.view.MainTriggerViewAdapter;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.ExecutionTriggerable;
import org.talend.model.tac.conductor.FileTrigger;
import org.talend.model.tac.conductor.TalendTrigger;
import org.talend.utils.jobconductor.TriggerNameHelper;

/**
 * Stores the TalendTriggers of the tasks and plans with their Quartz triggers (group JOB_CONDUCTOR), and pauses,
 * resumes and lists them.
 */
public class TriggerHandler {

    private static Logger log = Logger.getLogger(TriggerHandler.class);

    /**
     * Every trigger this class schedules, pauses, resumes or queries is looked up by name within
     * this one Quartz group.
     */
    private static final String GROUP = "JOB_CONDUCTOR";

    private static TriggerHandler instance;

    /**
     * synchronized, so two threads calling at once cannot create two instances.
     */
    public static synchronized TriggerHandler getInstance() {
        if (instance == null) {
            instance = new TriggerHandler();
        }
        return instance;
    }

    /**
     * Protected rather than private, so subclasses can exist. getInstance still only ever creates
     * this base class.
     */
    protected TriggerHandler() {
    }

    private Scheduler getScheduler() {
        // Fetched on every use and never cached here, so a scheduler replaced in
        // SchedulerInitializer is picked up at once.
        return SchedulerInitializer.getInstance().getScheduler();
    }

    public TriggerBean saveTrigger(TriggerBean viewBean, User user) throws ClientBusinessException {
        try {
            // intValue() throws a NullPointerException if the bean has no parent triggerable id.
            return MainTriggerViewAdapter.getInstance().saveTrigger(viewBean.getParentTriggerableId().intValue(), viewBean,
                    user);
        } catch (BusinessException e) {
            // Passes on the key and arguments of the business error, so the client can build the
            // same message.
            throw new ClientBusinessException(e.getKey(), e.getArgs());
        }
    }

    /**
     * Stores the TalendTrigger of the wrapper (with a new Quartz trigger id when it has none) and, if asked, schedules
     * its Quartz trigger in place of the previous one.
     */
    public void save(TriggerWrapper triggerWrapper, boolean createUpdateQuartzTrigger, ITransactionHolder transaction)
            throws BusinessException {
        TalendTrigger talendTrigger = triggerWrapper.getTalendTrigger();
        // An idQuartzTrigger of 0 means no Quartz id has been given yet. A new one is taken in the
        // same transaction before the save, so the stored row already carries it.
        if (talendTrigger.getIdQuartzTrigger() == 0) {
            talendTrigger.setIdQuartzTrigger(TalendTriggerHelper.getInstance().getNextIdQuartzTrigger(transaction));
        }
        TalendTriggerHelper.getInstance().saveOrUpdate(talendTrigger, transaction);

        ExecutionTriggerable triggerable = talendTrigger.getExecutionTriggerable();
        // Without the flag, or when the wrapper holds no Quartz trigger, only the database row is
        // written and Quartz is left as it was.
        if (createUpdateQuartzTrigger && triggerWrapper.getTrigger() != null) {
            // The Quartz job has to exist before a trigger that points to it can be stored.
            TriggerableHandler.getInstance().createQuartzJobIfNotExist(triggerable);
            // Called before the trigger is saved, so whatever it sets on the trigger is part of
            // what Quartz stores.
            triggerWrapper.initQuartzTriggerData();
            try {
                TriggerHelper.getInstance().saveOrUpdate(triggerWrapper.getTrigger());
            } catch (SchedulerException e) {
                // By this point the TalendTrigger has already been saved through the given
                // transaction. Undoing that is up to whoever ends the transaction.
                throw new BusinessException(e);
            }
        }
        // Runs whether or not Quartz was touched, so the manager also hears about saves that only
        // changed the database.
        ModifiedTriggersManager.getInstance().storeDependentTrigger(triggerable.getId(), talendTrigger.getIdQuartzTrigger());
    }

    /**
     * Stops at the first failure. Ids before it stay deleted, and the ids after it are not tried.
     */
    public void deleteTrigger(List<Integer> talendTriggerIds, User user) throws ClientBusinessException {
        for (Integer talendTriggerId : talendTriggerIds) {
            try {
                deleteTrigger(talendTriggerId.intValue());
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                // Only the message reaches the client. The stack trace is kept in the log just
                // above.
                throw new ClientBusinessException(e.getMessage());
            }
        }
    }

    /**
     * Removes the TalendTrigger and unschedules its Quartz trigger.
     */
    public void deleteTrigger(int idTalendTrigger) throws Exception {
        // Takes the same lock that MainTriggerViewAdapter holds while storing triggers, so a
        // delete cannot interleave with a store.
        synchronized (MainTriggerViewAdapter.LOCK_STORE_TRIGGER) {
            TalendTrigger talendTrigger = TalendTriggerHelper.getInstance().findById(idTalendTrigger);
            // An unknown id is a quiet no-op, so deleting the same trigger twice is harmless.
            if (talendTrigger == null) {
                return;
            }
            Trigger trigger = createTriggerWrapper(talendTrigger).getTrigger();
            if (trigger != null) {
                // Quartz is unscheduled before the row is removed. If unscheduleJob throws, the
                // row and the notification are both skipped.
                getScheduler().unscheduleJob(trigger.getName(), GROUP);
            }
            TalendTriggerHelper.getInstance().remove(talendTrigger);
            // The Quartz id is read from the in-memory object, which still holds it after the row
            // has been removed.
            ModifiedTriggersManager.getInstance().notifyDelete(talendTrigger.getIdQuartzTrigger());
        }
    }

    public void pauseOrResumeTrigger(List<Integer> talendTriggerIds, boolean pauseTrigger) {
        for (Integer talendTriggerId : talendTriggerIds) {
            // Ids that no longer match a TalendTrigger are skipped without error.
            TalendTrigger talendTrigger = TalendTriggerHelper.getInstance().findById(talendTriggerId.intValue());
            if (talendTrigger != null) {
                pauseOrResume(talendTrigger, pauseTrigger);
            }
        }
    }

    private void pauseOrResume(TalendTrigger talendTrigger, boolean pause) {
        Trigger trigger = createTriggerWrapper(talendTrigger).getTrigger();
        // A TalendTrigger with no scheduled Quartz trigger returns here, before any notification.
        if (trigger == null) {
            return;
        }
        try {
            if (pause) {
                getScheduler().pauseTrigger(trigger.getName(), GROUP);
            } else {
                getScheduler().resumeTrigger(trigger.getName(), GROUP);
            }
        } catch (SchedulerException e) {
            // Scheduler errors are only logged, and the notification below is still sent.
            log.error(e.getMessage(), e);
        }
        ModifiedTriggersManager.getInstance().notifyUpdate(talendTrigger.getIdQuartzTrigger());
    }

    /**
     * The trigger of an activated task runs again, the one of a deactivated task is paused.
     */
    public void onTaskActiveChanged(TalendTrigger talendTrigger, boolean active, ITransactionHolder transaction) {
        // The flag is written in the caller's transaction first. The Quartz pause or resume that
        // follows is not part of that transaction.
        talendTrigger.setActive(active);
        TalendTriggerHelper.getInstance().update(talendTrigger, transaction);
        // Inverted because the argument means "pause". For example, active=true gives pause=false,
        // which resumes the trigger.
        pauseOrResume(talendTrigger, !active);
    }

    /**
     * @return the wrapper of the TalendTrigger with its Quartz trigger, if scheduled
     */
    public TriggerWrapper createTriggerWrapper(TalendTrigger talendTrigger) {
        // The factory chooses the wrapper kind. The Quartz trigger is then loaded by id, and
        // getTrigger() stays null when Quartz has no trigger for it.
        TriggerWrapper triggerWrapper = TriggerWrapperFactory.getInstance().createTriggerWrapper(talendTrigger);
        triggerWrapper.loadQuartzTrigger(talendTrigger.getIdQuartzTrigger());
        return triggerWrapper;
    }

    public List<TriggerWrapper> listTimeTriggers(int executionTriggerableId) {
        // Boolean.FALSE keeps only triggers that are not FileTriggers, Boolean.TRUE keeps only
        // FileTriggers, and null keeps both.
        return listTriggersWrappers(executionTriggerableId, false, Boolean.FALSE);
    }

    public List<TriggerWrapper> listFileTriggers(int executionTriggerableId) {
        return listTriggersWrappers(executionTriggerableId, false, Boolean.TRUE);
    }

    /**
     * @param onlyActive if true, only the triggers marked active
     */
    public List<TriggerWrapper> listTriggersWrappers(int executionTriggerableId, boolean onlyActive) {
        return listTriggersWrappers(executionTriggerableId, onlyActive, null);
    }

    private List<TriggerWrapper> listTriggersWrappers(int executionTriggerableId, boolean onlyActive, Boolean fileTriggers) {
        ExecutionTriggerable triggerable = ExecutionTriggerableHelper.getInstance().findById(executionTriggerableId);
        List<TalendTrigger> talendTriggers = new ArrayList<TalendTrigger>();
        // An unknown triggerable id gives an empty list rather than an error.
        if (triggerable != null) {
            for (TalendTrigger talendTrigger : triggerable.getTriggers()) {
                // Example: with onlyActive=false and fileTriggers=TRUE, a time trigger gives TRUE
                // == false, so it is skipped. An inactive FileTrigger is kept.
                if ((!onlyActive || talendTrigger.isActive())
                        && (fileTriggers == null || fileTriggers.booleanValue() == talendTrigger instanceof FileTrigger)) {
                    // Sets each kept trigger's triggerable to the instance loaded above before it
                    // is wrapped.
                    talendTrigger.setExecutionTriggerable(triggerable);
                    talendTriggers.add(talendTrigger);
                }
            }
        }
        return createTriggerWrappers(talendTriggers);
    }

    /**
     * @return the wrappers of all the TalendTriggers
     */
    public List<TriggerWrapper> listTriggersWrapper() {
        // Covers every TalendTrigger of every triggerable, and looks up one Quartz trigger per
        // entry.
        return createTriggerWrappers(TalendTriggerHelper.getInstance().listTalendTrigger());
    }

    private List<TriggerWrapper> createTriggerWrappers(List<TalendTrigger> talendTriggers) {
        List<TriggerWrapper> wrappers = new ArrayList<TriggerWrapper>();
        for (TalendTrigger talendTrigger : talendTriggers) {
            wrappers.add(createTriggerWrapper(talendTrigger));
        }
        return wrappers;
    }

    /**
     * @return the "run now" triggers of the triggerable's Quartz job
     */
    public List<Trigger> getInstantRunTriggers(ExecutionTriggerable triggerable) {
        // A null state puts no filter on state, so both waiting and frozen "run now" triggers are
        // returned.
        return listQuartzTriggers(triggerable, true, null);
    }

    /** The frozen "run now" triggers. */
    public List<Trigger> getInstantRunPausedTriggers(ExecutionTriggerable triggerable) {
        return listQuartzTriggers(triggerable, true, Integer.valueOf(Trigger.STATE_PAUSED));
    }

    /** The "run now" triggers waiting for the end of the running execution. */
    public List<Trigger> getInstantRunBlockedTriggers(ExecutionTriggerable triggerable) {
        return listQuartzTriggers(triggerable, true, Integer.valueOf(Trigger.STATE_BLOCKED));
    }

    /**
     * Freezes the "run now" triggers of the task (at start-up they wait for a decision to run or drop them).
     */
    public void pauseInstantRunTriggers(ExecutionTask executionTask) {
        // A failure on one trigger is logged and the loop goes on with the rest.
        for (Trigger trigger : getInstantRunTriggers(executionTask)) {
            try {
                getScheduler().pauseTrigger(trigger.getName(), GROUP);
            } catch (SchedulerException e) {
                log.error(e.getMessage(), e);
            }
        }
    }

    /**
     * Lets the blocked triggers of the task other than "run now" ones wait again for their next fire (a pause and a
     * resume make Quartz check again whether the job still runs).
     */
    public void resumeBlockedTriggersExceptInstantRun(ExecutionTask executionTask) {
        for (Trigger trigger : listQuartzTriggers(executionTask, false, Integer.valueOf(Trigger.STATE_BLOCKED))) {
            try {
                // The pause and resume are two separate calls. If the pause fails, the resume for
                // that trigger is skipped.
                getScheduler().pauseTrigger(trigger.getName(), GROUP);
                getScheduler().resumeTrigger(trigger.getName(), GROUP);
            } catch (SchedulerException e) {
                log.error(e.getMessage(), e);
            }
        }
    }

    private List<Trigger> listQuartzTriggers(ExecutionTriggerable triggerable, boolean instantRun, Integer state) {
        List<Trigger> triggers = new ArrayList<Trigger>();
        try {
            Scheduler scheduler = getScheduler();
            // The Quartz job name is the triggerable's idQuartzJob written as a decimal string,
            // looked up within GROUP.
            for (Trigger trigger : scheduler.getTriggersOfJob(String.valueOf(triggerable.getIdQuartzJob()), GROUP)) {
                // The kind of name must match instantRun exactly, so false returns only triggers
                // whose names are not "run now" names.
                if (TriggerNameHelper.getInstance().isInstantRunTriggerName(trigger.getName()) == instantRun
                        && (state == null || scheduler.getTriggerState(trigger.getName(), GROUP) == state.intValue())) {
                    triggers.add(trigger);
                }
            }
        } catch (SchedulerException e) {
            // On a scheduler error, the triggers collected so far are returned. The result may be
            // partial or empty, and no exception is thrown.
            log.error(e.getMessage(), e);
        }
        return triggers;
    }
}
