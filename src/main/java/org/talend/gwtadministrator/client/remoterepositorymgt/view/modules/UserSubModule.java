/*
 * Builds the users screen as a grid-and-form submodule. initGrid and initForm each create their
 * view on the first call and return the same panel on later calls. Both views and their services
 * get the module's event bus. load hands off to the grid view, so initGrid must run before it.
 * getInstance builds a new module for another user, and the edit right comes from that user's
 * role.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.view.modules;

import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Widget;

import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.menu.model.RightsConstants;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.UserFormService;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.UserGridService;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;
import org.talend.gwttoolkit.client.widgets.GridFormSubModule;

/**
 * The users screen: the grid of the users and the form of the selected one.
 */
public class UserSubModule extends GridFormSubModule {

    /**
     * Null until initForm runs, then reused on every later call.
     */
    private UserFormView form;

    /**
     * Set only inside initGrid, so it is null before that method runs.
     */
    private UserGridView grid;

    private ContentPanel gridPanel;

    public UserSubModule(UserBean userBean) {
        super(userBean, I18nGlobalUtils.getInstance());
    }

    @Override
    public String getTitle() {
        return I18nUtils.getMessages().menu_user();
    }

    @Override
    public AbstractSubModule getInstance(UserBean userBean) {
        return new UserSubModule(userBean);
    }

    @Override
    public ContentPanel initGrid() {
        // Built lazily: a second call returns the same panel and keeps the grid view made on the
        // first call.
        if (gridPanel == null) {
            UserGridService service = new UserGridService(getEventBus());
            // The grid view also receives this module, which the form view does not.
            grid = new UserGridView(getEventBus(), service, this);

            gridPanel = new ContentPanel();
            gridPanel.setHeaderVisible(false);
            gridPanel.setLayout(new FitLayout());
            // The grid's toolbar sits above the grid, and FitLayout makes the grid fill the rest
            // of the panel.
            gridPanel.setTopComponent(grid.getToolBar());
            gridPanel.add((Widget) grid.getGrid());
        }
        return gridPanel;
    }

    @Override
    public ContentPanel initForm() {
        if (form == null) {
            UserFormService service = new UserFormService(getEventBus());
            form = new UserFormView(getEventBus(), service);
            // init runs only when the form is created, so a form view is never initialized twice.
            form.init();
        }
        return form;
    }

    @Override
    public void load() {
        // Throws NullPointerException if initGrid has not been called first.
        grid.load();
    }

    @Override
    public ImageResource getTitleIcon() {
        return Icons.INSTANCE.user();
    }

    @Override
    public boolean hasEditRight() {
        // The edit right depends only on whether the current user's role holds the
        // users-management right.
        return getUserBean().getRole().hasRight(RightsConstants.USERS_MANAGMENT);
    }
}
