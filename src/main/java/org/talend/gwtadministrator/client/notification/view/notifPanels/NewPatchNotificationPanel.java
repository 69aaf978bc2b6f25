/*
 * Panel for new patch alerts with one mail recipient row under the "to" key. Its constructor is
 * protected, so apart from subclasses only code in this package, such as NotificationPanelManager,
 * can create it.
 */
package org.talend.gwtadministrator.client.notification.view.notifPanels;

import com.google.gwt.user.client.Command;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.notification.view.NotificationProperty;
import org.talend.gwtadministrator.client.notification.view.props.MailSelectionPropsWidget;

public class NewPatchNotificationPanel extends AbstractNotificationPanel {

    protected NewPatchNotificationPanel(Command onPropChange) {
        super(I18nUtils.getMessages().notification_NewPatchNotification_title(), onPropChange);
        addPropsWidget(new MailSelectionPropsWidget(I18nUtils.getMessages().notification_property_recipients(),
                NotificationProperty.MAIL_TO, onPropChange));
    }

}
