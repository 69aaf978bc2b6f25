/*
 * Configuration sub-module: builds a panel holding the config grid view and its toolbar, backed by
 * a new ConfigGridService on the sub-module's event bus, and asks for automatic refresh every 30
 * seconds. Loading is passed to the grid once the panel exists, edit rights follow the configMgt
 * role right, and getInstance makes a fresh sub-module per user.
 */
package org.talend.gwtadministrator.client.config.view.modules;

import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Widget;

import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.config.services.ConfigGridService;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

public class ConfigSubModule extends AbstractSubModule {

  /*
   * The unique grid
   */
  private ConfigGridView grid;

  /*
   * Refresh period (30 sec)
   */
  private static final int AUTOREFRESH_PERIOD = 30000;
  
  /**
   * Constructor
   * @param userBean
   */
  public ConfigSubModule(UserBean userBean) {
    // Translations come from the global i18n instance.
    super(userBean, I18nGlobalUtils.getInstance());
  }

  @Override
  public ImageResource getTitleIcon() {
    return Icons.INSTANCE.wrench_orange();
  }

  @Override
  protected ContentPanel initViewPanel() {

    ContentPanel panel = new ContentPanel();

    // Create the service
    ConfigGridService serivce = new ConfigGridService(getEventBus());
    // Create the gridView
    grid = new ConfigGridView(getEventBus(), serivce, this);

    // Attach the gridView to the panel with right options
    panel.setHeaderVisible(false);
    panel.setBodyBorder(false);
    // The fit layout makes the grid fill the panel, with the grid's toolbar placed above it.
    panel.setLayout(new FitLayout());
    panel.setTopComponent(grid.getToolBar());
    panel.add((Widget) grid.getGrid());

    return panel;
  }

  @Override
  public void load() {
    GWT.log("ConfigGridService load");
    // Calling load before initViewPanel has run does nothing, since the grid view is created
    // there.
    if (null != grid) {
      grid.load(false);
    }
  }

  @Override
  public void onActivate() {
    super.onActivate();
  }

  @Override
  protected int getRefreshPeriod() {
    // The period is in milliseconds: 30000 means 30 seconds between automatic refreshes.
    return AUTOREFRESH_PERIOD;
  }

  @Override
  public AbstractSubModule getInstance(UserBean userBean) {
    return new ConfigSubModule(userBean);
  }

  @Override
  public boolean hasEditRight() {
    // Same right that ConfigGridView checks before offering edit widgets.
    return getUserBean().getRole().hasRight("configMgt");
  }

  @Override
  public String getTitle() {
    return I18nUtils.getMessages().menu_config();
  }
}
