package org.talend.gwtadministrator.client.scheduler.services;

import com.google.web.bindery.event.shared.EventBus;

import org.talend.gwtadministrator.client.scheduler.model.trigger.FileTriggerBean;
import org.talend.gwtadministrator.client.scheduler.view.modules.trigger.TriggerView;

/**
 * This class is responsible of populating form that is linked to a specific execution task.<br> - Saving trigger -
 * Show trigger that is currently selected for modification ( form gets the bean linked to the selected model )<br>
 */
public class FileTriggerFormService extends TriggerFormService<FileTriggerBean> {

  public FileTriggerFormService(TriggerView triggerView, EventBus handlerMgr) {
    super(triggerView, handlerMgr);
  }

  @Override
  protected FileTriggerBean getBeanInstance() {
    return new FileTriggerBean();
  }

}
