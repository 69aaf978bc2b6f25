/*
 * Stand-alone entry module that sets the global i18n handler for client business exceptions when
 * the class is loaded. It returns the view panel of a task execution history sub-module.
 */
package org.talend.gwtadministrator.client.dashboard.view;

import com.extjs.gxt.ui.client.widget.ContentPanel;

import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.dashboard.view.modules.TaskExecutionHistorySubModule;
import org.talend.gwttoolkit.client.AbstractStandAloneModule;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;

public class TaskExecutionHistoryModule extends AbstractStandAloneModule {

    static {
        ClientBusinessException.setI18nHandler(I18nGlobalUtils.getInstance());
    }

    public TaskExecutionHistoryModule() {
        super();
    }

    /**
     * @see org.talend.gwttoolkit.client.AbstractStandAloneModule#getModule()
     */
    @Override
    protected ContentPanel getModule() {
        // A new sub-module is created on every call. Nothing is cached in this module.
        TaskExecutionHistorySubModule subModule = new TaskExecutionHistorySubModule(getUserBean());
        return subModule.createViewPanel();
    }

}
