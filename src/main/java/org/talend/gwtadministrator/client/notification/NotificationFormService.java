/*
 * Plugs notification beans into the generic form service. A save sends the bean through the
 * notification RPC service with the form's callback, and a new form starts from an empty bean.
 */
package org.talend.gwtadministrator.client.notification;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import org.talend.gwtadministrator.client.notification.services.NotificationService;
import org.talend.gwttoolkit.client.module.form.FormService;

public class NotificationFormService extends FormService<NotificationBean> {

    public NotificationFormService(EventBus handlerMgr) {
        super(handlerMgr);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.talend.gwttoolkit.client.module.form.FormService#onSave(java.lang.Object,
     * com.google.gwt.user.client.rpc.AsyncCallback)
     */
    @Override
    protected void onSave(NotificationBean input, AsyncCallback<NotificationBean> callback) {
        // The callback is passed straight through, so the base form service handles the saved
        // result or failure.
        NotificationService.Util.getInstance().saveNotification(input, callback);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.talend.gwttoolkit.client.module.form.FormService#getBeanInstance()
     */
    @Override
    protected NotificationBean getBeanInstance() {
        // Every new form starts from a fresh, unfilled bean.
        return new NotificationBean();
    }

}
