/*
 * Base form service for every trigger type, sending the edited bean to the trigger RPC service
 * when the form is saved.
 */
package org.talend.gwtadministrator.client.scheduler.services;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import org.talend.gwtadministrator.client.scheduler.model.trigger.TriggerBean;
import org.talend.gwtadministrator.client.scheduler.view.modules.trigger.TriggerView;
import org.talend.gwttoolkit.client.module.form.FormService;

public abstract class TriggerFormService<T extends TriggerBean> extends FormService<T> {

    public TriggerFormService(TriggerView triggerView, final EventBus eventBus) {
        super(eventBus);
    }

    @Override
    protected void onSave(T input, AsyncCallback<T> callback) {
        // The result is delivered straight to the form's callback, and a new service proxy is
        // created on every save.
        TriggerService.Util.getInstance().saveTrigger(input,callback);
    }

}
