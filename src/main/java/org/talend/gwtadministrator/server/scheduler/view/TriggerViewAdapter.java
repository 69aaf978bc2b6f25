/*
 * Holds the conversion shared by all trigger kinds between client trigger beans and server trigger
 * wrappers; subclasses supply createWrapper, createViewBean, loadWrapper and loadViewBean. gwt2Hib
 * creates or reloads the trigger and resolves its parent triggerable. It then picks how the Quartz
 * trigger is obtained, copies the label, description, active flag and type, and finally calls
 * loadWrapper. hib2Gwt goes the other way: it copies the common fields and fire times, refreshes
 * the ModifiedTriggersManager persistent-item tracking, then calls loadViewBean. gwt2Hib2 is a
 * fixed update path that always starts a fresh Quartz trigger.
 */
package org.talend.gwtadministrator.server.scheduler.view;

import org.quartz.Trigger;
import org.talend.administrator.common.constants.Constants;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.common.util.date.Duration;
import org.talend.administrator.executionplan.persistence.helper.ExecutionPlanHelper;
import org.talend.administrator.scheduler.business.TriggerHandler;
import org.talend.administrator.scheduler.business.task.ModifiedTriggersManager;
import org.talend.administrator.scheduler.business.wrapper.trigger.TriggerWrapper;
import org.talend.administrator.scheduler.persistence.helper.ExecutionTaskHelper;
import org.talend.administrator.scheduler.persistence.helper.TalendTriggerHelper;
import org.talend.gwtadministrator.client.scheduler.model.trigger.TriggerBean;
import org.talend.gwtadministrator.server.remoterepositorymgt.view.AbstractViewAdapter;
import org.talend.model.tac.conductor.ExecutionTriggerable;
import org.talend.model.tac.conductor.TalendTrigger;

/**
 * This generic abstract implementation of the view adapter converts view reference to
 * model reference and
 * vice versa.
 */
