/*
 * Lets the notification screens list, create, update and delete notification rules, and report an
 * SMTP warning. Client beans become persistent Notification objects on save. Stored objects become
 * beans through hib2Gwt, which also derives each bean's category from its event type. Every method
 * except getSmtpConnectionWarning sends any Throwable to processException.
 */
package org.talend.gwtadministrator.server.notification.services;

import java.util.ArrayList;
import java.util.List;

import org.talend.administrator.notification.NotificationHelper;
import org.talend.gwtadministrator.client.notification.EventRegister;
import org.talend.gwtadministrator.client.notification.NotificationBean;
import org.talend.gwtadministrator.client.notification.services.NotificationService;
import org.talend.gwtadministrator.server.LoggedAndLicenseCheckRemoteServiceServlet;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.Notification;

public class NotificationServiceImpl extends LoggedAndLicenseCheckRemoteServiceServlet implements NotificationService {

    private static final long serialVersionUID = -6390546517409734163L;

    @Override
    public NotificationBean saveNotification(NotificationBean notificationBean) throws ClientBusinessException {
        try {
            // A bean without an id creates a new entity. A bean with an id reloads the stored one,
            // so that saving updates it in place. Only type, props and enabled are copied; any
            // other stored field is left as it was.
            Notification notification = notificationBean.getId() == null ? AdminFactory.eINSTANCE.createNotification()
                    : NotificationHelper.getInstance().findById(notificationBean.getId());
            notification.setType(notificationBean.getEvent());
            notification.setProps(notificationBean.getProps());
            notification.setEnabled(notificationBean.isEnabled());
            NotificationHelper.getInstance().saveOrUpdate(notification);
            // The bean is rebuilt from the entity after saveOrUpdate, so the client gets back what
            // was saved rather than its own input.
            return hib2Gwt(notification);
        } catch (Throwable e) {
            processException(e);
            return null;
        }
    }

    @Override
    public void deleteNotification(NotificationBean notificationBean) throws ClientBusinessException, ClientSystemException {
        try {
            NotificationHelper helper = NotificationHelper.getInstance();
            // The entity is looked up again by id, so only the bean's id matters for deletion.
            helper.delete(helper.findById(notificationBean.getId()));
        } catch (Throwable e) {
            processException(e);
        }
    }

    @Override
    public List<NotificationBean> getNotifications() throws ClientBusinessException, ClientSystemException {
        try {
            List<NotificationBean> beans = new ArrayList<NotificationBean>();
            for (Notification notification : NotificationHelper.getInstance().getNotifications()) {
                // Each stored notification gives one bean, in the order the helper lists them.
                // When there are none, the result is an empty list.
                beans.add(hib2Gwt(notification));
            }
            return beans;
        } catch (Throwable e) {
            processException(e);
            return null;
        }
    }

    @Override
    public String getSmtpConnectionWarning() {
        return NotificationHelper.getInstance().getSmtpConnectionWarning();
    }

    /**
     * Converts a stored notification into its client bean. The category is not stored; it is
     * looked up from the event type in EventRegister each time.
     */
    private NotificationBean hib2Gwt(Notification notification) {
        NotificationBean bean = new NotificationBean();
        bean.setId(notification.getId());
        bean.setEvent(notification.getType());
        bean.setCategory(EventRegister.getCategory(notification.getType()));
        bean.setProps(notification.getProps());
        bean.setEnabled(notification.getEnabled());
        return bean;
    }
}
