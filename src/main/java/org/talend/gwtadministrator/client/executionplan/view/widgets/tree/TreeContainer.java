package org.talend.gwtadministrator.client.executionplan.view.widgets.tree;

import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.web.bindery.event.shared.SimpleEventBus;

import org.talend.gwtadministrator.client.common.business.CONDUCTOR_BUSINESS_PART;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.executionplan.view.ExecutionPlanSubModule;
import org.talend.gwtadministrator.client.scheduler.view.JobConductorEastPanelManager;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleHandler;

/**
 * Panel that holds the plan tree and puts a toolbar above it. It also creates the part form and
 * registers it with the east panel manager under the task-job part. Events on the shared bus open
 * that form, or restart status polling when a grid row is selected.
 */
public class TreeContainer extends ContentPanel {

    /**
     * The TreePanel managed by this container.
     */
    private PlanTreePanel planTreePanel;

    private ExecutionPlanSubModule planSubModule;

    private JobConductorEastPanelManager eastPanelManager;

    private SimpleEventBus eventBus;

    private PlanPartFormView ppForm;

    /**
     * Create a new instance of {@link TreeContainer}.
     */
    public TreeContainer(ExecutionPlanSubModule planSubModuel, JobConductorEastPanelManager eastPanelManager, SimpleEventBus eventBus) {
        this.planSubModule = planSubModuel;
        this.eastPanelManager = eastPanelManager;
        this.eventBus = eventBus;
        setHeadingHtml(I18nUtils.getMessages().executionPlan_treeView_name());
        init();
    }

    /**
     * Initialize the tree panel
     */
    public void init() {

        // The tree is created first because the toolbar and form both receive it; its grid
        // listener reads getPlanPartFormView only when fired, and that returns null until
        // initPlanPartForm has run.
        planTreePanel = new PlanTreePanel(planSubModule,this);
        setLayout(new FitLayout());
        add(planTreePanel);
          
        setTopComponent(new TreeToolBar(planSubModule, planTreePanel, eventBus,this));

        initPlanPartForm();
        initHandler();
    }

    private void initPlanPartForm() {
        ppForm = new PlanPartFormView(planSubModule, planTreePanel, eastPanelManager);
        // Registers the form so select() on the east panel manager can later bring it up for
        // TASK_JOB.
        eastPanelManager.addFormPanel(CONDUCTOR_BUSINESS_PART.TASK_JOB, ppForm);
    }

    private void initHandler() {
        eventBus.addHandler(SubModuleEvent.getType(), new SubModuleHandler() {

            @Override
            public void onEvent(SubModuleEvent event) {
                SubModuleEvent.EventType eventType = event.getEventType();
                // An add request shows the part form with an empty task selection.
                if (eventType == SubModuleEvent.EventType.OnClickADD) {
                    eastPanelManager.select(JobConductorEastPanelManager.PANEL_TYPE.FORM, CONDUCTOR_BUSINESS_PART.TASK_JOB);
                    ppForm.clearTaskComboBox();
                } else if (eventType == SubModuleEvent.EventType.OnGridSelect) { 
                    // A grid selection restarts polling, which may have paused while the tree was
                    // hidden.
                    startRefresher();
                }
            }
        });
    }

    public PlanTreePanel getPlanTreePanel() {
        return planTreePanel;
    }

    public void startRefresher() {
        planTreePanel.startRefresher();
    }

    public void stopRefresher() {
        planTreePanel.stopRefresher();
    }

    public PlanPartFormView getPlanPartFormView() {
        return ppForm;
    }
}
