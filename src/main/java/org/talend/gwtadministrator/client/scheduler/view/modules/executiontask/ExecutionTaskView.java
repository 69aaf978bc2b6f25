/*
 * Builds the execution task screen of the job conductor. It shows a grid of tasks with a filter
 * toolbar, and hands a job form and an information panel to the east panel manager under the
 * TASK_JOB business part. createViewPanel builds everything once, in the order form, grid,
 * information view. Inside the grid step the grid view is created before the search bar, because
 * the filter field binds to the grid view's store. Grid rows are filtered in the client by
 * matching the search text against the columns chosen in FilterTasks, combined with its active and
 * trigger status choices. Add, duplicate and grid selection events on the shared bus switch the
 * east panel, and the selection getters read values from the selected row.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.executiontask;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.Store;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.StoreFilterField;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.user.client.ui.Widget;
import com.google.web.bindery.event.shared.EventBus;
import com.google.web.bindery.event.shared.SimpleEventBus;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.talend.gwtadministrator.client.common.business.CONDUCTOR_BUSINESS_PART;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBeanDesc;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatus;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatusError;
import org.talend.gwtadministrator.client.scheduler.model.task.TriggersStatus;
import org.talend.gwtadministrator.client.scheduler.services.ExecutionTaskFormService;
import org.talend.gwtadministrator.client.scheduler.services.ExecutionTaskGridService;
import org.talend.gwtadministrator.client.scheduler.view.JobConductorEastPanelManager;
import org.talend.gwtadministrator.client.scheduler.view.modules.JobConductorSubModule;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleHandler;
import org.talend.gwttoolkit.client.widgets.GridFormView;

/**
 * Grid and form view whose panels are built lazily and cached in fields, so repeated calls to the
 * init methods return the same widgets instead of creating new ones.
 */
public class ExecutionTaskView extends GridFormView {

    // dependence
    private FilterTasks filterTasks = new FilterTasks();

    // the views
    private ExecutionTaskGridView tasksGridView;
    /**
     * Set by initGrid and checked by createViewPanel as the marker that the whole view has been
     * built; getViewPanel returns null until then.
     */
    private ContentPanel tasksGridPanel;
    private ContentPanel formPanel;
    private JobConductorEastPanelManager eastPanelManager;
    private ContentPanel infoPanel;
    private StoreFilterField<ModelData> storeFilterField;
    private ToolBar toolBar;
    private ContentPanel taskJobInfoPanel;
    private JobFormView taskJobForm;
    /**
     * Created on the first call of getTaskJobEventBus, which registers subModuleHandler at that
     * moment, so the handler is attached to this bus only once.
     */
    private SimpleEventBus taskJobEventBus;

    public ExecutionTaskView(JobConductorSubModule jobConductorSubModule,
            JobConductorEastPanelManager eastPanelManager, EventBus eventBus) {
        super(jobConductorSubModule, eventBus);
        this.eastPanelManager = eastPanelManager;
        initHandlers(eastPanelManager);
    }

    /**
     * The application type is fixed to JOB, so getTaskBusinessPart always resolves to TASK_JOB
     * here and never throws. Add and duplicate clicks bring the TASK_JOB form panel forward, and a
     * grid selection activates the TASK_JOB panels.
     */
    private void initHandlers(final JobConductorEastPanelManager eastPanelManager) {
        getEventBus().addHandler(SubModuleEvent.getType(), new SubModuleHandler() {

            public void onEvent(SubModuleEvent event) {
                SubModuleEvent.EventType evt = event.getEventType();
                ApplicationType applicationType = ApplicationType.JOB;
                if (evt == SubModuleEvent.EventType.OnClickADD || evt == SubModuleEvent.EventType.OnClickDuplicate) {
                    eastPanelManager.selectAndManage(JobConductorEastPanelManager.PANEL_TYPE.FORM,
                            getTaskBusinessPart(applicationType));

                } else if (evt == SubModuleEvent.EventType.OnGridSelect) {

                    eastPanelManager.activate(getTaskBusinessPart(applicationType));
                }
            }
        });
    }

    /**
     * Maps an application type to its east panel business part. Only JOB is mapped, and any other
     * type throws IllegalStateException.
     */
    private CONDUCTOR_BUSINESS_PART getTaskBusinessPart(ApplicationType applicationType) {
        if (applicationType == ApplicationType.JOB) {
            return CONDUCTOR_BUSINESS_PART.TASK_JOB;
        } else {
            throw new IllegalStateException("Can't find the business part.");
        }
    }

    /**
     * Builds a new map on each call, with JOB pointing at the task job bus, which is created on
     * first use.
     */
    @SuppressWarnings("unused")
    private Map<ApplicationType, SimpleEventBus> getTaskEventBusMap() {
        Map<ApplicationType, SimpleEventBus> triggerEventBusMap = new HashMap<ApplicationType, SimpleEventBus>();
        triggerEventBusMap.put(ApplicationType.JOB, getTaskJobEventBus());
        return triggerEventBusMap;
    }

