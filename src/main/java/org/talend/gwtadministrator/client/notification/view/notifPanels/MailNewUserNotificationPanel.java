/*
 * Panel for new-user mails that holds only the description and an empty table, so getProps on it
 * yields "{}".
 */
package org.talend.gwtadministrator.client.notification.view.notifPanels;

import com.google.gwt.user.client.Command;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;

public class MailNewUserNotificationPanel extends AbstractNotificationPanel {

    public MailNewUserNotificationPanel(Command onPropChange) {
        super(I18nUtils.getMessages().notification_MailNewUserNotification_title(), onPropChange);
    }

}
