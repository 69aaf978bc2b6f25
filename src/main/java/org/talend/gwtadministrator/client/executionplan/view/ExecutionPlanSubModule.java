/*
 * Builds the execution plan screen: a border layout with the plan grid in the centre, a
 * collapsible tree to the east of that grid, and a collapsible south tab panel for triggers, plan
 * history, plan parameters and context parameters. initForm creates the east panel manager, and
 * initGrid then reads that field and hands it to the plan, tree and trigger views, so the form
 * must be built before the grid. A row selection on the plan view's own event bus switches the
 * south panel back to its trigger, history and parameter tabs. showParamtersContext swaps those
 * three tabs for the context parameter tab alone. Activation starts the tree's refresher and
 * deactivation stops it.
 */
package org.talend.gwtadministrator.client.executionplan.view;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.TabItem;
import com.extjs.gxt.ui.client.widget.TabPanel;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.resources.client.ImageResource;
import com.google.web.bindery.event.shared.SimpleEventBus;

import org.talend.gwtadministrator.client.common.business.CONDUCTOR_BUSINESS_PART;
import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.image.AdmIcons;
import org.talend.gwtadministrator.client.dashboard.view.modules.TaskExecutionHistorySubModule;
import org.talend.gwtadministrator.client.executionplan.services.PartJobPrmsGridService;
import org.talend.gwtadministrator.client.executionplan.view.widgets.tree.TreeContainer;
import org.talend.gwtadministrator.client.scheduler.view.JobConductorEastPanelManager;
import org.talend.gwtadministrator.client.scheduler.view.modules.jvm.executionplan.ExecutionPlanPrmsView;
import org.talend.gwtadministrator.client.scheduler.view.modules.trigger.TriggerView;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleHandler;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;
import org.talend.gwttoolkit.client.widgets.GridFormSubModule;

public class ExecutionPlanSubModule extends GridFormSubModule {

    private TreeContainer treeContainer;
    /**
     * Created by initForm and shared with the plan, tree and trigger views; it stays null until
     * initForm has run.
     */
    private JobConductorEastPanelManager eastPanelManager;
    private ExecutionPlanView planView;
    private TriggerView triggerView;
    private ExecutionPlanPrmsView executionPlanCmdPrmsView;
    private PartJobPrmsClientView partJobPrmsClientView;
    /**
     * Holds the south tabs. showTriggersHistoryParameter and showParamtersContext switch which
     * tabs are attached, so a tab field can refer to a tab that is currently detached.
     */
    private TabPanel southTabPanel;
    private TabItem triggerTab;
    private TabItem planHistoryTab;
    private TabItem planParameterTab;
    private TabItem contextParameterTab;
    /**
     * History sub-module embedded in the plan history tab; load forwards to it.
     */
    private TaskExecutionHistorySubModule module;

    public ExecutionPlanSubModule(UserBean userBean) {
        super(userBean, I18nGlobalUtils.getInstance());
    }

    @Override
    public String getTitle() {
        return I18nUtils.getMessages().menu_executionPlan();
    }

    @Override
    public AbstractSubModule getInstance(UserBean userBean) {
        // Returns this same instance whatever user is passed, so the user given to the constructor
        // stays in effect.
        return this;
    }

    @Override
    public ContentPanel initGrid() {
        ContentPanel parent = new ContentPanel();
        parent.setHeaderVisible(false);
        parent.setLayout(new BorderLayout());

        // The plan view gets a bus of its own. Events posted on it reach only the handlers
        // registered here and inside the plan view, not the sub-module's bus or the other views'
        // buses.
        SimpleEventBus planViewEventBus = new SimpleEventBus();
        planView = new ExecutionPlanView(this, eastPanelManager, planViewEventBus);
        ContentPanel centerGrid = planView.createViewPanel();
        // Edit rights are applied once when the view is built and again on every row selection
        // below.
        planView.setFieldsEditable(hasEditRight());
        planViewEventBus.addHandler(SubModuleEvent.getType(), new SubModuleHandler() {

            public void onEvent(SubModuleEvent event) {
                SubModuleEvent.EventType evt = event.getEventType();
                // A row selection restores the trigger, history and parameter tabs, undoing any
                // earlier switch to the context parameter tab.
                if (evt == SubModuleEvent.EventType.OnGridSelect) {
                    showTriggersHistoryParameter();
                    planView.setFieldsEditable(hasEditRight());
                }

            }
        });

        ContentPanel center = new ContentPanel();
        center.setHeaderVisible(false);
        center.setLayout(new BorderLayout());
        center.add(centerGrid, new BorderLayoutData(Style.LayoutRegion.CENTER));
        SimpleEventBus treeEventBus = new SimpleEventBus();
        // Receives the eastPanelManager field, which is still null here unless initForm ran
        // earlier.
        treeContainer = new TreeContainer(this, eastPanelManager, treeEventBus);
        // The tree starts 400 pixels wide on the east side of the grid; it can be resized with the
        // split bar or collapsed.
        BorderLayoutData eastlayoutData = new BorderLayoutData(Style.LayoutRegion.EAST, 400);
        eastlayoutData.setCollapsible(true);
        eastlayoutData.setSplit(true);
        center.add(treeContainer, eastlayoutData);

        parent.add(center, new BorderLayoutData(Style.LayoutRegion.CENTER));

        BorderLayoutData southLayoutData = new BorderLayoutData(Style.LayoutRegion.SOUTH);
        southLayoutData.setCollapsible(true);
        southLayoutData.setSplit(true);
        // Built after planView is assigned above, because the trigger and plan parameter tabs pass
        // planView to their views.
        parent.add(initSouthTabsContainer(), southLayoutData);

        return parent;
    }

