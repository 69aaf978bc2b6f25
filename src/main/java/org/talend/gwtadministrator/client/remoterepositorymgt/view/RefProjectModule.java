/*
 * Defines a standalone page for referenced projects. It passes the current user's bean to a
 * RefProjectsSubModule and returns the panel that sub module creates.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.view;

import com.extjs.gxt.ui.client.widget.ContentPanel;

import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.remoterepositorymgt.view.modules.RefProjectsSubModule;
import org.talend.gwttoolkit.client.AbstractStandAloneModule;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;

public class RefProjectModule extends AbstractStandAloneModule {

  static {
    // Set once at class initialization, so the handler is in place before any panel built here
    // raises a ClientBusinessException. The handler is static and shared across modules.
    ClientBusinessException.setI18nHandler(I18nGlobalUtils.getInstance());
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.talend.gwttoolkit.client.AbstractStandAloneModule#getModule()
   */
  protected ContentPanel getModule() {
    // A new sub module is built on each call, and its panel becomes the module content.
    RefProjectsSubModule refSubModule = new RefProjectsSubModule(getUserBean());
    return refSubModule.createViewPanel();
  }
}
