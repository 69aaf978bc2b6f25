/*
 * Shows execution tasks in a grouped, locally filterable grid with a toolbar of actions that run
 * against the rows currently selected. initStore wraps the list loader in a GroupingStore grouped
 * by application type. initGrid then builds the columns, whose renderers turn stored codes into
 * localized labels, along with the group header renderer and a double-click listener that
 * announces the selection on the event bus. The inner toolbar builds the buttons: deploy,
 * undeploy, start and stop send one server request per selected task, and bus events drive whether
 * the buttons are enabled. onSaveSuccess merges a saved task into the store, or appends it, and
 * selects it; selection is kept in multi-select mode throughout.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.esbconductor;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.ListLoadResult;
import com.extjs.gxt.ui.client.data.ListLoader;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.GroupingStore;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridGroupRenderer;
import com.extjs.gxt.ui.client.widget.grid.GroupColumnData;
import com.extjs.gxt.ui.client.widget.grid.GroupingView;
import com.extjs.gxt.ui.client.widget.grid.filters.GridFilters;
import com.extjs.gxt.ui.client.widget.grid.filters.StringFilter;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.image.AdmIcons;
import org.talend.gwtadministrator.client.common.view.IdElementsAdmResource;
import org.talend.gwtadministrator.client.esbconductor.services.EsbConductorService;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBean;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBeanDesc;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatus;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatusError;
import org.talend.gwtadministrator.client.scheduler.services.ExecutionTaskGridService;
import org.talend.gwtadministrator.client.scheduler.services.JobConductorService;
import org.talend.gwtadministrator.client.scheduler.view.JobConductorEastPanelManager;
import org.talend.gwtadministrator.client.scheduler.view.JobConductorUtils;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackAdapter;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackClientLog;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleHandler;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.idelements.IdElementsResource;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.log.MessageManager;
import org.talend.gwttoolkit.client.model.Level;
import org.talend.gwttoolkit.client.module.grid.GridView;
import org.talend.gwttoolkit.client.module.toolbar.SubModuleToolbar;
import org.talend.gwttoolkit.client.utils.GXTUtils;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;
import org.talend.gwttoolkit.client.widgets.renderer.AbstractTalendRenderer;

public class ESBConductorGridView extends GridView<ExecutionTaskBean, ExecutionTaskGridService> {

    public ESBConductorGridView(EventBus eventBus, ExecutionTaskGridService service, AbstractSubModule subModule,
            JobConductorEastPanelManager eastPanelManager, ESBConductorView esbConductorView) {
        super(eventBus, service, subModule);
    }

    @Override
    public void initStore(BaseListLoader<? extends ListLoadResult<ModelData>> gridLoader) {
        // The unchecked cast assumes the loader yields ListLoadResult<ModelData>, which is the
        // exact loader type GroupingStore requires.
        GroupingStore<ModelData> store = new GroupingStore<ModelData>((ListLoader<ListLoadResult<ModelData>>) gridLoader);
        // Grouping by the applicationType property means rows first appear under application-type
        // headers, one of the two fields the group renderer below knows how to label.
        store.groupBy(ExecutionTaskBeanDesc.applicationType.name());
        setStore(store);
    }

    public Grid<ModelData> initGrid(ListStore<ModelData> store) {

        List<ColumnConfig> columns = new ArrayList<ColumnConfig>();
        ColumnConfig col2hide = null;

        // The id column is hidden, but the id property stays in every model; the button handlers
        // and onSaveSuccess read it from there.
        col2hide = configColumn(ExecutionTaskBeanDesc.id, 30);
        col2hide.setHidden(true);
        columns.add(col2hide);

        ColumnConfig status = JobConductorUtils.configColumnWithTooltip(ExecutionTaskBeanDesc.status, 100);
        AbstractTalendRenderer<ModelData> statusColumnRender = new AbstractTalendRenderer<ModelData>() {

            @Override
            public Object doRender(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                    ListStore<ModelData> store, Grid<ModelData> grid) {
                // The stored value is a status code string, looked up through
                // ExecutionTaskStatus.get, so the cell shows only the localized label for that
                // status and never the raw code.
                ExecutionTaskStatus taskStatus = ExecutionTaskStatus.get((String) model.get(property));
                return I18nUtils.getString(taskStatus.getI18nKey());
            }

        };
        status.setRenderer(statusColumnRender);
        status.setHidden(false);
        columns.add(status);

        ColumnConfig errorStatus = JobConductorUtils.configColumnWithTooltip(ExecutionTaskBeanDesc.errorStatus, 100);
        AbstractTalendRenderer<ModelData> errorStatusColumnRender = new AbstractTalendRenderer<ModelData>() {

            @Override
            public Object doRender(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                    ListStore<ModelData> store, Grid<ModelData> grid) {
                // The same code-to-label lookup as the status column, using the error status
                // enumeration; this column starts hidden.
                ExecutionTaskStatusError taskStatus = ExecutionTaskStatusError.get((String) model.get(property));
                return I18nUtils.getString(taskStatus.getI18nKey());
            }

        };
        errorStatus.setRenderer(errorStatusColumnRender);
        errorStatus.setHidden(true);
        columns.add(errorStatus);
        columns.add(configColumn(ExecutionTaskBeanDesc.label, 100));
        columns.add(configColumn(ExecutionTaskBeanDesc.applicationVersion, 100));

        ColumnConfig apptype = configColumn(ExecutionTaskBeanDesc.applicationType, 100);
        AbstractTalendRenderer<ModelData> appTypeRenderer = new AbstractTalendRenderer<ModelData>() {

            @Override
            public Object doRender(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                    ListStore<ModelData> store, Grid<ModelData> grid) {
                // valueOf needs the stored string to be exactly a constant name; a null or unknown
                // type makes the renderer throw instead of drawing the cell.
                String typeName = (String) model.get(property);
                ApplicationType type = ApplicationType.valueOf(typeName);
                String appType = I18nUtils.getString(type.getI18nKey());
                AbstractImagePrototype aip = AbstractImagePrototype.create(AdmIcons.INSTANCE.servicelocator());
                // The localized type name is used twice, as the hover title and as visible text,
                // placed after the icon markup.
                return "<span title='" + appType + "'>" + aip.getHTML() + " " + appType + "</span>";
            }
        };
        appTypeRenderer.setNeedCustomContent(true);
        apptype.setRenderer(appTypeRenderer);
        columns.add(apptype);

        columns.add(JobConductorUtils.configColumnWithTooltip(ExecutionTaskBeanDesc.contextName, 100));
        columns.add(JobConductorUtils.configColumnWithTooltip(ExecutionTaskBeanDesc.jobServerLabelHost, 150));
        columns.add(JobConductorUtils.configColumnWithTooltip(ExecutionTaskBeanDesc.applicationName, 150));
        columns.add(configColumn(ExecutionTaskBeanDesc.applicationGroup, 100));
        ColumnConfig descriptionColumnConfig = configColumn(ExecutionTaskBeanDesc.description, 200);
        descriptionColumnConfig.setHidden(true);
        columns.add(descriptionColumnConfig);

        ColumnConfig repositoryColumnConfig = configColumn(ExecutionTaskBeanDesc.repositoryName, 200);
        repositoryColumnConfig.setHidden(true);
        columns.add(repositoryColumnConfig);

        columns.add(configColumn(ExecutionTaskBeanDesc.featuresFileUrl, 250));

        // Declared final so the anonymous group renderer can look up the header of the grouped
        // column by its id.
        final ColumnModel cm = new ColumnModel(columns);

        final GroupingView view = new GroupingView();
        // The grouped column stays visible in the rows, and forceFit is off, so columns keep their
        // configured widths instead of being stretched to the grid width.
        view.setShowGroupedColumn(true);
        view.setForceFit(false);
        view.setGroupRenderer(new GridGroupRenderer() {

            // Both labels are resolved once, when the renderer is created. render compares the
            // grouped column's header text with them to choose the value lookup, so these keys
            // must give the same text as the column headers.
            String statusHeaderLabel = I18nUtils.getString("executionTask.status");

            String applicationType = I18nUtils.getString("field.applicationType");

            public String render(GroupColumnData data) {
                // When the group is on some other column, such as label, value stays empty and the
                // header reads, for example, "Label:  (3 items)".
                String field = cm.getColumnById(data.field).getHeaderHtml();
                String group = data.group;
                String value = "";
                if (this.statusHeaderLabel.equals(field)) {
                    ExecutionTaskStatus taskStatus = ExecutionTaskStatus.get(group);
                    value = I18nUtils.getString(taskStatus.getI18nKey());
                } else if (this.applicationType.equals(field)) {
                    ApplicationType applicationType = ApplicationType.get(group);
                    value = I18nUtils.getString(applicationType.getI18nKey());
                }
                // The singular and plural words are fixed English and not localized: one model
                // gives "(1 item)", five give "(5 items)".
                String l = data.models.size() == 1 ? "item" : "items";
                return field + ": " + value + " (" + data.models.size() + " " + l + ")";
            }
        });

        Grid<ModelData> grid = new Grid<ModelData>(store, cm);
        grid.setView(view);
        // Multi-selection lets the action buttons act on several tasks at once;
        // setSelectionModelSingle below keeps it that way.
        grid.getSelectionModel().setSelectionMode(Style.SelectionMode.MULTI);
        createGirdFilter(grid);
        grid.addListener(Events.RowDoubleClick, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {
                // The first selected row is the one announced. It is also stored in the inherited
                // previousSelected field, and OnGridSelect reaches the toolbar handler that
                // enables duplicate only for a single selection.
                ModelData modelData = getSelectedItems().get(0);
                if (null != modelData) {
                    getEventBus().fireEvent(new SubModuleEvent(SubModuleEvent.EventType.OnGridSelect, modelData));
                    ESBConductorGridView.this.previousSelected = modelData;
                } else {
                    getEventBus().fireEvent(new SubModuleEvent(SubModuleEvent.EventType.OnGridUnselect));
                }
            }
        });
        return grid;
    }

    private void createGirdFilter(Grid<ModelData> grid) {
        GridFilters filters = new GridFilters();
        // Local mode filters the rows already loaded into the store on the client, rather than
        // sending filter parameters through the loader.
        filters.setLocal(true);
        // Only the label property is filterable, bound by its property name.
        StringFilter nameFilter = new StringFilter(ExecutionTaskBeanDesc.label.getName());
        filters.addFilter(nameFilter);
        grid.addPlugin(filters);
    }

    public ToolBar initToolBar() {
        // The edit right decides whether the toolbar hides its editing buttons.
        return new ESBConductorGridToolBar(getEventBus(), this.getSubModule().hasEditRight());
    }

    private Button createDeployButton() {
        Button deployButton = new Button(I18nUtils.getMessages().executionTask_action_deploy());
        deployButton.setTitle(I18nUtils.getMessages().executionTask_action_deploy_desc());
        deployButton.setIcon(AbstractImagePrototype.create(AdmIcons.INSTANCE.jobConductor_package_go()));
        deployButton.addSelectionListener(new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent ce) {
                // Each selected task is deployed with its own request and no confirmation. An info
                // message is shown before each request, and the callback reports success or error
                // naming the application.
                List<ModelData> items = getGrid().getSelectionModel().getSelectedItems();
                for (ModelData item : items) {
                    // The id is unboxed from an Integer, so a row without an id throws
                    // NullPointerException and the remaining rows are not sent.
                    int taskId = (Integer) item.get(ExecutionTaskBeanDesc.id.name());
                    String featureName = (String) item.get(ExecutionTaskBeanDesc.applicationName.name());
                    AsyncCallbackClientLog<String> callback = new AsyncCallbackClientLog<String>(I18nUtils.getString(
                            "executionTask.esb.message.deploy.ok", featureName), I18nUtils.getString(
                            "executionTask.esb.message.deploy.error", featureName));
                    MessageManager.displayAndLogMsg(I18nUtils.getString("executionTask.esb.message.deploy.info", featureName),
                            Level.INFO);
                    JobConductorService.Util.getInstance().requestDeploy(taskId, callback);
                }
            }
        });

        return deployButton;
    }

    private Button createUndeployButton() {
        Button undeployButton = new Button(I18nUtils.getMessages().executionTask_action_undeploy());
        undeployButton.setTitle(I18nUtils.getMessages().executionTask_action_undeploy_desc());
        undeployButton.setIcon(AbstractImagePrototype.create(AdmIcons.INSTANCE.jobConductor_package_go()));
        undeployButton.addSelectionListener(new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent ce) {
                List<ModelData> items = getGrid().getSelectionModel().getSelectedItems();

                for (ModelData item : items) {
                    String featureName = (String) item.get(ExecutionTaskBeanDesc.applicationName.name());
                    // The user confirms each task separately. Declining skips only that task, and
                    // the loop goes on to the next one; Window.confirm blocks until it is
                    // answered.
                    if (Window.confirm(I18nUtils.getString("executionTask.esb.message.undeploy.confirm", featureName))) {
                        int taskId = (Integer) item.get(ExecutionTaskBeanDesc.id.name());

                        AsyncCallbackClientLog<String> callback = new AsyncCallbackClientLog<String>(I18nUtils.getString(
                                "executionTask.esb.message.undeploy.ok", featureName), I18nUtils.getString(
                                "executionTask.esb.message.undeploy.error", featureName));
                        MessageManager.displayAndLogMsg(I18nUtils.getString("executionTask.esb.message.undeploy.info",
                                featureName), Level.INFO);
                        JobConductorService.Util.getInstance().requestUndeploy(taskId, callback);
                    }
                }
            }
        });

        return undeployButton;
    }

    private Button createStartButton() {
        Button startTaskButton = new Button(I18nUtils.getMessages().executionTask_action_start());
        startTaskButton.setTitle(I18nUtils.getMessages().executionTask_action_run_desc());
        startTaskButton.setIcon(AbstractImagePrototype.create(AdmIcons.INSTANCE.jobConductor_run()));
        startTaskButton.addSelectionListener(new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent ce) {
                List<ModelData> selectedItems = getGrid().getSelectionModel().getSelection();
                for (ModelData modelData : selectedItems) {
                    int taskId = (Integer) modelData.get(ExecutionTaskBeanDesc.id.name());
                    // Start and stop messages name the bundle, while deploy and undeploy name the
                    // application.
                    String bundleName = (String) modelData.get(ExecutionTaskBeanDesc.bundleName.name());
                    AsyncCallbackClientLog<String> callback = new AsyncCallbackClientLog<String>(I18nUtils.getString(
                            "executionTask.esb.message.start.ok", bundleName), I18nUtils.getString(
                            "executionTask.esb.message.start.error", bundleName));
                    MessageManager.displayAndLogMsg(
                            I18nUtils.getString("executionTask.esb.message.start.info", bundleName), Level.INFO);
                    // Requests go out one after another without waiting, so their callbacks may
                    // report in any order.
                    JobConductorService.Util.getInstance().requestRun(taskId, callback);
                }

            }
        });

        return startTaskButton;
    }

    private Button createStopButton() {
        Button stopButton = new Button(I18nUtils.getMessages().executionTask_esb_action_stop());
        stopButton.setTitle(I18nUtils.getMessages().executionTask_action_stop_desc());
        stopButton.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.stop()));
        stopButton.addSelectionListener(new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent ce) {
                List<ModelData> selectedItems = getGrid().getSelectionModel().getSelection();
                for (ModelData selectedItem : selectedItems) {
                    String bundleName = (String) selectedItem.get(ExecutionTaskBeanDesc.bundleName.name());
                    // Stop asks for confirmation per bundle, in the same way undeploy does, before
                    // any request for that task is sent.
                    if (Window.confirm(I18nUtils.getString("executionTask.esb.message.stop.confirm", bundleName))) {
                        int taskId = (Integer) selectedItem.get(ExecutionTaskBeanDesc.id.name());
                        AsyncCallbackClientLog<String> callback = new AsyncCallbackClientLog<String>(I18nUtils.getString(
                                "executionTask.esb.message.stop.ok", bundleName), I18nUtils.getString(
                                "executionTask.esb.message.stop.error", bundleName));
                        MessageManager.displayAndLogMsg(
                                I18nUtils.getString("executionTask.esb.message.stop.info", bundleName), Level.INFO);
                        JobConductorService.Util.getInstance().requestStop(taskId, callback);
                    }
                }

            }
        });

        return stopButton;
    }

    private Button createAdminButton() {
        Button adminButton = new Button(I18nUtils.getMessages().executionTask_action_Adm());
        adminButton.setTitle(I18nUtils.getMessages().executionTask_action_Adm_desc());
        adminButton.setIcon(AbstractImagePrototype.create(AdmIcons.INSTANCE.servicelocator()));
        adminButton.addListener(Events.OnClick, new Listener<ButtonEvent>() {

            @Override
            public void handleEvent(ButtonEvent be) {
                // The URL comes from the server on every click; a new window opens only for a
                // non-null, non-blank result. The empty onFailure means a failed lookup has no
                // visible effect.
                EsbConductorService.Util.getInstance().getArchivaURL(new AsyncCallbackAdapter<String>() {

                    @Override
                    public void onSuccess(String url) {
                        if (url != null && !"".equals(url.trim())) {
                            Window.open(url, "_blank", "");
                        }

                    }

                    @Override
                    public void onFailure(Throwable caught) {

                    }
                });
            }
        });

        return adminButton;
    }

    @Override
    public void onSaveSuccess(SubModuleEvent event) {
        // An existing row is looked up by its "id" property. If one is found, only the property
        // names that row already has are overwritten from the saved model, so a property missing
        // from the saved model becomes whatever its get returns. Properties that exist only in the
        // saved model are not copied.
        ModelData modelData = event.getModelData();
        ModelData modelDataToRemove = getStore().findModel("id", modelData.get("id"));
        if (null != modelDataToRemove) {
            Map<String, Object> properties = modelDataToRemove.getProperties();
            Set<String> set = properties.keySet();
            for (Iterator<String> iterator = set.iterator(); iterator.hasNext();) {
                String propName = iterator.next();
                modelDataToRemove.set(propName, modelData.get(propName));
            }
            // update makes the store refresh the changed row so the grid redraws it with the
            // merged values.
            getStore().update(modelDataToRemove);
            int index = getStore().indexOf(modelDataToRemove);
            // Passing false clears any other selection, so only the saved row stays selected.
            getGrid().getSelectionModel().select(index, false);
        } else {
            // A task not yet in the store is appended, and its index is then looked up again so
            // that this new row can be selected.
            getStore().add(modelData);
            int index = getStore().indexOf(modelData);
            getGrid().getSelectionModel().select(index, false);
        }
    }

    public String getItemTitle() {
        return I18nUtils.getMessages().esb_form_title();
    }

    /**
     * A non-static inner class, so the toolbar can reach the grid and the outer button factory
     * methods.
     */
    class ESBConductorGridToolBar extends SubModuleToolbar {

        public ESBConductorGridToolBar(EventBus eventBus, boolean hasEditRight) {
            super(eventBus, hasEditRight);
        }

        /**
         * Each call registers another bus handler that is never removed. On every OnGridSelect,
         * and only with edit right, the given buttons are enabled when exactly one row is selected
         * and disabled otherwise; for example, two selected rows disable duplicate.
         */
        public void enableForSingleSelectionAndDisableForMultipleSelection(final Button... buttons) {
            getEventBus().addHandler(SubModuleEvent.getType(), new SubModuleHandler() {

                public void onEvent(SubModuleEvent event) {
                    // Without edit right the editing buttons are hidden anyway, so nothing is
                    // toggled.
                    if (event.getEventType() == SubModuleEvent.EventType.OnGridSelect && hasEditRight) {
                        int selectedItemSize = ESBConductorGridView.this.getGrid().getSelectionModel().getSelectedItems().size();
                        if (selectedItemSize == 1) {
                            GXTUtils.enableComponents(buttons);
                        } else {
                            GXTUtils.disableComponents(buttons);
                        }
                    }
                }
            });
        }

        @Override
        public Button getAddButton() {
            Button addButton = new Button(I18nUtils.getMessages().common_add());
            addButton.setToolTip(I18nUtils.getMessages().common_add());
            addButton.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.add()));
            // The new bean is preset to the ROUTE application type. The one event instance built
            // here, carrying that same bean, is fired on every click.
            ExecutionTaskBean executionTaskBean = new ExecutionTaskBean();
            executionTaskBean.setApplicationType(ApplicationType.ROUTE.name());
            final SubModuleEvent addTaskEvent = new SubModuleEvent(SubModuleEvent.EventType.OnClickADD, executionTaskBean);
            addButton.addListener(Events.Select, new Listener<BaseEvent>() {

                public void handleEvent(BaseEvent be) {
                    getEventBus().fireEvent(addTaskEvent);
                }

            });
            return addButton;
        }

        protected java.util.List<Integer> getSeparatorsIndex() {
            List<Integer> spItems = new ArrayList<Integer>();
            spItems.add(4);
            spItems.add(8);
            spItems.add(10);

            return spItems;
        }

        @Override
        public List<Component> initToolBarButtons() {
            List<Component> items = new ArrayList<Component>();
            Button addButton = getAddButton();
            Button refreshButton = getRefreshButton();
            Button duplicateButton = makeToolBarButton("Duplicate", Icons.INSTANCE.duplicate(),
                    SubModuleEvent.EventType.OnClickDuplicate, IdElementsResource.INSTANCE.idSubModuleDuplicateButton());

            Button deleteButton = makeToolBarButton("Delete", Icons.INSTANCE.delete(), SubModuleEvent.EventType.OnClickDELETE,
                    IdElementsResource.INSTANCE.idSubModuleDeleteButton());
            Button deployButton = createDeployButton();
            Button undeployButton = createUndeployButton();
            Button startTaskButton = createStartButton();
            Button stopTaskButton = createStopButton();
            Button adminTaskButton = createAdminButton();

            // All six selection-dependent buttons start disabled at the call below, so only the
            // bus-driven handlers can turn them on; duplicate also gets the single-selection rule.
            enabeDisableListeners(duplicateButton, deleteButton, deployButton, undeployButton, startTaskButton, stopTaskButton);
            enableForSingleSelectionAndDisableForMultipleSelection(duplicateButton);
            GXTUtils.disableComponents(duplicateButton, deleteButton, deployButton, undeployButton, startTaskButton,
                    stopTaskButton);

            // The toolbar shows the items in the order they are added here.
            items.add(refreshButton);
            items.add(addButton);
            items.add(duplicateButton);
            items.add(deleteButton);
            items.add(deployButton);
            items.add(undeployButton);
            items.add(startTaskButton);
            items.add(stopTaskButton);
            items.add(adminTaskButton);

            // Each button gets a fixed element id from the resource bundle, independent of its
            // label.
            AdaptId.adapt(refreshButton, IdElementsAdmResource.INSTANCE.idESBConductorTaskGridRefreshButton());
            AdaptId.adapt(addButton, IdElementsAdmResource.INSTANCE.idESBConductorTaskGridAddButton());
            AdaptId.adapt(duplicateButton, IdElementsAdmResource.INSTANCE.idESBConductorTaskGridDuplicateButton());
            AdaptId.adapt(deleteButton, IdElementsAdmResource.INSTANCE.idESBConductorTaskGridDeleteButton());
            AdaptId.adapt(deployButton, IdElementsAdmResource.INSTANCE.idESBConductorTaskGridDeployButton());
            AdaptId.adapt(undeployButton, IdElementsAdmResource.INSTANCE.idESBConductorTaskGridUndeployButton());
            AdaptId.adapt(startTaskButton, IdElementsAdmResource.INSTANCE.idESBConductorTaskGridStartButton());
            AdaptId.adapt(stopTaskButton, IdElementsAdmResource.INSTANCE.idESBConductorTaskGridStopButton());
            AdaptId.adapt(adminTaskButton, IdElementsAdmResource.INSTANCE.idESBConductorTaskGridAdminRepoButton());

            // Without edit right, the seven editing buttons are hidden; refresh and the admin
            // button stay visible for read-only users.
            if (!hasEditRight) {
                GXTUtils.hideComponents(addButton, duplicateButton, deleteButton, deployButton, undeployButton, startTaskButton,
                        stopTaskButton);
            }

            return items;
        }
    }

    @Override
    public void setSelectionModelSingle(boolean single) {
        // The argument is ignored and false is always passed up, so no caller can switch the grid
        // to single selection.
        super.setSelectionModelSingle(false);
    }

    /**
     * Returns the ids of the models currently in the grid's store, but only for small lists. For
     * example, 20 rows give 20 ids and an empty store gives an empty list, while 21 rows or a null
     * model list give null, which callers must handle.
     */
    public List<Integer> getVisibleTaskIds() {

        ListStore<ModelData> store = this.getGrid().getStore();

        List<ModelData> models = store.getModels();

        if (models != null && models.size() <= 20) {
            List<Integer> listTaskIds = new ArrayList<Integer>();

            int modelsListSize = models.size();

            for (int i = 0; i < modelsListSize; i++) {
                ModelData modelData = models.get(i);
                // The cast expects each id to be an Integer; a row without an id adds a null entry
                // to the list.
                listTaskIds.add((Integer) (modelData.get(ExecutionTaskBeanDesc.id.getName())));
            }

            return listTaskIds;
        } else {
            return null;
        }

    }

}
