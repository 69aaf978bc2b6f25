/*
 * Defines a standalone page for project management. It wraps a ProjectSubModule created with the
 * current user's bean and returns that sub module's view panel as the page content.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.view;

import com.extjs.gxt.ui.client.widget.ContentPanel;

import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.remoterepositorymgt.view.modules.ProjectSubModule;
import org.talend.gwttoolkit.client.AbstractStandAloneModule;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;

public class ProjectModule extends AbstractStandAloneModule {

  static {
    // Runs at class initialization, so the handler is in place before getModule builds the view.
    // The setting is static and is shared by all modules.
    ClientBusinessException.setI18nHandler(I18nGlobalUtils.getInstance());
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.talend.gwttoolkit.client.AbstractStandAloneModule#getModule()
   */
  protected ContentPanel getModule() {
    // Each call creates a new sub module and a new panel.
    ProjectSubModule project = new ProjectSubModule(getUserBean());
    return project.createViewPanel();
  }
}
