/*
 * Supplies the notification grid's data operations by delegating to the NotificationService RPC:
 * onRefresh fetches the notifications and onDelete removes one, each handing the caller's callback
 * straight through so results arrive asynchronously. getBeanIstance gives the base GridService a
 * new empty NotificationBean.
 */
package org.talend.gwtadministrator.client.notification;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import java.util.List;

import org.talend.gwtadministrator.client.notification.services.NotificationService;
import org.talend.gwttoolkit.client.module.grid.GridService;

public class NotificationGridService extends GridService<NotificationBean> {

    public NotificationGridService(EventBus teventBus) {
        super(teventBus);
    }

    @Override
    protected void onRefresh(AsyncCallback<List<NotificationBean>> asyncCallback) {
        NotificationService.Util.getInstance().getNotifications(asyncCallback);
    }

    @Override
    protected void onDelete(NotificationBean input, AsyncCallback<Void> asyncCallback) {
        NotificationService.Util.getInstance().deleteNotification(input, asyncCallback);
    }

    @Override
    protected NotificationBean getBeanIstance() {
        return new NotificationBean();
    }
}
