/*
 * Puts the task execution history grid into a sub-module. On its first call, initViewPanel builds
 * a grid service and a grid view that share the module's event bus. It then wraps the grid and its
 * toolbar in a header-less panel, which later calls return as is. load hands off to the grid, so
 * initViewPanel must have run first, because the grid only exists from then on. Edit rights come
 * from the user's role.
 */
package org.talend.gwtadministrator.client.dashboard.view.modules;

import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Widget;

import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.dashboard.services.TaskExecutionHistoryGridService;
import org.talend.gwtadministrator.client.menu.model.RightsConstants;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

/**
 * The history of the task executions: a paged grid, also shown inside the execution plan and resuming screens.
 */
public class TaskExecutionHistorySubModule extends AbstractSubModule {

    /**
     * Null until the first initViewPanel. Once set, it marks the view as built.
     */
    private ContentPanel gridPanel;

    /**
     * Created together with gridPanel; load depends on it.
     */
    private TaskExecutionHistoryGridView grid;

    public TaskExecutionHistorySubModule(UserBean userBean) {
        super(userBean, I18nGlobalUtils.getInstance());
    }

    @Override
    public String getTitle() {
        return I18nUtils.getMessages().menu_task_executions_history();
    }

    @Override
    public AbstractSubModule getInstance(UserBean userBean) {
        return new TaskExecutionHistorySubModule(userBean);
    }

    @Override
    public ImageResource getTitleIcon() {
        return Icons.INSTANCE.calendar_view_day();
    }

    @Override
    public ContentPanel initViewPanel() {
        if (gridPanel == null) {
            // The service receives this module and the event bus, and the grid receives the same
            // bus and that service, so both hold one bus.
            TaskExecutionHistoryGridService service = new TaskExecutionHistoryGridService(this, getEventBus());
            grid = new TaskExecutionHistoryGridView(getEventBus(), service, this);

            gridPanel = new ContentPanel();
            gridPanel.setHeaderVisible(false);
            // FitLayout makes the grid, the panel's only child, fill the panel, while the toolbar
            // sits above it as the top component.
            gridPanel.setLayout(new FitLayout());
            gridPanel.setTopComponent(grid.getToolBar());
            // getGrid's result is cast to Widget so it can be passed to add.
            gridPanel.add((Widget) grid.getGrid());
        }
        return gridPanel;
    }

    @Override
    public boolean hasEditRight() {
        // Only a role holding JOB_CONDUCTOR_MANAGMENT may edit.
        return getUserBean().getRole().hasRight(RightsConstants.JOB_CONDUCTOR_MANAGMENT);
    }

    public void load() {
        // Throws a NullPointerException if called before initViewPanel, since grid is still null
        // then.
        grid.load();
    }
}
