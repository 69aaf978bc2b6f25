/*
 * Produces the localized subject and body of the notice sent when a user account is created; the
 * body takes the new user's login as its only argument.
 */
package org.talend.administrator.notification.execImpl;

import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.notification.NotificationExec;
import org.talend.model.tac.admin.User;

public class UserCreationNotification extends NotificationExec {
    
    private User userBean;

    public UserCreationNotification(User user) {
        super();
        this.userBean = user;
    }

    @Override
    public String getContent() {
        // The login is read when the body is built, not when the notification is constructed.
        return PropertiesLoaderProvider.getMessages().getString("notification.UserCreationNotification.body", new Object[] { userBean.getLogin() });
    }

    @Override
    public String getSubject() {
        return PropertiesLoaderProvider.getMessages().getString("notification.UserCreationNotification.subject");
    }

}