    @Override
    public ContentPanel initForm() {
        ContentPanel formPanel = new ContentPanel();
        formPanel.setLayout(new FitLayout());
        // initGrid reads this field when it creates the views, so this method has to run before
        // initGrid.
        this.eastPanelManager = createEastPanelManager(formPanel);

        return formPanel;
    }

    /**
     * Puts an edition tab and an information tab, both fit-layout, into the given panel. It
     * returns a manager built on those two tabs, with which ExecutionPlanView later registers its
     * form and info panels.
     */
    private JobConductorEastPanelManager createEastPanelManager(ContentPanel rootEastPanel) {
        TabPanel rootEastTabPanel = new TabPanel();

        TabItem editionTab = new TabItem(I18nUtils.getMessages().executionTask_eastPanel_edition());
        editionTab.setLayout(new FitLayout());
        editionTab.addStyleName("pad-text");
        rootEastTabPanel.add(editionTab);

        TabItem informationsTab = new TabItem(I18nUtils.getMessages().executionTask_eastPanel_infos());
        informationsTab.setLayout(new FitLayout());
        informationsTab.addStyleName("pad-text");
        rootEastTabPanel.add(informationsTab);

        rootEastPanel.add(rootEastTabPanel);
        return new JobConductorEastPanelManager(editionTab, informationsTab);
    }

    /**
     * init the container of the tabs.
     */
    private ContentPanel initSouthTabsContainer() {
        ContentPanel southTabsContainer = new ContentPanel();
        southTabsContainer.setBodyBorder(false);
        southTabsContainer.setHeaderVisible(false);
        southTabsContainer.setHideCollapseTool(true);
        southTabsContainer.setLayout(new FitLayout());
        southTabPanel = new TabPanel();

        // The create methods only assign the tab fields; the tabs are attached to the panel below.
        createTriggerTab();
        createExecutionPlanHistoryTab();
        createExecutionPlanParameterTab();
        createContextParameterTab();

        southTabsContainer.add(southTabPanel);
        southTabPanel.add(triggerTab);
        southTabPanel.add(planHistoryTab);
        southTabPanel.add(planParameterTab);
        southTabPanel.add(contextParameterTab);
        // Detaches the context parameter tab that was just added, so the panel opens with only the
        // trigger, history and plan parameter tabs.
        showTriggersHistoryParameter();

        return southTabsContainer;
    }

    /**
     * Each tab is added only when it is absent, so repeated calls never duplicate a tab. After a
     * switch from the context view all three tabs are re-added in this order, giving trigger,
     * history, parameters again.
     */
    public void showTriggersHistoryParameter() {
        if (!southTabPanel.getItems().contains(triggerTab)) {
            southTabPanel.add(triggerTab);
        }
        if (!southTabPanel.getItems().contains(planHistoryTab)) {
            southTabPanel.add(planHistoryTab);
        }
        if (!southTabPanel.getItems().contains(planParameterTab)) {
            southTabPanel.add(planParameterTab);
        }
        if (southTabPanel.getItems().contains(contextParameterTab)) {
            southTabPanel.remove(contextParameterTab);
        }
    }

    /**
     * Inverse of showTriggersHistoryParameter: it leaves the context parameter tab as the only
     * attached south tab, and a second call changes nothing.
     */
    public void showParamtersContext() {
        if (!southTabPanel.getItems().contains(contextParameterTab)) {
            southTabPanel.add(contextParameterTab);
        }
        if (southTabPanel.getItems().contains(triggerTab)) {
            southTabPanel.remove(triggerTab);
        }
        if (southTabPanel.getItems().contains(planHistoryTab)) {
            southTabPanel.remove(planHistoryTab);
        }
        if (southTabPanel.getItems().contains(planParameterTab)) {
            southTabPanel.remove(planParameterTab);
        }
    }

