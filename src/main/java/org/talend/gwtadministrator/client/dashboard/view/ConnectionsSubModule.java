/*
 * Grid-and-form screen for dashboard connections. A border layout puts the connection grid in the
 * center and the connection form in a collapsible, draggable east region 350 pixels wide. The grid
 * and the form each get their own service, and both services are built on the sub-module's shared
 * event bus. The grid, the form and the outer panel are each created on the first call and reused
 * after that. load only forwards to the grid, so the view must have been built before load is
 * called. Edit rights come from the "dashMgt" right on the user's role.
 */
package org.talend.gwtadministrator.client.dashboard.view;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Widget;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.dashboard.services.ConnectionsFormService;
import org.talend.gwtadministrator.client.dashboard.services.ConnectionsGridService;
import org.talend.gwtadministrator.client.dashboard.view.modules.ConnectionsFormView;
import org.talend.gwtadministrator.client.dashboard.view.modules.ConnectionsGridView;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;
import org.talend.gwttoolkit.client.widgets.GridFormSubModule;

public class ConnectionsSubModule extends GridFormSubModule {

    /**
     * Logger named after the sub-module. It is used only to trace load calls.
     */
    private static Logger log = Logger.getLogger("ConnectionsSubModule");

    private ConnectionsFormView form;

    private ConnectionsGridView grid;

    private ContentPanel gridPanel;

    public ConnectionsSubModule(UserBean userBean) {
        super(userBean, I18nGlobalUtils.getInstance());
    }

    /**
     * @see org.talend.gwttoolkit.client.widgets.AbstractSubModule#getTitle()
     */
    @Override
    public String getTitle() {
        return I18nUtils.getMessages().menu_connections();
    }

    /**
     * @see org.talend.gwttoolkit.client.widgets.AbstractSubModule#getInstance(UserBean)
     */
    @Override
    public AbstractSubModule getInstance(UserBean userBean) {
        return new ConnectionsSubModule(userBean);
    }

    /**
     * @see org.talend.gwttoolkit.client.widgets.AbstractSubModule#initViewPanel()
     */
    @Override
    public ContentPanel initViewPanel() {

        // The inherited panel field is built on the first call only. Later calls return the same
        // layout without creating new grid or form views.
        if (null == panel) {

            BorderLayout layout = new BorderLayout();
            panel = new ContentPanel(layout);
            panel.setHeaderVisible(false);
            panel.setBodyBorder(false);
            ContentPanel east = initForm();
            ContentPanel center = initGrid();
            center.setBodyBorder(false);
            BorderLayoutData centertlayoutData = new BorderLayoutData(Style.LayoutRegion.CENTER);
            // The east region starts 350 pixels wide. The split lets the user drag the border, and
            // collapsible lets the form be folded away so the grid gets the full width.
            BorderLayoutData eastlayoutData = new BorderLayoutData(Style.LayoutRegion.EAST, 350);
            eastlayoutData.setCollapsible(true);
            eastlayoutData.setSplit(true);
            panel.add(center, centertlayoutData);
            panel.add(east, eastlayoutData);

        }

        return panel;
    }

    public ContentPanel initGrid() {
        if (gridPanel == null) {
            ConnectionsGridService service = new ConnectionsGridService(getEventBus());
            // The grid view gets the same event bus as the form, plus a reference to this
            // sub-module.
            grid = new ConnectionsGridView(getEventBus(), service, this);
            gridPanel = new ContentPanel();
            gridPanel.setHeaderVisible(false);
            gridPanel.setLayout(new FitLayout());
            // The grid's toolbar sits above the grid, and FitLayout stretches the grid over the
            // rest of the panel.
            gridPanel.setTopComponent(grid.getToolBar());
            gridPanel.add((Widget) grid.getGrid());
        }
        return gridPanel;
    }

    public ContentPanel initForm() {
        if (form == null) {
            ConnectionsFormService service = new ConnectionsFormService(getEventBus());
            form = new ConnectionsFormView(getEventBus(), service);
            // init runs once, right after creation. The form view is itself the ContentPanel that
            // is returned and placed in the east region.
            form.init();
        }
        return form;
    }

    @Override
    public void load() {
        log.log(Level.INFO, "load"); //$NON-NLS-1$
        // grid is assigned only in initGrid, so it is still null until the view panel has been
        // built.
        grid.load();
    }

    /**
     * @see org.talend.gwttoolkit.client.widgets.AbstractSubModule#getTitleIcon()
     */
    @Override
    public ImageResource getTitleIcon() {
        return Icons.INSTANCE.repository_status_up();
    }

    @Override
    public boolean hasEditRight() {
        // Edit rights depend only on the role holding the "dashMgt" right.
        return getUserBean().getRole().hasRight("dashMgt");
    }

}
