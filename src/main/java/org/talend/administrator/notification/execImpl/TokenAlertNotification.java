/*
 * Holds a number of days and renders it into the localized warning that a token will expire, sent
 * under a fixed localized subject.
 */
package org.talend.administrator.notification.execImpl;

import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.notification.NotificationExec;

public class TokenAlertNotification extends NotificationExec {

    private long days;

    public TokenAlertNotification(long days) {
        this.days = days;
    }

    @Override
    public String getContent() {
        // The day count is the message's only argument.
        return PropertiesLoaderProvider.getMessages().getString("token.warning.willExpire", new Object[] { days });
    }

    @Override
    public String getSubject() {
        return PropertiesLoaderProvider.getMessages().getString("notification.TokenAlertNotification.subject");
    }

}
