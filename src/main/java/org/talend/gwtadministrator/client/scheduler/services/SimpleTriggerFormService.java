/*
 * Form service for simple triggers, which only supplies a blank SimpleTriggerBean as the form's
 * starting bean and inherits saving from TriggerFormService.
 */
package org.talend.gwtadministrator.client.scheduler.services;

import com.google.web.bindery.event.shared.EventBus;

import org.talend.gwtadministrator.client.scheduler.model.trigger.SimpleTriggerBean;
import org.talend.gwtadministrator.client.scheduler.view.modules.trigger.TriggerView;

public class SimpleTriggerFormService extends TriggerFormService<SimpleTriggerBean> {

    public SimpleTriggerFormService(TriggerView triggerView, final EventBus eventBus) {
        super(triggerView, eventBus);
    }

    @Override
    protected SimpleTriggerBean getBeanInstance() {
        return new SimpleTriggerBean();
    }

}
