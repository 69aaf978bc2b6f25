/*
 * Entry module for the software update screen. Loading the class registers the global i18n handler
 * for client business exceptions, and getModule builds a SoftwareUpdateSubModule for the current
 * user and returns its view panel.
 */
package org.talend.gwtadministrator.client.softwareupdate.view;

import com.extjs.gxt.ui.client.widget.ContentPanel;

import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.softwareupdate.view.modules.SoftwareUpdateSubModule;
import org.talend.gwttoolkit.client.AbstractStandAloneModule;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;

public class SoftwareUpdateModule extends AbstractStandAloneModule {

    static {
        ClientBusinessException.setI18nHandler(I18nGlobalUtils.getInstance());
    }

    protected ContentPanel getModule() {
        final SoftwareUpdateSubModule module = new SoftwareUpdateSubModule(this.getUserBean());
        return module.createViewPanel();
    }

}