    private SimpleEventBus getTaskJobEventBus() {
        if (taskJobEventBus == null) {
            taskJobEventBus = new SimpleEventBus();
            taskJobEventBus.addHandler(SubModuleEvent.getType(), subModuleHandler);
        }
        return taskJobEventBus;
    }

    /**
     * Relays sub-module events from the task job bus to the main bus with this view as their
     * source. Events raised by the grid view itself are dropped.
     */
    private SubModuleHandler subModuleHandler = new SubModuleHandler() {

        public void onEvent(SubModuleEvent event) {
            if (event.getSource() == tasksGridView) {
                // events coming from the grid view are not forwarded
            } else {
                getEventBus().fireEventFromSource(event, ExecutionTaskView.this);
            }
        }
    };

    public String getTitle() {
        return I18nUtils.getMessages().menu_executionTasks();
    }

    /**
     * The first call builds the form, then the grid with its search bar, then the information
     * panel. Later calls skip all three and return the cached grid panel.
     */
    public ContentPanel createViewPanel() {
        if (null == tasksGridPanel) {
            initForms();
            tasksGridPanel = initGrid();
            initInformationViews();
        }
        return this.tasksGridPanel;
    }

    private void initInformationViews() {
        infoPanel = initTaskJobInfoView();
    }

    private void initForms() {
        formPanel = initForm();
    }

    public ContentPanel getViewPanel() {
        return this.tasksGridPanel;
    }

    public ContentPanel getFormPanel() {
        return formPanel;
    }

    /**
     * The grid view must exist before initSearchBar runs, because the filter field binds to the
     * grid view's store. The grid view's own toolbar goes on top, and the search toolbar goes at
     * the bottom.
     */
    public ContentPanel initGrid() {
        if (null == tasksGridPanel) {
            // create services layer
            ExecutionTaskGridService service = new ExecutionTaskGridService(this, getEventBus());

            // create view layer
            tasksGridView = new ExecutionTaskGridView(getEventBus(), service, getSubModule(), this);

            // Panel for grid
            tasksGridPanel = new ContentPanel();
            tasksGridPanel.setHeaderVisible(false);
            tasksGridPanel.setLayout(new FitLayout());
            tasksGridPanel.setTopComponent(tasksGridView.getToolBar());
            initSearchBar();
            tasksGridPanel.setBottomComponent(toolBar);
            tasksGridPanel.add((Widget) tasksGridView.getGrid());
        }
        return tasksGridPanel;
    }

    /**
     * Every record passes when the trigger range is the StatusAll value. Otherwise a record is
     * kept only if the name of its TriggersStatus equals the range, ignoring case. The menu stores
     * status names as range values, so choosing a status keeps exactly the records in that status.
     */
    private boolean filterTriggerStatus(ModelData record) {
        // init
        String range = filterTasks.getTriggerRange();
        if (range.equals(FilterTasks.StatusAll.STATUS_ALL.value)) {
            return true;
        }

        // get the record status
        TriggersStatus triggerStatus = (TriggersStatus) record
                .get(ExecutionTaskBeanDesc.triggersStatus.name());

        if (range.equalsIgnoreCase(triggerStatus.name())) {
            return true;
        }

        return false;
    }

    /**
     * Every record passes when the active range is the StatusAll value, which is what the menu's
     * All choice stores. A range of 'true' keeps active records, 'false' keeps inactive ones, and
     * any other value keeps the record.
     */
    private boolean filterActive(ModelData record) {
        // init
        String range = filterTasks.getActiveRange();
        if (range.equals(FilterTasks.StatusAll.STATUS_ALL.value)) {
            return true;
        }

        Boolean propertyResult = record.get(ExecutionTaskBeanDesc.active.getName());
        if (range.equalsIgnoreCase(FilterTasks.ActiveFilter.ACTIVE_TRUE.value)) {
            return propertyResult.booleanValue();
        } else if (range.equalsIgnoreCase(FilterTasks.ActiveFilter.ACTIVE_FALSE.value)) {
            return !propertyResult.booleanValue();
        }

        return true;
    }

    /**
     * The status and error status columns are compared through their display messages, so the user
     * searches the text that is shown rather than the stored code. Date, String and Integer
     * columns are compared by toString. Columns of any other type never match.
     */
    private boolean include(String filterItem, String filter, Object selectionColumn) {
        if (filterItem.equalsIgnoreCase(ExecutionTaskBeanDesc.status.getName())) {
            String selectionStr = ExecutionTaskStatus.get(selectionColumn.toString()).getMessage();
            return compareFilterString(selectionStr, filter);
        } else if (filterItem.equalsIgnoreCase(ExecutionTaskBeanDesc.errorStatus.getName())) {
            String selectionStr = ExecutionTaskStatusError.get(selectionColumn.toString())
                    .getMessage();
            return compareFilterString(selectionStr, filter);
        } else if (selectionColumn instanceof Date || selectionColumn instanceof String
                || selectionColumn instanceof Integer) {
            String selectionStr = selectionColumn.toString();
            return compareFilterString(selectionStr, filter);
        }
        return false;
    }

