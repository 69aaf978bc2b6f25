/*
 * Stand-alone module that creates a command line dashboard sub-module for the current user,
 * activates it, and returns its freshly built view panel.
 */
package org.talend.gwtadministrator.client.dashboard.view;

import com.extjs.gxt.ui.client.widget.ContentPanel;

import org.talend.gwtadministrator.client.dashboard.view.modules.CommandLineDashboardSubModule;
import org.talend.gwttoolkit.client.AbstractStandAloneModule;

public class CommandLineDashboardModule extends AbstractStandAloneModule {

    @Override
    protected ContentPanel getModule() {
        CommandLineDashboardSubModule module = new CommandLineDashboardSubModule(getUserBean());
        // Activation runs before createViewPanel builds the view.
        module.onActivate();
        return module.createViewPanel();
    }

}
