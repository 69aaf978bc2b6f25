/*
 * Fills the panel hook of AbstractStandAloneModule: it gets a BusinessModelerSubModule for the
 * current user bean and returns the panel that submodule creates.
 */
package org.talend.gwtadministrator.client.businessmodeler.view;

import com.extjs.gxt.ui.client.widget.ContentPanel;

import org.talend.gwtadministrator.client.businessmodeler.view.modules.BusinessModelerSubModule;
import org.talend.gwttoolkit.client.AbstractStandAloneModule;

public class BusinessModelerModule extends AbstractStandAloneModule {

    @Override
    protected ContentPanel getModule() {
        BusinessModelerSubModule module = BusinessModelerSubModule.instance(getUserBean());
        return module.createViewPanel();
    }
}