    /**
     * Matches when the filter is a substring of the selection after both have their spaces removed
     * and are lowered in case. For example, 'Next Fire Date' and 'fire da' become 'nextfiredate'
     * and 'fireda', which match at index 4. An empty filter matches any selection.
     */
    private boolean compareFilterString(String selection, String filter) {
        if (selection.replace(" ", "").toLowerCase()
                .indexOf(filter.replace(" ", "").toLowerCase()) != -1)
            return true;
        return false;
    }

    /**
     * A record is kept when at least one checked column contains the filter text and the record
     * also passes the active and trigger status filters. With no column checked, no record
     * matches. The call to getMenu builds the menu, which fills the column list before the field
     * is bound. tasksGridView must already exist.
     */
    public void initSearchBar() {
        this.storeFilterField = new StoreFilterField<ModelData>() {

            @Override
            protected boolean doSelect(Store<ModelData> store, ModelData parent, ModelData record,
                    String property, String filter) {
                for (String filterItem : filterTasks.getSearchFilterList()) {
                    Object selectionColumn = record.get(filterItem);
                    if (include(filterItem, filter, selectionColumn) && filterActive(record)
                            && filterTriggerStatus(record)) {
                        return true;
                    }
                }
                return false;
            }
        };
        this.toolBar = new ToolBar();

        final Button searchBtn = new Button("Filter tasks");
        searchBtn.setMenu(filterTasks.getMenu());
        searchBtn.setArrowAlign(Style.ButtonArrowAlign.RIGHT);

        this.toolBar.add(searchBtn);
        this.toolBar.add(storeFilterField);

        this.storeFilterField.bind(this.tasksGridView.getStore());
    }

    /**
     * Creates the job form once, with edit rights taken from the sub-module, and registers it with
     * the east panel manager as the TASK_JOB form. Later calls return the same form.
     */
    public ContentPanel initForm() {
        if (null == taskJobForm) {
            // create the service layer
            ExecutionTaskFormService service = new ExecutionTaskFormService(getEventBus());

            // create the view layer
            taskJobForm = new JobFormView(getEventBus(), service, this.getSubModule()
                    .hasEditRight(), this, ApplicationType.JOB);
            taskJobForm.init();

            // Panel for form
            taskJobForm.setScrollMode(Style.Scroll.AUTO);
            taskJobForm.setHeaderVisible(false);
            eastPanelManager.addFormPanel(CONDUCTOR_BUSINESS_PART.TASK_JOB, taskJobForm);
        }

        return taskJobForm;
    }

    /**
     * Creates the task job information panel once, scrolling and without header or body border,
     * and registers it with the east panel manager under TASK_JOB.
     */
    public ContentPanel initTaskJobInfoView() {
        if (null == taskJobInfoPanel) {
            // create the view layer
            ExecutionTaskInfoView infoView = new ExecutionTaskInfoView(getEventBus(),
                    ApplicationType.JOB);
            taskJobInfoPanel = infoView.initForm();

            // Panel for form
            taskJobInfoPanel.setScrollMode(Style.Scroll.AUTO);
            taskJobInfoPanel.setHeaderVisible(false);
            taskJobInfoPanel.setBodyBorder(false);
            eastPanelManager.addInfoPanel(CONDUCTOR_BUSINESS_PART.TASK_JOB, taskJobInfoPanel);
        }
        return infoPanel;
    }

    public void loadGrid() {
        this.tasksGridView.load();
    }

    /**
     * Returns null when no row is selected. Otherwise returns the id property of the selected row.
     */
    @Override
    public Integer getSelectedTriggerableId() {
        ModelData selectedItem = tasksGridView.getSelectedItem();
        Integer triggerableId = null;
        if (selectedItem != null) {
            triggerableId = selectedItem.get(ExecutionTaskBeanDesc.id.getName());
        }
        return triggerableId;
    }

    /**
     * Returns false when nothing is selected. Otherwise returns the active flag of the selected
     * row, unboxed.
     */
    @Override
    public boolean isSelectedTriggerActive() {
        ModelData selectedItem = tasksGridView.getSelectedItem();
        if (selectedItem != null) {
            return ((Boolean) selectedItem.get(ExecutionTaskBeanDesc.active.getName()))
                    .booleanValue();
        }
        return false;
    }

    /**
     * Reads the idQuartzJob property of the selected row, or returns null when there is no
     * selection.
     */
    public Integer getSelectedQuartzJobId() {
        ModelData selectedItem = tasksGridView.getSelectedItem();
        Integer triggerableId = null;
        if (selectedItem != null) {
            triggerableId = selectedItem.get(ExecutionTaskBeanDesc.idQuartzJob.getName());
        }
        return triggerableId;
    }

    public void startFineUpdateData() {
        tasksGridView.startFineUpdateData();
    }

    public void stopFineUpdateData() {
        tasksGridView.stopFineUpdateData();
    }

    public ExecutionTaskGridView getTasksGridView() {
        return this.tasksGridView;
    }

    public List<Integer> getVisibleTaskIds() {
        return tasksGridView.getVisibleTaskIds();
    }

}
