/*
 * Plugs the command-line dashboard page into the grid-plus-form layout of GridFormSubModule.
 * initGrid and initForm build their views lazily on the first call and return the same panel or
 * form afterwards. Both views and their services are created on the sub-module's event bus. load
 * delegates to the grid, so initGrid has to have run before load is called.
 */
package org.talend.gwtadministrator.client.dashboard.view.modules;

import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Widget;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.dashboard.services.CommandLineDashboardFormService;
import org.talend.gwtadministrator.client.dashboard.services.CommandLineDashboardGridService;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;
import org.talend.gwttoolkit.client.widgets.GridFormSubModule;

public class CommandLineDashboardSubModule extends GridFormSubModule {

    private static Logger log = Logger.getLogger("CommandLineDashboardSubModule"); //$NON-NLS-1$

    /**
     * The title is resolved once, when the class is initialized, and shared by getTitle and the
     * static getAssociatedTitle, so callers can read it without an instance.
     */
    private static final String TITLE = I18nUtils.getMessages().menu_commandline_dashboard();

    private CommandLineDashboardGridView grid;

    private CommandLineDashboardFormView form;

    private ContentPanel panel;
    
    /**
     * The user is kept so hasEditRight can check its role.
     */
    private UserBean user;
    

    public CommandLineDashboardSubModule(UserBean userBean) {
        super(userBean, I18nGlobalUtils.getInstance());
        this.user = userBean;
    }

    
    @Override
    public AbstractSubModule getInstance(UserBean userBean) {
        // Returns a new sub-module for the given user instead of this one, so none of this
        // instance's lazily built grid or form is shared.
        return new CommandLineDashboardSubModule(userBean);
    }
    
    public static String getAssociatedTitle() {
        return TITLE;
    }

    
    @Override
    public String getTitle() {
        return TITLE;
    }

    @Override
    public ContentPanel initGrid() {
        // The null check keeps a single grid and panel per sub-module, and panel is assigned only
        // inside this branch, so it stays null until the first call.
        if (null == this.grid) {
            CommandLineDashboardGridService service = new CommandLineDashboardGridService(this.getEventBus());
            this.grid = new CommandLineDashboardGridView(this.getEventBus(), service,this);
            panel=new ContentPanel();
            panel.setHeaderVisible(false);
            panel.setLayout(new FitLayout());
            // The grid's toolbar sits above the grid, and FitLayout stretches the grid to fill the
            // panel body.
            panel.setTopComponent(grid.getToolBar());
            panel.add((Widget) grid.getGrid());
        }
        return panel;
    }

    @Override
    public ContentPanel initForm() {
        if (null == this.form) {
            CommandLineDashboardFormService service = new CommandLineDashboardFormService(this.getEventBus());
            this.form = new CommandLineDashboardFormView(this.getEventBus(), service);
            // init runs once, right after construction, so later calls return the already-built
            // form.
            this.form.init();
        }
        return this.form;
    }

    @Override
    public void load() {
        log.log(Level.INFO, "load"); //$NON-NLS-1$
        // grid is assigned only by initGrid, so load depends on initGrid having been called first.
        this.grid.load();
    }
    
    @Override
    public ImageResource getTitleIcon() {
        return Icons.INSTANCE.application_osx_terminal();
    }
    
    @Override
    public boolean hasEditRight() {
        // Edit rights follow whether the user's role holds the right named "usersMgt".
        return this.user.getRole().hasRight("usersMgt");
    }

}
