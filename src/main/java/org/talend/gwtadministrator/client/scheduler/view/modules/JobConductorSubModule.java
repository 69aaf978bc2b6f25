/*
 * Assembles the job conductor screen. On the left sits the execution task grid with a tabbed south
 * area for triggers, execution logs, context parameters and JVM parameters. On the right is a
 * collapsible east panel for editing and information. The task view and an east-panel manager are
 * created first and handed to every south view, so those views react to the selected task and
 * share one edit area. The module tracks which south tab the user last activated, and on a
 * task-status event it reloads the log grid only when that tab is the log one. A static field
 * keeps the most recently constructed module so other code can reach it.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.TabItem;
import com.extjs.gxt.ui.client.widget.TabPanel;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.web.bindery.event.shared.SimpleEventBus;

import org.talend.gwtadministrator.client.common.business.CONDUCTOR_BUSINESS_PART;
import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.image.AdmIcons;
import org.talend.gwtadministrator.client.scheduler.view.JobConductorEastPanelManager;
import org.talend.gwtadministrator.client.scheduler.view.JobConductorUtils;
import org.talend.gwtadministrator.client.scheduler.view.modules.contextprm.ContextPrmView;
import org.talend.gwtadministrator.client.scheduler.view.modules.executiontask.ExecutionTaskView;
import org.talend.gwtadministrator.client.scheduler.view.modules.joblog.JobExecutionLogView;
import org.talend.gwtadministrator.client.scheduler.view.modules.jvm.CmdPrmsView;
import org.talend.gwtadministrator.client.scheduler.view.modules.trigger.TriggerView;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleHandler;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

public class JobConductorSubModule extends AbstractSubModule {

    /**
     * Starts as TRIGGER. The log and JVM tab clicks and setActiveSouthPart update it; only the
     * JOB_LOG_EXECUTION value is acted on here.
     */
    private CONDUCTOR_BUSINESS_PART activeSouthPart = CONDUCTOR_BUSINESS_PART.TRIGGER;

    private JobConductorEastPanelManager eastPanelManager;

    private ExecutionTaskView executionTaskView;

    private TriggerView triggerView;

    /**
     * One bus shared by the task view and the button-disabling wiring, so task selection events
     * reach the trigger grid's buttons.
     */
    private SimpleEventBus taskViewEventBus;

    private TabPanel child1SouthTabPanel;

    private TabItem triggerTab;

    private TabItem contextParametersTab;

    private TabItem cmdParametersTab;

    private TabItem jobExecutionLogTab;

    private ContentPanel child1Panel;

    private JobExecutionLogView jobExecutionLogView;

    private CmdPrmsView cmdView;

    /**
     * Holds the last module built. Each constructor call, including the one made by
     * getInstance(UserBean), overwrites it.
     */
    private static JobConductorSubModule thisModule;

    public JobConductorSubModule(UserBean userBean) {
        super(userBean, I18nGlobalUtils.getInstance());
        thisModule = this;
    }

    public static JobConductorSubModule getInstance() {
        return thisModule;
    }


    /**
     * Construction order matters. The east manager must exist before the task view, and the task
     * view before the south tabs, because each is passed to the next. The trigger view, created
     * inside the south panel, must exist before the button-disabling call that uses its grid and
     * pause/resume buttons.
     */
    protected ContentPanel initViewPanel() {

        BorderLayout child1Layout = new BorderLayout();
        child1Panel = new ContentPanel(child1Layout);
        child1Panel.setHeaderVisible(false);
        child1Panel.setBodyBorder(false);

        // CENTER element of root layout is another border layout
        BorderLayout rootLayout = new BorderLayout();
        ContentPanel rootPanel = new ContentPanel(rootLayout);
        rootPanel.setHeaderVisible(false);
        rootPanel.setBodyBorder(false);

        ContentPanel rootCenterPanel = child1Panel;
        BorderLayoutData rootCentercentertLayoutData = new BorderLayoutData(Style.LayoutRegion.CENTER);
        // init root east panel
        ContentPanel rootEastPanel = new ContentPanel();
        rootEastPanel.setLayout(new FitLayout());

        // The east region starts 300 pixels wide and can be resized through its split bar or
        // collapsed.
        BorderLayoutData eastLayoutData = new BorderLayoutData(Style.LayoutRegion.EAST, 300);
        eastLayoutData.setCollapsible(true);
        eastLayoutData.setSplit(true);
        rootPanel.add(rootCenterPanel, rootCentercentertLayoutData);
        rootPanel.add(rootEastPanel, eastLayoutData);

        // Created first because the task view and every south view receive this manager to drive
        // the shared edition and information tabs.
        eastPanelManager = createRootEastPanelContent(rootEastPanel);
        taskViewEventBus = new SimpleEventBus();
        // The task view gets the separate task event bus created just above, rather than the
        // module's own event bus.
        executionTaskView = new ExecutionTaskView(this, eastPanelManager, taskViewEventBus);
        ContentPanel tasksPanel = executionTaskView.createViewPanel();

        // CENTER element
        ContentPanel child1CenterPanel = tasksPanel;
        BorderLayoutData child1CenterLayoutData = new BorderLayoutData(Style.LayoutRegion.CENTER);

        // SOUTH element
        BorderLayoutData child1SouthLayoutData = new BorderLayoutData(Style.LayoutRegion.SOUTH);
        child1SouthLayoutData.setSplit(true);
        // This call also creates triggerView, which the button-disabling wiring below needs, so it
        // must run first.
        ContentPanel child1SouthPanel = createChild1SouthPanelContent(eastPanelManager);
        // finally, add CENTER and SOUTH panels
        child1Panel.add(child1CenterPanel, child1CenterLayoutData);
        child1Panel.add(child1SouthPanel, child1SouthLayoutData);

        // disable buttons
        JobConductorUtils.disableButtonsOnTaskViewGridSelectUnactiveTask(taskViewEventBus, hasEditRight(),
                executionTaskView.getTasksGridView().getGrid(), triggerView.getTriggerGridView().getGrid(), triggerView
                        .getTriggerGridView().getPauseButton(), triggerView.getTriggerGridView().getResumeButton());

        // Listens on the module-level bus. When a task becomes ready to run, the log grid
        // refreshes only while the log tab is the active south part, which avoids loading a hidden
        // grid.
        getEventBus().addHandler(SubModuleEvent.getType(), new SubModuleHandler() {

            @Override
            public void onEvent(SubModuleEvent event) {
                switch (event.getEventType()) {
                case TaskStatusChangeToReadyToRun:
                    if (activeSouthPart == CONDUCTOR_BUSINESS_PART.JOB_LOG_EXECUTION) {
                        GWT.log("............................here");
                        jobExecutionLogView.loadGrid();
                    }
                    break;
                }
            }
        });
        return rootPanel;
    }

    /**
     * Adds tabs in display order: triggers, execution logs, context parameters, JVM parameters.
     * Each view gets its own event bus, and most views also take the task view so they follow the
     * selected task.
     */
    private ContentPanel createChild1SouthPanelContent(JobConductorEastPanelManager eastPanelManager) {
        // SOUTH panel containing trigger config panel and context params
        ContentPanel child1SouthPanel = new ContentPanel();
        child1SouthPanel.setBodyBorder(false);
        child1SouthPanel.setHeaderVisible(false);
        child1SouthPanel.setHideCollapseTool(true);
        child1SouthPanel.setLayout(new FitLayout());

        // content of the SOUTH panel
        child1SouthTabPanel = new TabPanel();

        // first tab: "Triggers" tab
        SimpleEventBus triggerEventBus = new SimpleEventBus();
        triggerView = new TriggerView(this, eastPanelManager, triggerEventBus, executionTaskView);
        triggerTab = triggerView.createTriggerTab();
        triggerTab.setId("idTriggerTab");

        child1SouthTabPanel.add(triggerTab);

        // second tab : "Execution logs" tab
        jobExecutionLogView = createJobLogView();
        // The log view is built before its tab, because the tab embeds the view's grid panel and
        // reloads it on click.
        jobExecutionLogTab = createJobExecutionLogTab(jobExecutionLogView);
        jobExecutionLogTab.setId("idLogTab");
        child1SouthTabPanel.add(jobExecutionLogTab);

        //  tab : "context params" tab
        ContextPrmView contextPrmView = new ContextPrmView(this, new SimpleEventBus(), executionTaskView);
        // Unlike the other views, the context parameter view is kept only through its tab, not in
        // a field.
        contextParametersTab = contextPrmView.createTabItem();
        contextParametersTab.setId("idContextParams");
        child1SouthTabPanel.add(contextParametersTab);
        //  tab :  jvm params
        cmdView = createCmdView();
        cmdParametersTab = createCmdPrmsTab(cmdView);
        cmdParametersTab.setId("idJvmParams");
        child1SouthTabPanel.add(cmdParametersTab);
        child1SouthPanel.add(child1SouthTabPanel);
        return child1SouthPanel;
    }

    /**
     * Clicking the header marks JVM parameters as the active part, switches the east panel to it
     * and reloads the grid, so the data is refreshed each time the tab is opened.
     */
    private TabItem createCmdPrmsTab(final CmdPrmsView cmdView) {
        final TabItem tab = new TabItem(I18nUtils.getMessages().executionTask_jvmParameters());
        tab.setLayout(new FitLayout());
        tab.add(cmdView.createViewPanel());
        tab.getHeader().addListener(Events.OnClick, new Listener<ComponentEvent>() {

            @Override
            public void handleEvent(ComponentEvent be) {
                activeSouthPart = CONDUCTOR_BUSINESS_PART.CMD_PARAMETERS;
                eastPanelManager.activate(CONDUCTOR_BUSINESS_PART.CMD_PARAMETERS);
                cmdView.loadGrid();
            }
        });
        return tab;
    }


    private TabItem createJobExecutionLogTab(final JobExecutionLogView jobLogView) {
        final TabItem jobExecutionLogTab = new TabItem(I18nUtils.getMessages().job_execution_logs_title());
        jobExecutionLogTab.setTitle(I18nUtils.getMessages().job_execution_logs_title());
        jobExecutionLogTab.setToolTip(I18nUtils.getMessages().job_execution_logs_title_infos());
        jobExecutionLogTab.setIcon(AbstractImagePrototype.create(AdmIcons.INSTANCE.jobConductor_script()));
        jobExecutionLogTab.setLayout(new FitLayout());
        jobExecutionLogTab.add(jobLogView.initGridPanel());

        // clicking the tab header activates the execution log part and loads its grid
        jobExecutionLogTab.getHeader().addListener(Events.OnClick, new Listener<ComponentEvent>() {

            @Override
            public void handleEvent(ComponentEvent be) {
                // Recording this part is what lets the task-status handler reload this grid later.
                activeSouthPart = CONDUCTOR_BUSINESS_PART.JOB_LOG_EXECUTION;
                eastPanelManager.activate(CONDUCTOR_BUSINESS_PART.JOB_LOG_EXECUTION);
                jobLogView.loadGrid();
            }
        });
        return jobExecutionLogTab;
    }



    /**
     * Uses the eastPanelManager field, so this only works after initViewPanel has set that field.
     */
    private JobExecutionLogView createJobLogView() {
        SimpleEventBus jobLogEventBus = new SimpleEventBus();
        JobExecutionLogView jobLogView = new JobExecutionLogView(this, eastPanelManager, jobLogEventBus, executionTaskView);
        // The panel is built here so that initGridPanel, called when the tab is created, has
        // something to return.
        jobLogView.createViewPanel();
        return jobLogView;
    }

    private CmdPrmsView createCmdView() {
        SimpleEventBus cmdPrmsEventBus = new SimpleEventBus();
        CmdPrmsView cmdView = new CmdPrmsView(this, executionTaskView, cmdPrmsEventBus);
        cmdView.createViewPanel();
        return cmdView;
    }

    /**
     * Returns a manager bound to the edition and information tabs, which later views switch
     * between by business part.
     */
    private JobConductorEastPanelManager createRootEastPanelContent(ContentPanel rootEastPanel) {

        TabPanel rootEastTabPanel = new TabPanel();
        // first tab is for edition panel
        TabItem editionTab = new TabItem(I18nUtils.getMessages().executionTask_eastPanel_edition());
        editionTab.setLayout(new FitLayout());
        editionTab.addStyleName("pad-text");
        rootEastTabPanel.add(editionTab);

        // second tab is for information panel
        TabItem informationsTab = new TabItem(I18nUtils.getMessages().executionTask_eastPanel_infos());
        informationsTab.setLayout(new FitLayout());
        informationsTab.addStyleName("pad-text");
        rootEastTabPanel.add(informationsTab);

        rootEastPanel.add(rootEastTabPanel);

        return new JobConductorEastPanelManager(editionTab, informationsTab);
    }

    public String getTitle() {
        return I18nUtils.getMessages().menu_jobConductor();
    }

    /**
     * Builds a fresh module for the given user. This also makes the new module the one returned by
     * the static getInstance.
     */
    public AbstractSubModule getInstance(UserBean userBean) {
        return new JobConductorSubModule(userBean);
    }

    @Override
    public void load() {
        // at first display, the "executionTask" view is loaded
        executionTaskView.loadGrid();
        // Only the task grid is fetched when the module is first shown. The other grids are
        // emptied and fill in when a task is selected or their tab is clicked.
        triggerView.clearGrid();

        jobExecutionLogView.clearGrid();
        cmdView.clearGrid();
    }

    public ImageResource getTitleIcon() {
        return AdmIcons.INSTANCE.lightning();
    }

    @Override
    public boolean hasEditRight() {
        // Edit rights come from the user's role holding the "jobConducMgt" right. The result also
        // decides which task-grid buttons the disabling wiring keeps active.
        return getUserBean().getRole().hasRight("jobConducMgt");
    }

    /**
     * Reports whether the tab for the given part is the one currently selected in the south tab
     * panel. The actual selection is checked, not activeSouthPart.
     */
    public boolean isBusinessPartEnabled(CONDUCTOR_BUSINESS_PART businessPart) {
        switch (businessPart) {
        case JOB_LOG_EXECUTION:
            return child1SouthTabPanel.getSelectedItem() == jobExecutionLogTab;
        case CONTEXT_PARAMETERS:
            return child1SouthTabPanel.getSelectedItem() == contextParametersTab;
        case TRIGGER:
        // All trigger kinds live in the one trigger tab, so they share the same answer.
        case SIMPLE_TRIGGER:
        case CRON_TRIGGER:
        case FILE_TRIGGER:
            return child1SouthTabPanel.getSelectedItem() == triggerTab;
        case CMD_PARAMETERS:
            return child1SouthTabPanel.getSelectedItem() == cmdParametersTab;
        // Any part without a tab here, such as a future enum value, fails loudly instead of
        // returning false.
        default:
            throw new IllegalArgumentException("businessPart " + businessPart.name() + " not handled.");
        }
    }

    /**
     * Only the task and trigger views get periodic updates. Logs and parameter tabs are not
     * refreshed this way.
     */
    public void startFineUpdateData() {
        executionTaskView.startFineUpdateData();
        triggerView.startFineUpdateData();
    }

    public void stopFineUpdateData() {
        executionTaskView.stopFineUpdateData();
        triggerView.stopFineUpdateData();
    }

    /**
     * Lets other code mark the active south part directly, for example when a tab without its own
     * click listener here is opened.
     */
    public void setActiveSouthPart(CONDUCTOR_BUSINESS_PART activeSouthPart) {
        this.activeSouthPart = activeSouthPart;
    }
}
