package org.talend.gwtadministrator.client.soamanager.view;

import com.extjs.gxt.ui.client.widget.ContentPanel;

import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.soamanager.view.modules.SoaManagerSubModule;
import org.talend.gwttoolkit.client.AbstractStandAloneModule;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;

/**
 * Defines the panel used when embedding this module in a full page
 * 
 * Holds navigation and north panel or embed the specific {@link SoaManagerSubModule} panel
 * 
 * 
 */
public class SoaManagerModule extends AbstractStandAloneModule {

	static {
		// This runs once, when the class is loaded and before any panel is built. It makes
		// ClientBusinessException messages resolve through the global i18n instance.
		ClientBusinessException.setI18nHandler(I18nGlobalUtils.getInstance());
	}

	@Override
	protected ContentPanel getModule() {
		// Each call builds a new sub module for the current user, so no view state is shared
		// between calls.
		SoaManagerSubModule subModule = new SoaManagerSubModule(getUserBean());
		return subModule.createViewPanel();
	}
}
