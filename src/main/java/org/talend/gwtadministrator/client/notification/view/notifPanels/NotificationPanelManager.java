/*
 * Deck holding one settings panel per notification type and showing one at a time. active maps a
 * type name to a deck index through EventRegister.Event.nb(). getProps and setProps then act on
 * whichever panel is visible, so active must be called before properties are read or written for a
 * type.
 */
package org.talend.gwtadministrator.client.notification.view.notifPanels;

import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.ui.DeckPanel;

import org.talend.gwtadministrator.client.notification.EventRegister;
import org.talend.gwttoolkit.client.log.LogManager;

public class NotificationPanelManager extends DeckPanel {

    /**
     * Kept for getOnPropChange; each panel already received the constructor's command, so a later
     * setOnPropChange does not reach them.
     */
    private Command onPropChange;

    public NotificationPanelManager(Command onPropChange) {
        this.onPropChange = onPropChange;
        MailNewUserNotificationPanel mailNewUserPanel = new MailNewUserNotificationPanel(onPropChange);
        MailNewUserNotificationPanel secondMailNewUserPanel = new MailNewUserNotificationPanel(onPropChange);
        UserCreationNotificationPanel userCreationPanel = new UserCreationNotificationPanel(onPropChange);
        UserDeletionNotificationPanel userDeletionPanel = new UserDeletionNotificationPanel(onPropChange);
        TaskFailedNotificationPanel taskFailedPanel = new TaskFailedNotificationPanel(onPropChange);
        JobServerAlertNotificationPanel jobServerAlertPanel = new JobServerAlertNotificationPanel(onPropChange);
        LicenseAlertNotificationPanel licenseAlertPanel = new LicenseAlertNotificationPanel(onPropChange);
        TokenAlertNotificationPanel tokenAlertPanel = new TokenAlertNotificationPanel(onPropChange);
        NewVersionNotifiactionPanel newVersionPanel = new NewVersionNotifiactionPanel(onPropChange);
        NewPatchNotificationPanel newPatchPanel = new NewPatchNotificationPanel(onPropChange);

        // Deck position is the index that active passes to showWidget, so this order must match
        // the nb() values. Positions 0 and 1 both hold a new-user mail panel, and position 8 holds
        // the new version panel.
        add(mailNewUserPanel);// MAIL_NEW_USER
        add(secondMailNewUserPanel);// MAIL_NEW_USER
        add(userCreationPanel);// USER_CREATION
        add(userDeletionPanel);// USER_DELETION
        add(taskFailedPanel);// TASK_FAILED
        add(jobServerAlertPanel);// JOBSERVER_ALERT
        add(licenseAlertPanel);// LICENSE_ALERT
        add(tokenAlertPanel);// TOKEN_ALERT
        add(newVersionPanel);
        add(newPatchPanel);// NEW_PATCH
    }

    public void active(String notificationType) {
        if (notificationType == null || notificationType.length() == 0) {
            // A missing or empty type selects position 0, the first new-user mail panel.
            showWidget(0);
        } else {
            EventRegister.Event evt = EventRegister.Event.valueOf(notificationType);
            if (null != evt) {
                showWidget(evt.nb());
            } else {
                // This branch only logs; the panel that was visible stays shown.
                LogManager.warn("Unknown notification type '" + notificationType + "'");
            }
        }
    }

    public void setProps(String props) {
        AbstractNotificationPanel activeItem = (AbstractNotificationPanel) getWidget(getVisibleWidget());
        // Null props take the else branch and clear every field of the visible panel through
        // setProps(null).
        if (activeItem != null && null != props) {
            activeItem.setProps(props);
        } else {
            activeItem.setProps(null);
        }
    }

    public String getProps() {
        AbstractNotificationPanel activeItem = (AbstractNotificationPanel) getWidget(getVisibleWidget());
        // Returns the visible panel's JSON string, for example "{}" for a new-user mail panel.
        if (activeItem != null) {
            return activeItem.getProps();
        }
        return null;
    }

    public void setOnPropChange(Command onPropChange) {
        this.onPropChange = onPropChange;
    }

    public Command getOnPropChange() {
        return onPropChange;
    }
}
