/*
 * Stand-alone module entry point that builds the Drools sub-module for the current user and
 * returns that sub-module's view panel as the module's content.
 */
package org.talend.gwtadministrator.client.drools;

import com.extjs.gxt.ui.client.widget.ContentPanel;

import org.talend.gwtadministrator.client.drools.view.DroolsSubModule;
import org.talend.gwttoolkit.client.AbstractStandAloneModule;

public class DroolsModule extends AbstractStandAloneModule {

    protected ContentPanel getModule() {
        DroolsSubModule business = new DroolsSubModule(getUserBean());
        return business.createViewPanel();
    }

}
