/*
 * A stand-alone page for the job conductor: it builds the sub module for the current user, returns
 * its view panel as the page content, and defers the sub module's activation until the current
 * browser event has finished.
 */
package org.talend.gwtadministrator.client;

import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.google.gwt.core.client.Scheduler;

import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.scheduler.view.modules.JobConductorSubModule;
import org.talend.gwttoolkit.client.AbstractStandAloneModule;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

/**
 * The Job Conductor module.
 * 
 */
public class JobConductorModule extends AbstractStandAloneModule {

    static {
        ClientBusinessException.setI18nHandler(I18nGlobalUtils.getInstance());
    }

    @Override
    protected ContentPanel getModule() {
        final AbstractSubModule subModule = new JobConductorSubModule(getUserBean());
        final ContentPanel viewPanel = subModule.createViewPanel();
        // Deferring the call means onActivate runs only after this method has returned the view
        // panel to its caller.
        Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {

            public void execute() {
                subModule.onActivate();
            }
        });
        return viewPanel;
    }
}
