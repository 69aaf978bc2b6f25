/*
 * Converts scheduler triggers between their server-side wrapper form and the beans shown in the
 * web client, and saves triggers edited there. Reads go through getTriggers, which gathers time
 * and file trigger wrappers for one execution triggerable and hands each to hib2Gwt, which picks
 * the type-specific adapter. saveTrigger resolves the same kind of adapter from the bean's trigger
 * type, compares the stored trigger with the edited one to decide whether the Quartz schedule must
 * be rebuilt, saves in one transaction, then records the change in ModifiedTriggersManager.
 * getTriggersFineUpdate later reads those records per user and turns them into partial, full or
 * delete beans for the client to apply.
 */
package org.talend.gwtadministrator.server.scheduler.view;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.quartz.Trigger;
import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.common.util.license.LicenseUtil;
import org.talend.administrator.common.view.updater.ModifiedItemWrapper;
import org.talend.administrator.executionplan.persistence.helper.ExecutionTriggerableHelper;
import org.talend.administrator.scheduler.business.TriggerHandler;
import org.talend.administrator.scheduler.business.locking.LockersManager;
import org.talend.administrator.scheduler.business.task.ModifiedTriggersManager;
import org.talend.administrator.scheduler.business.wrapper.trigger.CronUITriggerWrapper;
import org.talend.administrator.scheduler.business.wrapper.trigger.FileTriggerWrapper;
import org.talend.administrator.scheduler.business.wrapper.trigger.SimpleTriggerWrapper;
import org.talend.administrator.scheduler.business.wrapper.trigger.TriggerWrapper;
import org.talend.administrator.scheduler.business.wrapper.trigger.TriggerWrapperFactory;
import org.talend.administrator.scheduler.persistence.helper.TalendTriggerHelper;
import org.talend.commons.exception.BusinessException;
import org.talend.commons.utils.data.bean.IGetterPropertyAccessor;
import org.talend.commons.utils.threading.Locker;
import org.talend.gwtadministrator.client.scheduler.model.trigger.FileTriggerBean;
import org.talend.gwtadministrator.client.scheduler.model.trigger.ITimeTriggerBean;
import org.talend.gwtadministrator.client.scheduler.model.trigger.TriggerBean;
import org.talend.gwtadministrator.client.scheduler.model.trigger.TriggerBeanDesc;
import org.talend.gwtadministrator.client.scheduler.model.trigger.TriggerFineUpdateBean;
import org.talend.gwtadministrator.server.remoterepositorymgt.view.AbstractViewAdapter;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.shared.view.updater.FineUpdateOperation;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.ExecutionTriggerable;
import org.talend.model.tac.conductor.TalendTrigger;
import org.talend.utils.jobconductor.TRIGGER_TYPE;

