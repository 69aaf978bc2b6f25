/*
 * Stand-alone entry module that installs the global i18n handler for client business exceptions
 * once, when the class is loaded. It then builds its content from a new AMC sub-module bound to
 * the current user.
 */
package org.talend.gwtadministrator.client.dashboard.view;

import com.extjs.gxt.ui.client.widget.ContentPanel;

import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.dashboard.view.modules.AMCSubModule;
import org.talend.gwttoolkit.client.AbstractStandAloneModule;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;

public class AMCModule extends AbstractStandAloneModule {

    static {
        ClientBusinessException.setI18nHandler(I18nGlobalUtils.getInstance());
    }

    @Override
    protected ContentPanel getModule() {
        AMCSubModule subModule = new AMCSubModule(getUserBean());
        return subModule.createViewPanel();
    }

}
