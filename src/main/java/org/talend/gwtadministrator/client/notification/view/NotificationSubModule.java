/*
 * Notification configuration screen built as a grid plus an edit form. The grid lists
 * notifications and the form edits one, and both are wired to the event bus from getEventBus().
 * initGrid and initForm each create their view and service once, then return the same panel on
 * later calls. load refreshes the grid only after initGrid has run, and edit access is decided
 * from the user's role.
 */
package org.talend.gwtadministrator.client.notification.view;

import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Widget;

import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.notification.NotificationFormService;
import org.talend.gwtadministrator.client.notification.NotificationFormView;
import org.talend.gwtadministrator.client.notification.NotificationGridService;
import org.talend.gwtadministrator.client.notification.NotificationGridView;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;
import org.talend.gwttoolkit.client.widgets.GridFormSubModule;

public class NotificationSubModule extends GridFormSubModule {

    private NotificationFormView form;

    private NotificationGridView grid;

    private ContentPanel gridPanel;

    public NotificationSubModule(final UserBean userBean) {
        super(userBean, I18nGlobalUtils.getInstance());
    }

    public ImageResource getTitleIcon() {
        return Icons.INSTANCE.script_edit();
    }

    public String getTitle() {
        return I18nUtils.getMessages().menu_notification();
    }

    /**
     * Factory used through AbstractSubModule to get a new sub-module for another user; it does not
     * reuse this instance's views.
     */
    public AbstractSubModule getInstance(final UserBean userBean) {
        return new NotificationSubModule(userBean);
    }

    @Override
    public void load() {
        // grid stays null until initGrid runs, so calling load earlier does nothing.
        if (null != grid) {
            grid.load();
        }
    }

    public ContentPanel initGrid() {
        if (gridPanel == null) {
            final NotificationGridService service = new NotificationGridService(getEventBus());
            grid = new NotificationGridView(getEventBus(), service, this);
            gridPanel = new ContentPanel();
            gridPanel.setHeaderVisible(false);
            gridPanel.setLayout(new FitLayout());
            // The toolbar goes on top, and the grid fills the rest of the panel under FitLayout.
            gridPanel.setTopComponent(grid.getToolBar());
            gridPanel.add((Widget) grid.getGrid());
        }
        return gridPanel;
    }

    public ContentPanel initForm() {
        if (form == null) {
            final NotificationFormService service = new NotificationFormService(getEventBus());
            form = new NotificationFormView(getEventBus(), service);
            form.init();
        }
        return form;
    }

    @Override
    public boolean hasEditRight() {
        // Edit right depends only on whether the role has the "notificationsMgt" right.
        return getUserBean().getRole().hasRight("notificationsMgt");
    }

}
