/*
 * Assembles the plan part of the screen: the plan grid with its toolbar, plus an edit form and an
 * info panel registered with the shared east panel manager under the PLAN business part.
 * createViewPanel builds all three once and returns only the grid panel. Events on the view's bus
 * drive the east side: adding selects the plan form, and selecting a row activates the plan
 * panels. The selected row's id is exposed as the triggerable id, and the edit flag is kept and
 * forwarded to the form.
 */
package org.talend.gwtadministrator.client.executionplan.view;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.web.bindery.event.shared.EventBus;

import org.talend.gwtadministrator.client.common.business.CONDUCTOR_BUSINESS_PART;
import org.talend.gwtadministrator.client.executionplan.ExecutionPlanInfoView;
import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanBeanDesc;
import org.talend.gwtadministrator.client.executionplan.services.ExecutionPlanFormService;
import org.talend.gwtadministrator.client.executionplan.services.ExecutionPlanGridService;
import org.talend.gwtadministrator.client.scheduler.view.JobConductorEastPanelManager;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleHandler;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;
import org.talend.gwttoolkit.client.widgets.GridFormView;

public class ExecutionPlanView extends GridFormView {

    private ExecutionPlanGridView planGrid;

    private ExecutionPlanFormView planForm;

    private ContentPanel gridPanel;

    private ContentPanel formPanel;

    private ContentPanel infoPanel;

    /**
     * Must be non-null by the time the panels are built, because the form and info panels are
     * registered with it.
     */
    private JobConductorEastPanelManager eastPanelManager;

    public ExecutionPlanView(AbstractSubModule subModule,
            JobConductorEastPanelManager eastPanelManager, EventBus eventBus) {
        super(subModule, eventBus);
        this.eastPanelManager = eastPanelManager;
        initHandlers(eastPanelManager);

    }

    private void initHandlers(final JobConductorEastPanelManager eastPanelManager) {
        getEventBus().addHandler(SubModuleEvent.getType(), new SubModuleHandler() {
            public void onEvent(SubModuleEvent event) {
                SubModuleEvent.EventType evt = event.getEventType();
                // Add explicitly selects the FORM panel for PLAN, while a row selection only calls
                // activate for PLAN.
                if (evt == SubModuleEvent.EventType.OnClickADD) {
                    eastPanelManager.select(JobConductorEastPanelManager.PANEL_TYPE.FORM, CONDUCTOR_BUSINESS_PART.PLAN);

                } else if (evt == SubModuleEvent.EventType.OnGridSelect) {
                    eastPanelManager.activate(CONDUCTOR_BUSINESS_PART.PLAN);

                }
            }
        });
    }

    @Override
    public ContentPanel createViewPanel() {
        // gridPanel serves as the built-once flag: later calls return the existing grid panel
        // without rebuilding anything.
        if (gridPanel == null) {
            formPanel = initForm();
            gridPanel = initGrid();
            infoPanel = initInfoView();
        }
        return gridPanel;
    }

    @Override
    public ContentPanel initForm() {
        // The form is built and registered only once; later calls just return the current
        // formPanel field.
        if (planForm == null) {
            ExecutionPlanFormService service = new ExecutionPlanFormService(getEventBus());
            planForm = new ExecutionPlanFormView(getEventBus(), service);
            planForm.init();
            planForm.setScrollMode(Style.Scroll.AUTO);
            planForm.setHeaderVisible(false);
            eastPanelManager.addFormPanel(CONDUCTOR_BUSINESS_PART.PLAN, planForm);
        }
        return formPanel;
    }

    /*
     * return of the GridPanel Panel.
     */
    @Override
    public ContentPanel initGrid() {
        if (gridPanel == null) {
            ExecutionPlanGridService gridService = new ExecutionPlanGridService(getEventBus());
            planGrid = new ExecutionPlanGridView(getEventBus(), gridService, getSubModule());
            gridPanel = new ContentPanel();
            gridPanel.setHeaderVisible(false);
            gridPanel.setLayout(new FitLayout());
            // The toolbar sits above the grid, and the grid fills the rest of the fit-layout
            // panel.
            gridPanel.setTopComponent(planGrid.getToolBar());
            gridPanel.add(planGrid.getGrid());
        }
        return gridPanel;
    }

    @Override
    public ContentPanel initInfoView() {
        if (infoPanel == null) {
            ExecutionPlanInfoView planView = new ExecutionPlanInfoView(getEventBus());
            infoPanel = planView.initForm();
            infoPanel.setScrollMode(Style.Scroll.AUTO);
            infoPanel.setHeaderVisible(false);
            infoPanel.setBodyBorder(false);
            // Registering the panel lets the east panel manager show it for PLAN.
            eastPanelManager.addInfoPanel(CONDUCTOR_BUSINESS_PART.PLAN, infoPanel);
        }
        return infoPanel;
    }

    @Override
    public void loadGrid() {
        planGrid.load();
    }

    @Override
    public Integer getSelectedTriggerableId() {
        // Returns null when no row is selected; otherwise it returns the value stored under the
        // bean's id property, so a selected plan with id 7 gives 7.
        ModelData selectedItem = planGrid.getSelectedItem();
        Integer triggerableId = null;
        if (selectedItem != null) {
            triggerableId = selectedItem.get(ExecutionPlanBeanDesc.id.getName());
        }
        return triggerableId;
    }

    /**
     * @return the planGrid
     */
    public ExecutionPlanGridView getPlanGrid() {
        return planGrid;
    }

    @Override
    public boolean isSelectedTriggerActive() {
        // Always returns true, whatever row is selected.
        return true;
    }

    /**
     * Kept even before the form exists. The form is not given this value when it is built, only
     * through setFieldsEditable afterwards.
     */
    private boolean fieldsEditable = false;

    public void setFieldsEditable(boolean fieldsEditable) {
        this.fieldsEditable = fieldsEditable;
        if (planForm != null) {
            planForm.setFieldsEditable(fieldsEditable);
        }
    }

    public boolean isFieldsEditable() {
        return fieldsEditable;
    }
}