/**
 * Single shared adapter that routes each trigger kind (simple, cron, file) to its own view adapter
 * and owns the locks used while saving and while building fine updates.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class MainTriggerViewAdapter extends AbstractViewAdapter<TriggerWrapper, TriggerBean> {

    private static Logger log = Logger.getLogger(MainTriggerViewAdapter.class);

    private static ExecutionTriggerableHelper executionTriggerableHelper = ExecutionTriggerableHelper.getInstance();

    // Empty array used only as a monitor: saveTrigger(int, TriggerBean, User) synchronizes on it,
    // so two saves from this process never run at the same time.
    public static final byte[] LOCK_STORE_TRIGGER = new byte[0];

    // Created on the first getInstance call and reused afterwards.
    private static MainTriggerViewAdapter instance;

    // Per-user lock keyed by the user's id, so two User objects with the same id share one lock;
    // it stops the same user from building two fine updates at once.
    private Locker<User, Integer> userLockerForFineRefresh = new Locker<User, Integer>(new IGetterPropertyAccessor<User, Integer>() {

        public Integer get(User bean) {
            return bean.getId();
        }
    });

    public static MainTriggerViewAdapter getInstance() {
        if (instance == null) {
            instance = new MainTriggerViewAdapter();
        }
        return instance;
    }

    private MainTriggerViewAdapter() {
    }

    public TriggerWrapper<TalendTrigger, Trigger> gwt2Hib(TriggerBean gwtBean, ITransactionHolder transaction) {
        return null;
    }

    // Chooses the converter from the wrapper's runtime class; a wrapper of any other class, or
    // null, fails the instanceof checks and ends in IllegalStateException.
    public TriggerBean hib2Gwt(TriggerWrapper wrapper) {
        TriggerBean bean = null;
        if (wrapper instanceof SimpleTriggerWrapper) {
            bean = SimpleTriggerViewAdapter.getInstance().hib2Gwt((SimpleTriggerWrapper) wrapper);
        } else if (wrapper instanceof CronUITriggerWrapper) {
            bean = CronUITriggerViewAdapter.getInstance().hib2Gwt((CronUITriggerWrapper) wrapper);
        } else if (wrapper instanceof FileTriggerWrapper) {
            bean = FileTriggerViewAdapter.getInstance().hib2Gwt((FileTriggerWrapper) wrapper);
        } else {
            throw new IllegalStateException("TriggerWrapper type not found");
        }
        return bean;
    }

    /**
     * @return the time triggers associated to this execution triggerable
     */
    public ITimeTriggerBean[] getTimeTriggers(int iTriggerableId) {
        // Asks for time triggers only. toArray into an ITimeTriggerBean array requires every
        // returned bean to implement that interface, else the array store fails at run time.
        List<TriggerBean> triggers = getTriggers(iTriggerableId, true, false);
        return triggers.toArray(new ITimeTriggerBean[] {});
    }

    /**
     * @return the file triggers associated to this execution triggerable
     */
    public FileTriggerBean[] getFileTriggers(int iTriggerableId) {
        // Asks for file triggers only; without a "filetrigger" license getTriggers adds none, and
        // the result is an empty array.
        List<TriggerBean> triggers = getTriggers(iTriggerableId, false, true);
        return triggers.toArray(new FileTriggerBean[] {});
    }

    /**
     * Gets the list of all trigger fine update beans to fine update for specified trigger ids.<br>
     * 
     * @return null if the locker of this user is already locked or if there is nothing to fine update
     */
    public List<TriggerFineUpdateBean> getTriggersFineUpdate(User user, int executionTriggerableId,
            List<Integer> triggerIdsToCheck) {
        // Returns false when this user's id is already locked, so a concurrent call for the same
        // user skips straight to returning null instead of waiting.
        if (userLockerForFineRefresh.lockIfUnlockedBean(user)) {
            try {
                /*
                 * ModifiedTriggersManager uses quartz trigger ids, so the list must be converted to use quartzTrigger ids:
                 */
                List<Integer> quartzTriggerIdsToCheck = convertTalendTriggerIdsToQuartzTriggerIds(executionTriggerableId,
                        triggerIdsToCheck);

                // The client sends Talend trigger ids while ModifiedTriggersManager is keyed by
                // Quartz trigger ids, so the conversion must come first; ids with no stored
                // trigger are dropped before this call.
                Set<ModifiedItemWrapper<Integer>> updatedItems = ModifiedTriggersManager.getInstance().getUpdatedItemsAndMark(
                        user, quartzTriggerIdsToCheck);

                // A non-empty change set always yields a list, but that list can be empty when
                // every UPDATE or ADD entry points to a trigger that no longer exists.
                if (updatedItems != null && updatedItems.size() > 0) {
                    List<TriggerFineUpdateBean> list = new ArrayList<TriggerFineUpdateBean>();
                    for (ModifiedItemWrapper<Integer> item : updatedItems) {
                        Integer idQuartzTrigger = item.getItem();

                        TriggerFineUpdateBean fineUpdateTaskBean = new TriggerFineUpdateBean();

                        FineUpdateOperation operation = item.getOperation();
                        fineUpdateTaskBean.setFineUpdateOperation(operation);

                        TalendTrigger talendTrigger;
                        ExecutionTask task = null;
                        // The operation decides how much is sent: UPDATE sends only runtime
                        // fields, UPDATE_ALL_FIELDS and ADD send a full bean, DELETE sends only
                        // the id.
                        switch (operation) {
                        case UPDATE:
                            // Lookup is limited to the given execution triggerable; a null result
                            // means the trigger was removed after the change was recorded, so the
                            // entry is skipped.
                            talendTrigger = TalendTriggerHelper.getInstance().findByIdQuartzTrigger(
                                    Integer.valueOf(executionTriggerableId), idQuartzTrigger.intValue(), null);
                            if (talendTrigger != null) {
                                loadFineUpdateBean(talendTrigger, fineUpdateTaskBean);
                                list.add(fineUpdateTaskBean);
                            }
                            break;
                        case UPDATE_ALL_FIELDS:
                        case ADD:
                            talendTrigger = TalendTriggerHelper.getInstance().findByIdQuartzTrigger(
                                    Integer.valueOf(executionTriggerableId), idQuartzTrigger.intValue(), null);
                            if (talendTrigger != null) {
                                // A full bean is rebuilt from the stored trigger because fields
                                // beyond the runtime ones may have changed, as recorded by
                                // notifyUpdateAllFields or notifyAdd in saveTrigger.
                                TriggerWrapper triggerWrapper = TriggerHandler.getInstance().createTriggerWrapper(
                                        talendTrigger);

                                TriggerBean fullBean = hib2Gwt(triggerWrapper);

                                fineUpdateTaskBean.setFullBean(fullBean);
                                list.add(fineUpdateTaskBean);
                            }
                            break;
                        case DELETE:
                            // The trigger is gone, so only its Quartz id is sent for the client to
                            // find and remove the row.
                            fineUpdateTaskBean.put(TriggerBeanDesc.idQuartzTrigger.name(), idQuartzTrigger);
                            list.add(fineUpdateTaskBean);
                            break;
                        default:
                            // Normally, shouldn't be here !
                            log.warn("Shouldn't through this location...", new RuntimeException());
                            break;
                        }
                    }
                    return list;
                }
            } finally {
                // Runs on every path, including the early return of the list, so the user's lock
                // is always released once taken.
                userLockerForFineRefresh.unlockBean(user);
            }
        }
        return null;
    }

    // Fills the given bean with the fields that change as the scheduler runs (status, fire dates,
    // remaining time, fire count) plus both ids, and returns the same instance; the caller ignores
    // the return value.
    private TriggerFineUpdateBean loadFineUpdateBean(TalendTrigger talendTrigger, TriggerFineUpdateBean fineUpdateBean) {
        TriggerWrapper triggerWrapper = TriggerHandler.getInstance().createTriggerWrapper(talendTrigger);

        fineUpdateBean.put(TriggerBeanDesc.id.name(), triggerWrapper.getId());
        fineUpdateBean.put(TriggerBeanDesc.idQuartzTrigger.name(), triggerWrapper.getIdQuartzTrigger());
        // Status is sent as its string form.
        fineUpdateBean.put(TriggerBeanDesc.status.name(), triggerWrapper.getStatus().toString());
        fineUpdateBean.put(TriggerBeanDesc.remaingTimeForNextFire.name(), triggerWrapper.getRemainingTimeBeforeNextFire());
        fineUpdateBean.put(TriggerBeanDesc.nextFireDate.name(), triggerWrapper.getNextFireTime());
        fineUpdateBean.put(TriggerBeanDesc.previousFireDate.name(), triggerWrapper.getPreviousFireTime());
        fineUpdateBean.put(TriggerBeanDesc.triggeredCount.name(), triggerWrapper.getTriggeredCount());

        return fineUpdateBean;
    }

    /**
     * ModifiedTriggersManager uses quartz trigger ids, so the list must be converted to use quartzTrigger ids
     * 
     * @return the quartz trigger ids of the talend triggers found
     */
    private List<Integer> convertTalendTriggerIdsToQuartzTriggerIds(int executionTriggerableId, List<Integer> triggerIdsToConvert) {
        // Keeps the input order; a Talend id with no stored trigger is dropped silently, so the
        // result can be shorter than the input, and an empty input gives an empty list.
        List<Integer> list = new ArrayList<Integer>();
        for (Integer talendTriggerId : triggerIdsToConvert) {
            TalendTrigger talendTrigger = TalendTriggerHelper.getInstance().findById(talendTriggerId.intValue());

            if (talendTrigger != null) {
                list.add(Integer.valueOf(talendTrigger.getIdQuartzTrigger()));
            }

        }
        return list;
    }

    /**
     * Get all talend triggers
     * 
     * @return list of talend triggers
     */
    public List<TriggerBean> getTriggers(int iTriggerableId) {
        List<TriggerBean> triggers = getTriggers(iTriggerableId, true, true);
        return triggers;
    }

    // Time triggers are added before file triggers, so the result lists them in that order. File
    // triggers are also gated by the "filetrigger" license, so a request for them can still return
    // none.
    public List<TriggerBean> getTriggers(int iTriggerableId, boolean getTimeTriggers, boolean getFileTriggers) {
        List<TriggerWrapper> triggers = new ArrayList<TriggerWrapper>();
        if (getTimeTriggers) {
            triggers.addAll(TriggerHandler.getInstance().listTimeTriggers(iTriggerableId));
        }
        if (getFileTriggers && LicenseUtil.getInstance().isLicenseForFeature("filetrigger")) {
            triggers.addAll(TriggerHandler.getInstance().listFileTriggers(iTriggerableId));
        }

        // List overload of hib2Gwt inherited from AbstractViewAdapter, distinct from the
        // single-wrapper method above.
        List<TriggerBean> viewBeans = hib2Gwt(triggers);

        return viewBeans;
    }

    /**
     * Create or update a {@link TriggerWrapper} in the database from a
     * {@link TriggerBean}.
     * 
     * @param triggerableId
     * @param viewBean
     * @param user
     * @return the new or updated trigger
     * @throws BusinessException
     */
    public TriggerBean saveTrigger(int triggerableId, TriggerBean viewBean, User user) throws BusinessException,
            ClientBusinessException {
        // The shared monitor serializes the whole save, including the wait for the triggerable
        // lock.
        synchronized (LOCK_STORE_TRIGGER) {
            HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
            ITransactionHolder transaction = null;
            boolean interrupted = false;
            Locker<ExecutionTriggerable, Integer> execTriggerableLocker = LockersManager.getExecTriggerableLocker();
            try {
                // Resolved before any lock or transaction exists, so an unknown trigger type
                // throws IllegalArgumentException with nothing to roll back.
                final TriggerViewAdapter triggerViewAdapter = getTriggerViewAdapter(viewBean.getTriggerType());

                // Waits up to 5000 ms for the parent execution triggerable's lock; an
                // InterruptedException from here is turned into the
                // "trigger.parentOfTriggerLocked" business error below.
                execTriggerableLocker.waitForLock(Integer.valueOf(triggerableId), 5000L,
                        MainTriggerViewAdapter.class.getSimpleName() + ".saveTrigger()");

                transaction = persistenceAdapter.createTransaction();

                // Starts at true so that new triggers, and updates whose id no longer matches a
                // stored trigger, always get a Quartz schedule.
                boolean rescheduleQuartzTriggerNeeded = true;
                boolean isNewTrigger = viewBean.getId() == null;
                if (viewBean.getId() != null) {// Case 'update'
                    TalendTrigger findTalendTriggerById = TalendTriggerHelper.getInstance().findById(viewBean.getId().intValue(),
                            transaction);
                    if (findTalendTriggerById != null) {
                        // The triggerable is loaded with its triggers and attached to the wrapper
                        // so hib2Gwt can build a full "before" bean to compare with the edited
                        // one.
                        ExecutionTriggerable executionTriggerable = executionTriggerableHelper.findById(triggerableId,
                                transaction, "triggers");
                        TriggerWrapper currentTriggerWrapper = TriggerWrapperFactory.getInstance().createTriggerWrapper(
                                findTalendTriggerById);
                        currentTriggerWrapper.setExecutionTriggerable(executionTriggerable);

                        TriggerBean previousTriggerBean = hib2Gwt(currentTriggerWrapper);
                        // Check if schedule update is needed.
                        rescheduleQuartzTriggerNeeded = isRescheduleQuartzTriggerNeeded(previousTriggerBean, viewBean);
                    }
                }
                // Validation is given the reschedule flag, so it can depend on whether the
                // schedule changes.
                triggerViewAdapter.checkViewBean(viewBean, rescheduleQuartzTriggerNeeded);

                // Conversion to the stored form happens inside the open transaction, and only
                // after validation has passed.
                TriggerWrapper triggerWrapper = triggerViewAdapter.gwt2Hib(viewBean, transaction, rescheduleQuartzTriggerNeeded);

                TriggerHandler.getInstance().save(triggerWrapper, rescheduleQuartzTriggerNeeded, transaction);

                TriggerBean viewBeanReturn = triggerViewAdapter.hib2Gwt(triggerWrapper);
                // New triggers are announced with the creating user's id, edits as full-field
                // updates; getTriggersFineUpdate later reports these as ADD and UPDATE_ALL_FIELDS.
                // Both use the Quartz id of the saved trigger.
                if (isNewTrigger) {
                    ModifiedTriggersManager.getInstance().notifyAdd(viewBeanReturn.getIdQuartzTrigger(), user.getId());
                } else {
                    ModifiedTriggersManager.getInstance().notifyUpdateAllFields(viewBeanReturn.getIdQuartzTrigger());
                }
                return viewBeanReturn;
            } catch (InterruptedException e) {
                // Marks that the lock may not be held, so the finally block skips the unlock.
                interrupted = true;
                if (transaction != null) {
                    try {
                        transaction.rollbackAndClose();
                    } catch (DBException e1) {
                        log.error(e1.getMessage(), e1);
                    }
                }
                // The caller gets a business error key rather than the interruption itself.
                throw new BusinessException("trigger.parentOfTriggerLocked");
            } catch (ClientBusinessException e) {
                // Client and business errors roll back and close the transaction, then rethrow
                // unchanged; closing here makes the finally block skip its commit.
                if (transaction != null) {
                    try {
                        transaction.rollbackAndClose();
                    } catch (DBException e1) {
                        log.error(e1.getMessage(), e1);
                    }
                }
                throw e;
            } catch (BusinessException e) {
                if (transaction != null) {
                    try {
                        transaction.rollbackAndClose();
                    } catch (DBException e1) {
                        log.error(e1.getMessage(), e1);
                    }
                }
                throw e;
            } finally {
                // On success the transaction is still open when the method returns, so the commit
                // happens here, after the return value is built; commit errors are only logged.
                if (transaction != null && !transaction.isClosed()) {
                    try {
                        transaction.commitAndClose();
                    } catch (Throwable e) {
                        log.error(e.getMessage(), e);
                    }
                }
                // Releases the triggerable lock taken by waitForLock on every path except
                // interruption.
                if (!interrupted) {
                    execTriggerableLocker.unlock(Integer.valueOf(triggerableId));
                }
            }
        }
    }

    // Saves within the caller's transaction, then commits with a flush and begins a new
    // transaction, so the caller's holder stays open and usable afterwards.
    public void saveTrigger(TriggerWrapper triggerWrapper, boolean createUpdateQuartzTrigger, ITransactionHolder transaction)
            throws BusinessException {
        TriggerHandler.getInstance().save(triggerWrapper, createUpdateQuartzTrigger, transaction);
        transaction.commitWithFlushAndBeginNewTransaction();
    }

    // Owns its transaction: the inner call commits the work and opens a fresh transaction, which
    // the finally block then closes without further changes.
    public void saveTrigger(TriggerWrapper triggerWrapper, boolean createUpdateQuartzTrigger) throws BusinessException {
        HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
        ITransactionHolder transaction = null;
        try {
            transaction = persistenceAdapter.createTransaction();
            saveTrigger(triggerWrapper, createUpdateQuartzTrigger, transaction);
        } catch (BusinessException e) {
            throw e;
        } finally {
            if (transaction != null && !transaction.isClosed()) {
                try {
                    transaction.close();
                } catch (DBException e) {
                    log.error(e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Delete trigger with the TalendTrigger id specified by idTalendTrigger
     * 
     * @param idTalendTrigger
     * @throws Exception
     */
    public void deleteTrigger(int idTalendTrigger) throws Exception {
        // Deletion is handled entirely by the static method of TriggerViewAdapter.
        TriggerViewAdapter.deleteTrigger(idTalendTrigger);
    }

    // Maps the trigger type string to the matching singleton adapter. Comparison is done on the
    // constant, so a null type falls through to the exception as "Case 'null' not found".
    public static TriggerViewAdapter getTriggerViewAdapter(String triggerType) {
        TriggerViewAdapter triggerViewAdapter;
        if (TRIGGER_TYPE.SIMPLE_TRIGGER.getTriggerTypeStr().equals(triggerType)) {
            triggerViewAdapter = SimpleTriggerViewAdapter.getInstance();
        } else if (TRIGGER_TYPE.CRON_TRIGGER.getTriggerTypeStr().equals(triggerType)) {
            triggerViewAdapter = CronUITriggerViewAdapter.getInstance();
        } else if (TRIGGER_TYPE.FILE_TRIGGER.getTriggerTypeStr().equals(triggerType)) {
            triggerViewAdapter = FileTriggerViewAdapter.getInstance();
        } else {
            throw new IllegalArgumentException("Case '" + triggerType + "' not found");
        }

        return triggerViewAdapter;
    }

    // Returns false only when the old and new beans agree on every field that shapes the schedule
    // for the old bean's trigger type. A missing label or a type outside the three known ones
    // returns true. The new bean's type is never compared.
    public boolean isRescheduleQuartzTriggerNeeded(TriggerBean oldBean, TriggerBean newBean) {

        // Minute precision only: starts of 10:15:00 and 10:15:45 on the same day both format to
        // the same "yyyyMMdd HHmm" text, so no reschedule follows.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HHmm");

        // The old bean's type picks the branch, so it must not be null or the equals calls below
        // throw.
        String triggerType = oldBean.getTriggerType();

        // A stored trigger without label always needs a reschedule
        if (oldBean.getLabel() == null) {
            return true;
        }
        if (triggerType.equals(TRIGGER_TYPE.SIMPLE_TRIGGER.getTriggerTypeStr())) {
            // Null strings become "" so that null and empty count as equal.
            String oldRepeatInterval = oldBean.getRepeatInterval() == null ? "" : oldBean.getRepeatInterval();
            String newRepeatInterval = newBean.getRepeatInterval() == null ? "" : newBean.getRepeatInterval();
            Integer oldRepeatCountView = oldBean.getRepeatCount() == null ? null : Integer.valueOf(oldBean.getRepeatCount());
            Integer newRepeatCountView = newBean.getRepeatCount() == null ? null : Integer.valueOf(newBean.getRepeatCount());
            // A missing repeat count counts as 0, so null on one side and 0 on the other compare
            // equal.
            int oldRepeatCount = oldRepeatCountView == null ? 0 : oldRepeatCountView.intValue();
            int newRepeatCount = newRepeatCountView == null ? 0 : newRepeatCountView.intValue();
            String oldStartTime = oldBean.getStartTime() == null ? "" : sdf.format(oldBean.getStartTime());
            String newStartTime = newBean.getStartTime() == null ? "" : sdf.format(newBean.getStartTime());
            String oldEndTime = oldBean.getEndTime() == null ? "" : sdf.format(oldBean.getEndTime());
            String newEndTime = newBean.getEndTime() == null ? "" : sdf.format(newBean.getEndTime());

            if (oldRepeatInterval.equals(newRepeatInterval) && (oldRepeatCount == newRepeatCount)
                    && oldStartTime.equals(newStartTime) && oldEndTime.equals(newEndTime)) {
                return false;
            }
        } else if (triggerType.equals(TRIGGER_TYPE.CRON_TRIGGER.getTriggerTypeStr())) {
            // Every cron field is compared as text after null becomes "", so "1,2" and "2,1" count
            // as different and cause a reschedule.
            String oldDaysOfMonth = oldBean.getDaysOfMonth() == null ? "" : oldBean.getDaysOfMonth();
            String newDaysOfMonth = newBean.getDaysOfMonth() == null ? "" : newBean.getDaysOfMonth();
            String oldDaysOfWeek = oldBean.getDaysOfWeek() == null ? "" : oldBean.getDaysOfWeek();
            String newDaysOfWeek = newBean.getDaysOfWeek() == null ? "" : newBean.getDaysOfWeek();
            String oldMonths = oldBean.getMonths() == null ? "" : oldBean.getMonths();
            String newMonths = newBean.getMonths() == null ? "" : newBean.getMonths();
            String oldYears = oldBean.getYears() == null ? "" : oldBean.getYears();
            String newYears = newBean.getYears() == null ? "" : newBean.getYears();
            String oldHours = oldBean.getHours() == null ? "" : oldBean.getHours();
            String newHours = newBean.getHours() == null ? "" : newBean.getHours();
            String oldMinutes = oldBean.getMinutes() == null ? "" : oldBean.getMinutes();
            String newMinutes = newBean.getMinutes() == null ? "" : newBean.getMinutes();

            if (oldDaysOfMonth.equals(newDaysOfMonth) && oldDaysOfWeek.equals(newDaysOfWeek) && (oldMonths.equals(newMonths))
                    && (oldYears.equals(newYears)) && (oldHours.equals(newHours)) && (oldMinutes.equals(newMinutes))) {
                return false;
            }
        } else if (triggerType.equals(TRIGGER_TYPE.FILE_TRIGGER.getTriggerTypeStr())) {
            // For file triggers, folder, mask, check interval, execution server and the three
            // file-event flags all count; a change in any of them returns true.
            String oldCheckTimeInterval = oldBean.getCheckTimeInterval() == null ? "" : oldBean.getCheckTimeInterval();
            String newCheckTimeInterval = newBean.getCheckTimeInterval() == null ? "" : newBean.getCheckTimeInterval();
            String oldFolderPath = oldBean.getFolderPath() == null ? "" : oldBean.getFolderPath();
            String newFolderPath = newBean.getFolderPath() == null ? "" : newBean.getFolderPath();
            String oldFileMask = oldBean.getFileMask() == null ? "" : oldBean.getFileMask();
            String newFileMask = newBean.getFileMask() == null ? "" : newBean.getFileMask();
            boolean oldFileExist = oldBean.isExist();
            boolean newFileExist = newBean.isExist();
            boolean oldFileCreated = oldBean.isCreated();
            boolean newFileCreated = newBean.isCreated();
            boolean oldFileModified = oldBean.isModified();
            boolean newFileModified = newBean.isModified();
            String oldExecutionServerId = oldBean.getExecutionServerId() == null ? "" : oldBean.getExecutionServerId();
            String newExecutionServerId = newBean.getExecutionServerId() == null ? "" : newBean.getExecutionServerId();

            if (oldCheckTimeInterval.equals(newCheckTimeInterval) && oldFolderPath.equals(newFolderPath)
                    && oldFileMask.equals(newFileMask) && (oldExecutionServerId.equals(newExecutionServerId))
                    && (oldFileExist == newFileExist) && (oldFileCreated == newFileCreated)
                    && (oldFileModified == newFileModified)) {
                return false;
            }
        }
        // Reached when a compared field differs, or when the type matched no branch.
        return true;
    }

}
