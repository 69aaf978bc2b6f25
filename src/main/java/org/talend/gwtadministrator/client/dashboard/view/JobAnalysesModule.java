/*
 * Stand-alone entry module that installs the global i18n handler for client business exceptions
 * once, at class load. Each call to getModule creates a new job analyses sub-module for the
 * current user and returns its view panel.
 */
package org.talend.gwtadministrator.client.dashboard.view;

import com.extjs.gxt.ui.client.widget.ContentPanel;

import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.dashboard.view.modules.JobAnalysesSubModule;
import org.talend.gwttoolkit.client.AbstractStandAloneModule;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;

public class JobAnalysesModule extends AbstractStandAloneModule {

    static {
        ClientBusinessException.setI18nHandler(I18nGlobalUtils.getInstance());
    }

    public JobAnalysesModule() {
    }

    @Override
    protected ContentPanel getModule() {
        JobAnalysesSubModule subModule = new JobAnalysesSubModule(getUserBean());
        return subModule.createViewPanel();
    }

}
