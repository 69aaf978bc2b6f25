/*
 * Builds a sub-module view that shows a lock grid in a borderless panel, with edit rights granted
 * by the "lockMgt" role right. initViewPanel lazily creates the outer border-layout panel and puts
 * the grid panel in its center region. initGridPanel lazily creates a LocksGridService and a
 * LocksGridView that share the module's event bus, with the grid's toolbar on top. load relies on
 * initGridPanel having run first, since grid is assigned only there.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.view.modules;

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
import org.talend.gwtadministrator.client.remoterepositorymgt.services.LocksGridService;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

public class LocksSubModule extends AbstractSubModule {

    private static Logger log = Logger.getLogger("LocksSubModule");

    public ContentPanel panel;

    private ContentPanel gridPanel;

    private LocksGridView grid;

    public LocksSubModule(UserBean userBean) {
        super(userBean, I18nGlobalUtils.getInstance());
    }

    @Override
    public boolean hasEditRight() {
        return getUserBean().getRole().hasRight("lockMgt");
    }

    public ImageResource getTitleIcon() {
        return Icons.INSTANCE.lock();
    }

    public String getTitle() {
        return I18nUtils.getMessages().menu_lock();
    }

    /**
     * Factory for a fresh module bound to the given user; it shares no panels or grid with this
     * instance.
     */
    public AbstractSubModule getInstance(UserBean userBean) {
        return new LocksSubModule(userBean);
    }

    protected ContentPanel initViewPanel() {

        // The panel is built once, so later calls return the same panel with the grid panel
        // already in its center.
        if (null == panel) {

            panel = new ContentPanel(new BorderLayout());
            panel.setHeaderVisible(false);
            panel.setBodyBorder(false);

            panel.add(initGridPanel(), new BorderLayoutData(Style.LayoutRegion.CENTER));
        }

        return panel;

    }

    public ContentPanel initGridPanel() {
        // Built once, so the service and grid view are created only on the first call; later calls
        // return the same panel.
        if (null == gridPanel) {
            LocksGridService service = new LocksGridService(getEventBus());

            grid = new LocksGridView(getEventBus(), service, this);

            gridPanel = new ContentPanel();
            gridPanel.setBodyBorder(false);
            gridPanel.setHeaderVisible(false);
            gridPanel.setLayout(new FitLayout());

            gridPanel.setTopComponent(grid.getToolBar());

            // The cast is needed because getGrid's declared type is not itself a Widget that
            // ContentPanel.add accepts here.
            gridPanel.add((Widget) grid.getGrid());
        }
        return gridPanel;
    }

    @Override
    public void load() {
        log.log(Level.INFO, "load");
        grid.load();
    }

}
