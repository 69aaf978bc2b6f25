/*
 * Entry module for the notification administration screen: it builds a NotificationSubModule for
 * the current user and returns its view panel. The static block sets the i18n handler for
 * ClientBusinessException once, when the class is initialised.
 */
package org.talend.gwtadministrator.client.notification;

import com.extjs.gxt.ui.client.widget.ContentPanel;

import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.notification.view.NotificationSubModule;
import org.talend.gwttoolkit.client.AbstractStandAloneModule;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;

public class NotificationModule extends AbstractStandAloneModule {
    static {
        ClientBusinessException.setI18nHandler(I18nGlobalUtils.getInstance());
    }

    @Override
    protected ContentPanel getModule() {
        // The local named license holds the notification sub-module.
        NotificationSubModule license = new NotificationSubModule(getUserBean());
        return license.createViewPanel();
    }
}
