/*
 * Builds the ESB conductor screen, a grid of execution tasks beside one task form that the east
 * panel manager shows for route, service and generic tasks. createViewPanel builds the form, then
 * the grid, on its first call and caches the grid panel. A handler registered on the event bus at
 * construction reacts to add clicks and grid selections: it reads the application type from the
 * event's model data, maps it to a business part, and has the east panel manager show or activate
 * that part. The selection getters read fields from whichever grid row is selected.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.esbconductor;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.user.client.ui.Widget;
import com.google.web.bindery.event.shared.EventBus;

import java.util.List;

import org.talend.gwtadministrator.client.common.business.CONDUCTOR_BUSINESS_PART;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBeanDesc;
import org.talend.gwtadministrator.client.scheduler.services.ExecutionTaskFormService;
import org.talend.gwtadministrator.client.scheduler.services.ExecutionTaskGridService;
import org.talend.gwtadministrator.client.scheduler.view.JobConductorEastPanelManager;
import org.talend.gwtadministrator.client.scheduler.view.modules.ESBConductorSubModule;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleHandler;
import org.talend.gwttoolkit.client.widgets.GridFormView;

public class ESBConductorView extends GridFormView {

    private ESBConductorGridView tasksGridView;

    private ContentPanel tasksGridPanel;

    private ContentPanel formPanel;

    private JobConductorEastPanelManager eastPanelManager;
    
    private ToolBar toolBar;

	private ESBTaskFormView taskRouteForm;

    public ESBConductorView(ESBConductorSubModule esbConductorSubModule, JobConductorEastPanelManager eastPanelManager,
            EventBus eventBus) {
        super(esbConductorSubModule, eventBus);
        this.eastPanelManager = eastPanelManager;
        // Registering here means exactly one handler per view instance, for the view's whole life.
        initHandlers(eastPanelManager);
    }
    
    /**
     * Only OnClickADD and OnGridSelect events are handled, and either one is skipped when it
     * carries no model data. An add opens the FORM panel for the part, while a grid selection only
     * activates it.
     */
    private void initHandlers(final JobConductorEastPanelManager eastPanelManager) {
        getEventBus().addHandler(SubModuleEvent.getType(), new SubModuleHandler() {

            @Override
            public void onEvent(SubModuleEvent event) {
                SubModuleEvent.EventType evt = event.getEventType();
                if (evt == SubModuleEvent.EventType.OnClickADD || evt == SubModuleEvent.EventType.OnGridSelect) {
                    ModelData modelData = event.getModelData();
                    if (modelData == null) {
                        return;
                    }
                    
                    String applicationTypeStr = modelData.get(ExecutionTaskBeanDesc.applicationType.getName());
                    // Enum.valueOf throws if the stored string is null or names no ApplicationType
                    // constant, so every row must carry a valid type name.
                    ApplicationType applicationType = ApplicationType.valueOf(applicationTypeStr);
                    if (evt == SubModuleEvent.EventType.OnClickADD) {
                        eastPanelManager.selectAndManage(JobConductorEastPanelManager.PANEL_TYPE.FORM,
                                getTaskBusinessPart(applicationType));
                    } else if (evt == SubModuleEvent.EventType.OnGridSelect) {
                        eastPanelManager.activate(getTaskBusinessPart(applicationType));
                    }
                }
            }
        });
    }
    
    /**
     * Maps each application type to its business part, for example SERVICE becomes TASK_SERVICE.
     * Any type not listed ends in an IllegalStateException rather than a null part.
     */
    private CONDUCTOR_BUSINESS_PART getTaskBusinessPart(ApplicationType applicationType) {
        if (applicationType == ApplicationType.ROUTE) {
            return CONDUCTOR_BUSINESS_PART.TASK_ROUTE;
        } else if (applicationType == ApplicationType.SERVICE) {
            return CONDUCTOR_BUSINESS_PART.TASK_SERVICE;
        } else if (applicationType == ApplicationType.GENERIC) {
            return CONDUCTOR_BUSINESS_PART.TASK_GENERIC;
        } 
        throw new IllegalStateException("Can't find the business part.");
    }

    public String getTitle() {
        return I18nUtils.getMessages().menu_executionTasks();
    }

    /**
     * On the first call the form is built before the grid, so the form panels are already
     * registered with the east panel manager when the grid view receives that manager. Later calls
     * return the cached panel.
     */
    public ContentPanel createViewPanel() {
        if (null == tasksGridPanel) {
            initForm();
            tasksGridPanel = initGrid();
        }

        return tasksGridPanel;
    }
    
    /**
     * Because initTaskRouteForm builds its form only once, calling this again returns the same
     * form instance.
     */
    public ContentPanel initForm() {
        taskRouteForm = initTaskRouteForm();
        return taskRouteForm;
    }

    public ContentPanel getViewPanel() {
        return tasksGridPanel;
    }

    public ContentPanel getFormPanel() {
        return formPanel;
    }

    /**
     * Builds the grid panel only on the first call. The grid view's toolbar goes on top and the
     * grid fills the rest through FitLayout.
     */
    public ContentPanel initGrid() {
        if (null == tasksGridPanel) {
            ExecutionTaskGridService service = new ExecutionTaskGridService(getEventBus(), false);

            tasksGridView = new ESBConductorGridView(getEventBus(), service, getSubModule(), eastPanelManager, this);

            tasksGridPanel = new ContentPanel();
            tasksGridPanel.setHeaderVisible(false);
            tasksGridPanel.setLayout(new FitLayout());
            tasksGridPanel.setTopComponent(tasksGridView.getToolBar());
            tasksGridPanel.setBottomComponent(toolBar);
            tasksGridPanel.add((Widget) tasksGridView.getGrid());
        }
        return tasksGridPanel;
    }

    public ESBTaskFormView initTaskRouteForm() {
        if (null == taskRouteForm) {
            ExecutionTaskFormService service = new ExecutionTaskFormService(getEventBus());
            // The edit right is read when the form is created, so it keeps that value for the life
            // of the form.
            taskRouteForm = new ESBTaskFormView(getEventBus(), service, getSubModule().hasEditRight(), ApplicationType.ROUTE);
            taskRouteForm.init();
            taskRouteForm.setScrollMode(Style.Scroll.AUTO);
            taskRouteForm.setHeaderVisible(false);
            
            // The single form, created for ROUTE, is registered under all three business parts, so
            // route, service and generic tasks share one form instance.
            eastPanelManager.addFormPanel(CONDUCTOR_BUSINESS_PART.TASK_ROUTE, taskRouteForm);
            eastPanelManager.addFormPanel(CONDUCTOR_BUSINESS_PART.TASK_SERVICE, taskRouteForm);
            eastPanelManager.addFormPanel(CONDUCTOR_BUSINESS_PART.TASK_GENERIC, taskRouteForm);
        }
        return taskRouteForm;
    }
    
    /**
     * The grid must already be built through createViewPanel or initGrid, otherwise tasksGridView
     * is still null.
     */
    public void loadGrid() {
        tasksGridView.load();
    }

    @Override
    public Integer getSelectedTriggerableId() {
        ModelData selectedItem = tasksGridView.getSelectedItem();
        Integer triggerableId = null;
        if (selectedItem != null) {
            triggerableId = selectedItem.get(ExecutionTaskBeanDesc.id.getName());
        }
        return triggerableId;
    }
    
    @Override
    public boolean isSelectedTriggerActive() {
        ModelData selectedItem = tasksGridView.getSelectedItem();
        if (selectedItem != null) {
            return (Boolean) selectedItem.get(ExecutionTaskBeanDesc.active.getName());
        }
        return false;
    }

    /**
     * Returns the selected row's Quartz job id, or null when nothing is selected.
     */
    public Integer getSelectedQuartzJobId() {
        ModelData selectedItem = tasksGridView.getSelectedItem();
        Integer triggerableId = null;
        if (selectedItem != null) {
            triggerableId = selectedItem.get(ExecutionTaskBeanDesc.idQuartzJob.getName());
        }
        return triggerableId;
    }

    public ESBConductorGridView getTasksGridView() {
        return tasksGridView;
    }

    /**
     * Delegates to the grid view, so the result follows that view's current rows.
     */
    public List<Integer> getVisibleTaskIds() {
        return tasksGridView.getVisibleTaskIds();
    }
}
