/*
 * Stand-alone entry module whose content panel is the configuration sub-module's view, built for
 * the current user.
 */
package org.talend.gwtadministrator.client.config.view;

import com.extjs.gxt.ui.client.widget.ContentPanel;

import org.talend.gwtadministrator.client.config.view.modules.ConfigSubModule;
import org.talend.gwttoolkit.client.AbstractStandAloneModule;

public class ConfigModule extends AbstractStandAloneModule {

  @Override
  protected ContentPanel getModule() {
    ConfigSubModule module = new ConfigSubModule(getUserBean());
    return module.createViewPanel();
  }

}
