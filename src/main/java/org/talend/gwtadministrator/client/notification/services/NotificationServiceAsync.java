/*
 * Asynchronous form of the notification RPC service, returned by
 * NotificationService.Util.getInstance(). Each method matches a NotificationService method,
 * returns at once, and passes the result or failure to its callback.
 */
package org.talend.gwtadministrator.client.notification.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.talend.gwtadministrator.client.notification.NotificationBean;

/**
 * The client side stub for the RPC service.
 */
public interface NotificationServiceAsync {

    public void saveNotification(NotificationBean notificationBean, AsyncCallback<NotificationBean> callback);

    public void deleteNotification(NotificationBean notificationBean, AsyncCallback callback);

    public void getNotifications(AsyncCallback<List<NotificationBean>> callback);

    public void getSmtpConnectionWarning(AsyncCallback<String> callback);

}
