/*
 * Assembles the execution log module: it creates the grid view with its service, the grid panel
 * with the paging toolbar on top, and the detail form registered with the east panel manager. Each
 * is created once, on first request. It listens on two buses. On its own bus, a grid selection
 * records the execution id and shows the info panel. On the execution task view's bus, a task
 * selection reloads the log grid, from the first page when the task changed. createViewPanel must
 * run before getToolBar, loadGrid, loadGridAtFirstPage or clearGrid, which all use the grid view
 * it creates.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.joblog;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.user.client.ui.Widget;
import com.google.web.bindery.event.shared.EventBus;

import org.talend.gwtadministrator.client.common.business.CONDUCTOR_BUSINESS_PART;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.scheduler.model.joblog.JobExecutionLogBeanDesc;
import org.talend.gwtadministrator.client.scheduler.services.JobExecutionLogGridService;
import org.talend.gwtadministrator.client.scheduler.view.JobConductorEastPanelManager;
import org.talend.gwtadministrator.client.scheduler.view.modules.JobConductorSubModule;
import org.talend.gwtadministrator.client.scheduler.view.modules.executiontask.ExecutionTaskView;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleHandler;

public class JobExecutionLogView {

    private JobExecutionLogGridView jobLogGridView;

    private ContentPanel jobLogGridPanel;

    private JobConductorEastPanelManager eastPanelManager;

    private JobConductorSubModule jobConductorSubModule;
    private EventBus eventBus;
    private JobExecutionLogGridService service;
    private ExecutionTaskView executionTaskView;

    /**
     * Task id seen at the previous task selection, compared with the new one to choose between
     * reloading the current page and restarting from the first page.
     */
    private Integer lastSelectedQuartzJobId;
    /**
     * Id of the log row last selected, read by the detail form's download listener.
     */
    private String jobExecutionId;
    private ContentPanel infoPanel;

    public JobExecutionLogView(JobConductorSubModule jobConductorSubModule, JobConductorEastPanelManager eastPanelManager,
            EventBus eventBus, ExecutionTaskView executionTaskView) {
        super();

        this.jobConductorSubModule = jobConductorSubModule;
        this.eventBus = eventBus;
        this.eastPanelManager = eastPanelManager;
        this.executionTaskView = executionTaskView;
        initHandlers(eastPanelManager);
    }

    private void initHandlers(final JobConductorEastPanelManager eastPanelManager) {
        getEventBus().addHandler(SubModuleEvent.getType(), new SubModuleHandler() {

            public void onEvent(SubModuleEvent event) {
                SubModuleEvent.EventType evt = event.getEventType();
                if (evt == SubModuleEvent.EventType.OnGridSelect) {
                    // The selected row's id value must be a String for this cast.
                    jobExecutionId = ((String) event.getModelData().get(JobExecutionLogBeanDesc.id.name()));
                    eastPanelManager.selectAndManage(JobConductorEastPanelManager.PANEL_TYPE.INFO,
                            CONDUCTOR_BUSINESS_PART.JOB_LOG_EXECUTION);
                }
            }

        });
    }

    public String getTitle() {
        return I18nUtils.getMessages().menu_executionTasks();
    }

    public ContentPanel createViewPanel() {
        // Lazy: later calls return the same panel without building the detail form again.
        if (null == jobLogGridPanel) {
            jobLogGridPanel = initGridPanel();

            initInformationView();
        }
        return jobLogGridPanel;
    }

    public ContentPanel getViewPanel() {
        return jobLogGridPanel;
    }

    public ContentPanel initGridPanel() {
        if (null == jobLogGridPanel) {
            // initGrid must come first because it creates jobLogGridView, whose toolbar is placed
            // on top of the panel.
            Grid<ModelData> grid = initGrid();
            jobLogGridPanel = new ContentPanel();
            jobLogGridPanel.setHeaderVisible(false);
            jobLogGridPanel.setTopComponent(jobLogGridView.getToolBar());
            jobLogGridPanel.setLayout(new FitLayout());
            jobLogGridPanel.add((Widget) grid);
        }
        return jobLogGridPanel;
    }

    public ContentPanel initInformationView() {
        if (null == infoPanel) {
            JobExecutionLogInfoView infoView = new JobExecutionLogInfoView(getEventBus(), this);
            infoPanel = infoView.initForm();
            infoPanel.setScrollMode(Style.Scroll.AUTO);
            infoPanel.setHeaderVisible(false);
            infoPanel.setBodyBorder(false);
            // Registered under JOB_LOG_EXECUTION, the same key the row-selection handler asks the
            // manager to show.
            eastPanelManager.addInfoPanel(CONDUCTOR_BUSINESS_PART.JOB_LOG_EXECUTION, infoPanel);
        }
        return infoPanel;
    }

    public Grid<ModelData> initGrid() {
        if (jobLogGridView == null) {
            service = new JobExecutionLogGridService(this, getEventBus());
            jobLogGridView = new JobExecutionLogGridView(getEventBus(), service, getSubModule(), this);
            // This handler sits on the execution task view's bus, not this view's own bus, so it
            // reacts to task selection.
            executionTaskView.getEventBus().addHandler(SubModuleEvent.getType(), new SubModuleHandler() {

                @Override
                public void onEvent(SubModuleEvent event) {
                    SubModuleEvent.EventType evt = event.getEventType();
                    if (evt == SubModuleEvent.EventType.OnGridSelect) {
                        jobLogGridView.clearPreviousSelected();
                        // For example, null then 5 loads the first page, 5 then 5 reloads the
                        // current page, and 5 then null takes the first-page path, which empties
                        // the store.
                        Integer selectedQuartzJobId = getSelectedQuartzJobId();
                        // a different task was selected: start again from the first page
                        if (lastSelectedQuartzJobId == null ? selectedQuartzJobId != null
                                : !lastSelectedQuartzJobId.equals(selectedQuartzJobId)) {
                            loadGridAtFirstPage();
                        } else {
                            loadGrid();
                        }
                        // Updated even when the business part is disabled and nothing was loaded.
                        lastSelectedQuartzJobId = getSelectedQuartzJobId();
                    }

                }

            });
        }
        return jobLogGridView.getGrid();
    }

   

    public EventBus getEventBus() {
        return eventBus;
    }

    public JobConductorSubModule getSubModule() {
        return jobConductorSubModule;
    }

    /**
     * Delegates to the task view and may return null when no task is selected.
     */
    public Integer getSelectedQuartzJobId() {
        return executionTaskView.getSelectedQuartzJobId();
    }

    public Integer getLastSelectedQuartzJobId() {
        return lastSelectedQuartzJobId;
    }

    public String getJobExecutionId() {
        return jobExecutionId;
    }

    public ToolBar getToolBar() {

        return jobLogGridView.getToolBar();
    }

    public void loadGrid() {
        // Loading is skipped while the JOB_LOG_EXECUTION business part is disabled.
        if (jobConductorSubModule.isBusinessPartEnabled(CONDUCTOR_BUSINESS_PART.JOB_LOG_EXECUTION)) {
            jobLogGridView.reload();
        }

    }

    public void loadGridAtFirstPage() {
        if (jobConductorSubModule.isBusinessPartEnabled(CONDUCTOR_BUSINESS_PART.JOB_LOG_EXECUTION)) {
            jobLogGridView.loadFirstPage();
        }

    }

    /**
     * Unlike the load methods, this clears the grid's store regardless of whether the business
     * part is enabled.
     */
    public void clearGrid() {
        jobLogGridView.getGrid().getStore().removeAll();

    }
}
