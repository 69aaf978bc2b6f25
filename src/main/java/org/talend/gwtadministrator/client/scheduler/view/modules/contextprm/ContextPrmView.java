/*
 * Places the context parameter grid in a panel and a tab and keeps it in step with the task
 * selection of the execution task view. The service, grid view, selection handler and panel are
 * each created on first use and reused afterwards. Selecting a task reloads the grid and enables
 * the toolbar buttons; unselecting disables them and empties the store. Loading happens only while
 * the context parameters business part is enabled.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.contextprm;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.TabItem;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.web.bindery.event.shared.EventBus;

import org.talend.gwtadministrator.client.common.business.CONDUCTOR_BUSINESS_PART;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.scheduler.services.ContextPrmService;
import org.talend.gwtadministrator.client.scheduler.view.modules.JobConductorSubModule;
import org.talend.gwtadministrator.client.scheduler.view.modules.executiontask.ExecutionTaskView;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleHandler;

public class ContextPrmView {

    private ContextPrmGridView contextPrmGridView;

    private ContentPanel contextPrmGridPanel;

    private JobConductorSubModule jobConductorSubModule;

    private EventBus eventBus;

    private ContextPrmService service;
    
    private ExecutionTaskView executionTaskView;

    public ContextPrmView(JobConductorSubModule jobConductorSubModule, EventBus eventBus,
            ExecutionTaskView executionTaskView) {
        this.jobConductorSubModule = jobConductorSubModule;
        this.eventBus = eventBus;
        this.executionTaskView = executionTaskView;
    }

    /**
     * This method and initGridPanel both return the same cached panel, so repeated calls build
     * nothing new.
     */
    public ContentPanel createViewPanel() {
        if (null == contextPrmGridPanel) {
            contextPrmGridPanel = initGridPanel();
        }
        return contextPrmGridPanel;
    }

    public ContentPanel getViewPanel() {
        return contextPrmGridPanel;
    }

    public ContentPanel initGridPanel() {
        if (null == contextPrmGridPanel) {
            // The grid must be built first, because that step creates the grid view whose toolbar
            // is placed on top of the panel next.
            Grid<ModelData> grid = initGrid();

            contextPrmGridPanel = new ContentPanel();
            contextPrmGridPanel.setHeaderVisible(false);
            contextPrmGridPanel.setLayout(new FitLayout());
            contextPrmGridPanel.setTopComponent(contextPrmGridView.getToolBar());
            contextPrmGridPanel.add(grid);
        }

        return contextPrmGridPanel;
    }

    public Grid<ModelData> initGrid() {
        // The null check ensures the selection handler is registered on the event bus only once.
        if (contextPrmGridView == null) {
            service = new ContextPrmService(eventBus, executionTaskView);
            contextPrmGridView = new ContextPrmGridView(eventBus, service, jobConductorSubModule, executionTaskView);
            executionTaskView.getEventBus().addHandler(SubModuleEvent.getType(), new SubModuleHandler() {

                public void onEvent(SubModuleEvent event) {
                    SubModuleEvent.EventType evt = event.getEventType();
                    if (evt == SubModuleEvent.EventType.OnGridSelect) {
                        loadGrid();
                        enableButtons(true);
                    } else {
                        if (evt == SubModuleEvent.EventType.OnGridUnselect) {
                            enableButtons(false);
                            // Removing all rows and then committing leaves no pending changes
                            // behind for a later save or reject.
                            contextPrmGridView.getGrid().getStore().removeAll();
                            contextPrmGridView.getGrid().getStore().commitChanges();
                        }
                    }
                }
            });
        }
        return contextPrmGridView.getGrid();
    }

    /**
     * The buttons are null until the toolbar builds them, hence the checks. The reset button is
     * touched only with edit right, so a hidden reset button stays disabled.
     */
    private void enableButtons(boolean enable) {
        if (contextPrmGridView != null) {
            if (contextPrmGridView.getRefreshButton() != null) {
                contextPrmGridView.getRefreshButton().setEnabled(enable);
            }
            if (jobConductorSubModule.hasEditRight()) {
                if (contextPrmGridView.getResetButton() != null) {
                    contextPrmGridView.getResetButton().setEnabled(enable);
                }
            }
        }
    }
    
    public void loadGrid() {
        // When the business part is disabled, nothing is loaded and the grid keeps its current
        // rows.
        if (jobConductorSubModule.isBusinessPartEnabled(CONDUCTOR_BUSINESS_PART.CONTEXT_PARAMETERS)) {
            contextPrmGridView.load();
        }
    }

    /**
     * Each call creates a new tab but adds the same cached panel to it.
     */
    public TabItem createTabItem() {
        TabItem contextPrmsTab = new TabItem(I18nUtils.getMessages().executionTask_contextParameters());
        contextPrmsTab.addStyleName("pad-text");
        contextPrmsTab.setLayout(new FitLayout());
        contextPrmsTab.add(createViewPanel());

        contextPrmsTab.getHeader().addListener(Events.OnClick, new Listener<ComponentEvent>() {

            public void handleEvent(ComponentEvent be) {
                // Clicking the tab header marks this part as the active south part and then
                // reloads the grid.
                jobConductorSubModule.setActiveSouthPart(CONDUCTOR_BUSINESS_PART.CONTEXT_PARAMETERS);
                loadGrid();
            }
        });

        return contextPrmsTab;
    }

}
