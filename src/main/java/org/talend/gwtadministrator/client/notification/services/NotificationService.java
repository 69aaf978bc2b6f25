package org.talend.gwtadministrator.client.notification.services;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;

import org.talend.gwtadministrator.client.notification.NotificationBean;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;

/**
 * The client side stub for the RPC service.
 */
// Tell the generator what relative path root to prepend
@RemoteServiceRelativePath("notification")
public interface NotificationService extends RemoteService {

    // Business methods

    /**
     * Save the modification of the notification configuration.
     * 
     * @throws ClientBusinessException
     */
    public NotificationBean saveNotification(NotificationBean notificationBean) throws ClientBusinessException;

    /**
     * Delete a notification.
     * 
     * @throws ClientBusinessException
     * @throws ClientSystemException
     */
    public void deleteNotification(NotificationBean notificationBean) throws ClientBusinessException, ClientSystemException;

    /**
     * Return the notifications configuration list.
     * 
     * @return a list of notification configuration
     * @throws ClientBusinessException
     * @throws ClientSystemException
     */
    public List<NotificationBean> getNotifications() throws ClientBusinessException, ClientSystemException;

    /**
     * No checked exceptions are declared here. Any failure still reaches the async callback's
     * onFailure.
     */
    public String getSmtpConnectionWarning();

    /**
     * Utility class for simplifying access to the instance of async service.
     */
    public static class Util {

        /**
         * Each call goes through GWT.create, which builds the RPC proxy for this interface. The
         * proxy posts to the "notification" path given above.
         */
        public static NotificationServiceAsync getInstance() {
            NotificationServiceAsync instance = (NotificationServiceAsync) GWT.create(NotificationService.class);
            return instance;
        }
    }
}
