/*
 * A stand-alone page for the ESB conductor: it builds the sub module for the current user, takes
 * its view panel as the page content, and activates the sub module only after the current browser
 * event has finished.
 */
package org.talend.gwtadministrator.client;

import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.google.gwt.core.client.Scheduler;

import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.scheduler.view.modules.ESBConductorSubModule;
import org.talend.gwttoolkit.client.AbstractStandAloneModule;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

/**
 * The stand-alone ESB Conductor module.
 */
public class ESBConductorModule extends AbstractStandAloneModule {

    static {
        ClientBusinessException.setI18nHandler(I18nGlobalUtils.getInstance());
    }

    @Override
    protected ContentPanel getModule() {
        final AbstractSubModule subModule = new ESBConductorSubModule(getUserBean());
        final ContentPanel viewPanel = subModule.createViewPanel();
        // The deferred command runs after getModule has returned the panel to its caller, so
        // onActivate runs after the view is handed over rather than before it.
        Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {

            public void execute() {
                subModule.onActivate();
            }
        });
        return viewPanel;
    }
}