abstract class TriggerViewAdapter<W extends TriggerWrapper, VB extends TriggerBean>
    extends AbstractViewAdapter<W, VB> {

  /** Constant useful for calculations */
  private static final int ONE_SECOND = 1000;

  /**
   * Generic adapter (without singleton->subclasses implement that)
   */
  protected TriggerViewAdapter() {
    // do nothing
  }

  /**
   * The default conversion always gets a fresh Quartz trigger when an existing trigger is updated.
   */
  @SuppressWarnings("unchecked")
  @Override
  public W gwt2Hib(VB viewBean, ITransactionHolder transactionHolder) {
    return gwt2Hib(viewBean, transactionHolder, true);
  }

  @SuppressWarnings("unchecked")
  public W gwt2Hib(VB viewBean,
      ITransactionHolder transactionHolder, boolean rescheduleQuartzTriggerNeeded) {
    // The subclass creates the wrapper empty, and its triggers are filled below according to the
    // action.
    W triggerWrapper = createWrapper();

    Constants.Action action;
    // A bean without an id is a new trigger, and a bean with any id is an existing one to be
    // loaded.
    action = viewBean.getId() == null ? Constants.Action.ADD : Constants.Action.UPDATE;

    ExecutionTriggerable triggerable = null;

    // The parent id is looked up first among execution tasks and then, if none matches, among
    // execution plans, so a task wins when both share the id.
    Integer triggerableId = viewBean.getParentTriggerableId().intValue();
    if (triggerableId != null) {
      triggerable = ExecutionTaskHelper.getInstance().findById(
          triggerableId.intValue(),
          transactionHolder);
      if (triggerable == null) {
        triggerable = ExecutionPlanHelper.getInstance().findById(
            triggerableId.intValue(),
            transactionHolder);
      }
    }

    TalendTrigger talendTrigger;
    switch (action) {
      case ADD:
        // For a new trigger, the Talend trigger is initialized and linked to its triggerable
        // before the Quartz trigger is initialized.
        triggerWrapper.initializeTalendTrigger();
        triggerWrapper.setExecutionTriggerable(triggerable);
        triggerWrapper.initializeQuartzTrigger();
        break;
      case UPDATE:
        Integer triggerId = viewBean.getId();
        // An existing trigger is loaded by id within the caller's transaction.
        talendTrigger = TalendTriggerHelper.getInstance().findById(
            triggerId.intValue(),
            transactionHolder);

        triggerWrapper.setTalendTrigger(talendTrigger);
        triggerWrapper.setExecutionTriggerable(triggerable);

        if (rescheduleQuartzTriggerNeeded) {
          // Reinitialize a new quartz trigger
          triggerWrapper.initializeQuartzTrigger();
        } else {
          // Without rescheduling, the stored Quartz trigger is reused by its id. If it can no
          // longer be found, a fresh one is created instead.
          Trigger retrieveQuartzTrigger = triggerWrapper
              .retrieveQuartzTrigger(talendTrigger.getIdQuartzTrigger());
          if (retrieveQuartzTrigger != null) {
            triggerWrapper.setTrigger(retrieveQuartzTrigger);
          } else {
            triggerWrapper.initializeQuartzTrigger();
          }
        }
        
        break;
      default:
        break;
    }

    // Read back from the wrapper because the ADD branch never assigns the local variable.
    talendTrigger = triggerWrapper.getTalendTrigger();
    talendTrigger.setLabel(viewBean.getLabel());

    talendTrigger.setDescription(viewBean.getDescription());
    talendTrigger.setActive(viewBean.isActive());
    talendTrigger.setTriggerType(viewBean.getTriggerType());

    // Fields specific to the trigger kind are set last, after the common ones;
    // SimpleTriggerViewAdapter, for example, sets the repeat settings and times on both triggers.
    loadWrapper(viewBean, triggerWrapper, transactionHolder);

    return triggerWrapper;
  }

  /**
   * Loads the existing trigger of the view bean and always reinitializes its quartz trigger.
   * @param viewBean the view bean of an existing trigger
   * @param transactionHolder the transaction holder
   * @return the loaded trigger wrapper
   */
  public W gwt2Hib2(VB viewBean,
      ITransactionHolder transactionHolder) {
    W triggerWrapper = createWrapper();

    ExecutionTriggerable executionTriggerable = null;
    Integer triggerableId = viewBean.getParentTriggerableId().intValue();
    if (triggerableId != null) {
      executionTriggerable = ExecutionTaskHelper.getInstance().findById(
          triggerableId.intValue(),
          transactionHolder);
      if (executionTriggerable == null) {
        executionTriggerable = ExecutionPlanHelper.getInstance().findById(
            triggerableId.intValue(),
            transactionHolder);
      }
    }
    // The bean must carry an id, because there is no ADD branch here and a null id would fail at
    // intValue().
    Integer triggerId = viewBean.getId();
    TalendTrigger talendTrigger2 = TalendTriggerHelper.getInstance().findById(
        triggerId.intValue(), transactionHolder);
    triggerWrapper.setTalendTrigger(talendTrigger2);
    triggerWrapper.setExecutionTriggerable(executionTriggerable);

    // Reinitialize a new quartz trigger
    triggerWrapper.initializeQuartzTrigger();

    // Copies the same common fields and calls loadWrapper as gwt2Hib does, so both paths leave the
    // wrapper in the same state apart from how the Quartz trigger was obtained.
    TalendTrigger talendTrigger = triggerWrapper.getTalendTrigger();
    talendTrigger.setLabel(viewBean.getLabel());
    talendTrigger.setDescription(viewBean.getDescription());
    talendTrigger.setActive(viewBean.isActive());
    talendTrigger.setTriggerType(viewBean.getTriggerType());

    loadWrapper(viewBean, triggerWrapper, transactionHolder);

    return triggerWrapper;
  }
  /**
   * Returns a new, empty wrapper of the subclass's type, created at the start of each gwt2Hib
   * path.
   */
  protected abstract W createWrapper();

  /**
   * Load everything from the view bean to the model bean.
   * @param viewBean -
   * @param triggerWrapper -
   * @param transactionHolder -
   */
  protected abstract void loadWrapper(VB viewBean,
      W triggerWrapper, ITransactionHolder transactionHolder);

  @Override
  public VB hib2Gwt(W wrapperHibBean) {
    // Common fields are copied first and loadViewBean runs last, so subclasses can override them;
    // the simple adapter, for example, sets start and end again only when they are non-null.
    VB viewBean = createViewBean();

    viewBean.setId(wrapperHibBean.getId());
    viewBean.setIdQuartzTrigger(wrapperHibBean.getIdQuartzTrigger());

    viewBean.setLabel(wrapperHibBean.getLabel());
    viewBean.setActive(wrapperHibBean.isActive());
    viewBean.setDescription(wrapperHibBean.getDescription());
    viewBean.setTriggerType(wrapperHibBean.getTriggerType().getTriggerTypeStr());
    viewBean.setStatus(wrapperHibBean.getStatus().getName());

    viewBean.setRemaingTimeForNextFire(wrapperHibBean
        .getRemainingTimeBeforeNextFire());
    // triggers firing within the next two minutes are tracked as persistent items
    Duration remainingTimeBeforeNextFireValue = wrapperHibBean.getRemainingTimeBeforeNextFireResult();
    // With 90 s (90000 ms) remaining, the Quartz id is added to the persistent items; with 3
    // minutes or no result, it is removed. Every conversion therefore refreshes this tracking as a
    // side effect.
    if (remainingTimeBeforeNextFireValue != null &&
        remainingTimeBeforeNextFireValue.getDuration() < 120000L) {
      ModifiedTriggersManager.getInstance().addPersistentItem(wrapperHibBean.getIdQuartzTrigger());
    } else {
      ModifiedTriggersManager.getInstance().removePersistentItem(wrapperHibBean.getIdQuartzTrigger());
    }
    
    viewBean.setTriggeredCount(wrapperHibBean.getTriggeredCount());
    viewBean.setStartTime(wrapperHibBean.getStartTime());

    viewBean.setNextFireDate(wrapperHibBean.getNextFireTime());
    viewBean.setPreviousFireDate(wrapperHibBean.getPreviousFireTime());
    viewBean.setFinalFireDate(wrapperHibBean.getFinalFireTime());
    viewBean.setEndTime(wrapperHibBean.getEndTime());

    loadViewBean(wrapperHibBean, viewBean);
    return viewBean;
  }

  /**
   * Returns a new, empty view bean of the subclass's type for hib2Gwt to fill.
   */
  protected abstract VB createViewBean();

  /**
   * Load everything from the model bean to the view bean.
   */
  protected void loadViewBean(W hibBean, VB viewBean) {
    // The parent id is set only when the wrapper has a Talend trigger linked to a triggerable;
    // subclass overrides call this first.
    TalendTrigger talendTrigger = hibBean.getTalendTrigger();
    if (talendTrigger != null) {
      ExecutionTriggerable executionTriggerable = talendTrigger.getExecutionTriggerable();

      if (executionTriggerable != null) {
        viewBean.setParentTriggerableId(executionTriggerable.getId());
      }
    }
  }

  /**
   * Wrapper for TriggerHandler.deleteTrigger()
   * @param idTalendTrigger the id of trigger to delete
   * @throws Exception exception when something went wrong
   */
  public static void deleteTrigger(int idTalendTrigger) throws Exception {
    
    // A static pass-through that needs no adapter instance; any exception from the handler
    // propagates to the caller.
    TriggerHandler.getInstance().deleteTrigger(idTalendTrigger);
  }
  
}
