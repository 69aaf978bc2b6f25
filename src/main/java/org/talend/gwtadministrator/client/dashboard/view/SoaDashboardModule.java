/*
 * Stand-alone module that returns the view panel of a new Soa dashboard sub-module created for the
 * current user. It installs no exception i18n handler of its own.
 */
package org.talend.gwtadministrator.client.dashboard.view;

import com.extjs.gxt.ui.client.widget.ContentPanel;

import org.talend.gwtadministrator.client.dashboard.view.modules.SoaDashboardSubModule;
import org.talend.gwttoolkit.client.AbstractStandAloneModule;

public class SoaDashboardModule extends AbstractStandAloneModule {

    public SoaDashboardModule() {
    }

    @Override
    protected ContentPanel getModule() {
        SoaDashboardSubModule subModule = new SoaDashboardSubModule(getUserBean());
        return subModule.createViewPanel();
    }

}
