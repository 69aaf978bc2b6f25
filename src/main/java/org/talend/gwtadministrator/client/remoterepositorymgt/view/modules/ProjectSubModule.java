/*
 * Assembles the project management sub-module from a grid view and a form view. Each view is
 * created on the first call to initGrid or initForm and reused afterwards. Both views are built on
 * the sub-module's event bus, which carries the selection events the grid toolbar listens to. load
 * delegates to the grid view, so initGrid must have run before it. Edit right depends on the
 * user's role holding the projectsMgt right.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.view.modules;

import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Widget;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.ProjectFormService;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.ProjectGridService;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;
import org.talend.gwttoolkit.client.widgets.GridFormSubModule;

public class ProjectSubModule extends GridFormSubModule {

    private ProjectFormView form;

    private ProjectGridView grid;
    
    private ContentPanel gridPanel;

    /**
     * One shared logger for all instances. It is used only to record each load call.
     */
    private static Logger log = Logger.getLogger("ProjectSubModule");

    // ------------------------------------------------------------------------
    // Constructeur
    // ------------------------------------------------------------------------

    public ProjectSubModule(UserBean userBean) {
        super(userBean, I18nGlobalUtils.getInstance());
    }

    @Override
    public String getTitle() {
        return I18nUtils.getMessages().menu_project();
    }

    @Override
    public AbstractSubModule getInstance(UserBean userBean) {
        // Builds a fresh sub-module for the given user rather than reusing this one.
        return new ProjectSubModule(userBean);
    }

    @Override
    public ContentPanel initGrid() {
        // The null check keeps the grid view, its service and the panel from being rebuilt on
        // later calls.
        if (gridPanel == null) {
            ProjectGridService service = new ProjectGridService(this.getEventBus());
            grid = new ProjectGridView(this.getEventBus(), service, this);
            
            gridPanel = new ContentPanel();
            gridPanel.setHeaderVisible(false);
            gridPanel.setLayout(new FitLayout());
            // The grid's toolbar sits above the grid, and FitLayout makes the grid fill the panel.
            gridPanel.setTopComponent(grid.getToolBar());
            gridPanel.add((Widget)grid.getGrid());
        }
        return gridPanel;
    }

    @Override
    public ContentPanel initForm() {
        if (form == null) {
            ProjectFormService service = new ProjectFormService(this.getEventBus());
            form = new ProjectFormView(this.getEventBus(), service);
            // The logged user is set before init, so it is in place before the form is
            // initialised.
            form.setLoggedUser(this.getUserBean());
            form.init();
        }
        return form;
    }

    @Override
    public void load() {
        log.log(Level.INFO, "load");
        // The grid field is assigned only in initGrid, so this throws NullPointerException if load
        // comes first.
        grid.load();
    }

    @Override
    public ImageResource getTitleIcon() {
        return Icons.INSTANCE.bricks();
    }

    @Override
    public boolean hasEditRight() {
        // Checks the current user's role for the projectsMgt right.
        return this.getUserBean().getRole().hasRight("projectsMgt");
    }
}
