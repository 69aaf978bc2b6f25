/*
 * A stand-alone page that shows only the connections view: it builds the connections sub module
 * for the current user and returns that sub module's view panel as the page content.
 */
package org.talend.gwtadministrator.client;

import com.extjs.gxt.ui.client.widget.ContentPanel;

import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.dashboard.view.ConnectionsSubModule;
import org.talend.gwttoolkit.client.AbstractStandAloneModule;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

/**
 * Stand-alone module showing the connections sub module.
 * 
 */
public class ConnectionsModule extends AbstractStandAloneModule {
    
    static {
        ClientBusinessException.setI18nHandler(I18nGlobalUtils.getInstance());
    }
    
    @Override
    protected ContentPanel getModule() {
        // A new sub module and panel are created on each call; nothing is cached here.
        final AbstractSubModule subModule = new ConnectionsSubModule(getUserBean());
        return subModule.createViewPanel();
    }
    
}
