package org.talend.gwtadministrator.client.scheduler.services;

import com.google.web.bindery.event.shared.EventBus;

import org.talend.gwtadministrator.client.scheduler.model.trigger.CronUITriggerBean;
import org.talend.gwtadministrator.client.scheduler.view.modules.trigger.TriggerView;

/**
 * This class is responsible of populating form that is linked to a specific execution task.<br> - Saving trigger -
 * Show trigger that is currently selected for modification ( form gets the bean linked to the selected model )<br>
 */
public class CronUITriggerFormService extends TriggerFormService<CronUITriggerBean> {

  /**
   * Only the bean type differs from the other trigger forms. Loading and saving come from
   * TriggerFormService.
   */
  public CronUITriggerFormService(TriggerView triggerView, EventBus handlerMgr) {
    super(triggerView, handlerMgr);
  }

  /**
   * Supplies the empty cron trigger bean that this form fills in.
   */
  @Override
  protected CronUITriggerBean getBeanInstance() {
    return new CronUITriggerBean();
  }
}