    private TabItem createTriggerTab() {
        SimpleEventBus triggerEventBus = new SimpleEventBus();
        // planView must already exist here. initGrid ensures this by building the plan view before
        // the south tabs.
        triggerView = new TriggerView(this, eastPanelManager, triggerEventBus, planView);
        triggerTab = triggerView.createTriggerTab();
        return triggerTab;
    }

    private TabItem createExecutionPlanHistoryTab() {
        planHistoryTab = new TabItem(I18nUtils.getMessages().executionPlan_history_panel_title());
        planHistoryTab.addStyleName("pad-text");
        planHistoryTab.setLayout(new FitLayout());

        // Creates a separate history sub-module for the current user and embeds its panel with a
        // visible heading.
        module = new TaskExecutionHistorySubModule(getUserBean());
        ContentPanel p = module.initViewPanel();
        p.setHeaderVisible(true);
        p.setHeadingHtml(I18nUtils.getMessages().menu_task_executions_history());
        planHistoryTab.add(p);
        return planHistoryTab;
    }

    private TabItem createContextParameterTab() {
        contextParameterTab = new TabItem(I18nUtils.getMessages().executionTask_contextParameters());
        contextParameterTab.setLayout(new FitLayout());
        // Unlike the other views, which each get a new bus, this one uses the sub-module's own
        // event bus.
        PartJobPrmsGridService service = new PartJobPrmsGridService(getEventBus());
        partJobPrmsClientView = new PartJobPrmsClientView(getEventBus(), service, this);
        contextParameterTab.add(partJobPrmsClientView.initGridPanel());

        return contextParameterTab;
    }

    private TabItem createExecutionPlanParameterTab() {

        SimpleEventBus cmdPrmsEventBus = new SimpleEventBus();
        executionPlanCmdPrmsView = new ExecutionPlanPrmsView(this, planView, cmdPrmsEventBus);
        planParameterTab = new TabItem(I18nUtils.getMessages().executionPlan_parameter_panel_title());
        planParameterTab.setLayout(new FitLayout());
        planParameterTab.add(executionPlanCmdPrmsView.createViewPanel());
        return planParameterTab;
    }

    /**
     * Decides from the selected south tab: every trigger kind counts only while the trigger tab is
     * selected, and command parameters only while the plan parameter tab is selected. For example,
     * with the history tab selected, CRON_TRIGGER gives false.
     */
    public boolean isBusinessPartEnabled(CONDUCTOR_BUSINESS_PART businessPart) {
        boolean ret = false;
        switch (businessPart) {
        case TRIGGER:
        case SIMPLE_TRIGGER:
        case CRON_TRIGGER:
        case FILE_TRIGGER:
            ret = southTabPanel.getSelectedItem() == triggerTab;
            break;
        case CMD_PARAMETERS:
            ret = southTabPanel.getSelectedItem() == planParameterTab;
            break;
        default:
            // Every other business part is rejected, so callers may pass only the four trigger
            // kinds or CMD_PARAMETERS.
            throw new IllegalArgumentException("businessPart " + businessPart.name() + " not handled.");
        }
        return ret;
    }

    @Override
    public boolean hasEditRight() {
        // Edit rights come from the user's role holding the jobConducMgt right.
        return getUserBean().getRole().hasRight("jobConducMgt");
    }

    @Override
    public void load() {
        // Requires initGrid to have run, since planView, triggerView and module are all created
        // there.
        planView.loadGrid();
        triggerView.loadGrid();
        module.load();
    }

    @Override
    public ImageResource getTitleIcon() {
        return AdmIcons.INSTANCE.plan();
    }

    public ExecutionPlanGridView getExecutionPlanGridView() {
        return planView.getPlanGrid();
    }

    @Override
    public void onActivate() {
        super.onActivate();
        // The tree refreshes only while this sub-module is active; onDeactivate stops it again.
        treeContainer.startRefresher();
    }

    @Override
    public void onDeactivate() {
        super.onDeactivate();
        treeContainer.stopRefresher();
    }

    public void setPartJobPrmsClientView(PartJobPrmsClientView partJobPrmsClientView) {
        this.partJobPrmsClientView = partJobPrmsClientView;
    }

    public PartJobPrmsClientView getPartJobPrmsClientView() {
        return partJobPrmsClientView;
    }

}
