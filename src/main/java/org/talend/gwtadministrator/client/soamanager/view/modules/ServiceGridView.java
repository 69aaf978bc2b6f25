/*
 * Shows the SOA services in a single-selection grid with status, name, namespace, description,
 * port, type, style, type-used and parameter-style columns. Its toolbar offers add, refresh,
 * duplicate and delete, plus generate, deploy, run and stop buttons that call the remote SOA
 * manager service for the selected row and then reload the grid through its store's loader. Row
 * clicks publish select or unselect events on the shared event bus. Delete-success events from the
 * bus clear the remembered selection and empty the operation grid that the owning sub-module
 * exposes. The four action buttons are created lazily and cached in fields, so the toolbar and the
 * getters share one instance of each.
 */
package org.talend.gwtadministrator.client.soamanager.view.modules;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.grid.GridSelectionModel;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.view.IdElementsAdmResource;
import org.talend.gwtadministrator.client.soamanager.model.ServiceBean;
import org.talend.gwtadministrator.client.soamanager.model.ServiceBeanDesc;
import org.talend.gwtadministrator.client.soamanager.model.ServiceParamStyle;
import org.talend.gwtadministrator.client.soamanager.model.ServiceStyle;
import org.talend.gwtadministrator.client.soamanager.model.ServiceType;
import org.talend.gwtadministrator.client.soamanager.model.ServiceTypeUsed;
import org.talend.gwtadministrator.client.soamanager.services.ServiceGridService;
import org.talend.gwtadministrator.client.soamanager.services.SoaManagerService;
import org.talend.gwtadministrator.client.soamanager.view.renderer.ParamStyleRenderer;
import org.talend.gwtadministrator.client.soamanager.view.renderer.StatusRenderer;
import org.talend.gwtadministrator.client.soamanager.view.renderer.StyleRenderer;
import org.talend.gwtadministrator.client.soamanager.view.renderer.TypeRenderer;
import org.talend.gwtadministrator.client.soamanager.view.renderer.TypeUsedRenderer;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackClientLog;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent.EventType;
import org.talend.gwttoolkit.client.custom.events.SubModuleHandler;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.idelements.IdElementsResource;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.log.LogManager;
import org.talend.gwttoolkit.client.module.grid.AutoRefreshGridView;
import org.talend.gwttoolkit.client.module.toolbar.SubModuleToolbar;
import org.talend.gwttoolkit.client.utils.GXTUtils;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

public class ServiceGridView extends AutoRefreshGridView<ServiceBean, ServiceGridService> {

    /**
     * Cached by getGenerateButton; it stays null until the toolbar is first built, and is created
     * only once after that.
     */
    private Button generateButton;

    private Button deployButton;

    private Button runButton;

    private Button stopButton;

    /**
     * The same sub-module the parent class receives, kept under its concrete type so
     * onDeleteSuccess can reach the operation grid through getOperationGrid.
     */
    private SoaManagerSubModule subModule;

    /**
     * The cast means any sub-module other than a SoaManagerSubModule fails with a
     * ClassCastException. Handlers are registered only after the parent constructor has run, so
     * getEventBus already returns the bus passed in.
     */
    public ServiceGridView(EventBus eventBus, ServiceGridService service, AbstractSubModule subModule) {
        super(eventBus, service, subModule);
        this.subModule = (SoaManagerSubModule) subModule;
        initHandlers();
    }

    /**
     * One handler receives every SubModuleEvent on the bus and acts only on the two service-delete
     * outcomes; every other event type is ignored.
     */
    private void initHandlers() {
        getEventBus().addHandler(SubModuleEvent.getType(), new SubModuleHandler() {

            public void onEvent(SubModuleEvent event) {
                SubModuleEvent.EventType evt = event.getEventType();

                if (evt == EventType.OnServiceDeleteSuccess) {
                    onDeleteSuccess(event);
                } else if (evt == EventType.OnServiceDeleteFailed) {
                    onDeleteFailed(event);
                }
            }

        });
    }

    public String getItemTitle() {
        return null;
    }

    /**
     * The unchecked suppression covers the raw casts of model values to the enum and String types
     * each column renderer expects.
     */
    @SuppressWarnings("unchecked")
    public Grid<ModelData> initGrid(ListStore<ModelData> store) {
        List<ColumnConfig> columns = new ArrayList<ColumnConfig>();

        // build columns
        ColumnConfig statusColumn = configColumn(ServiceBeanDesc.status, 80);
        // The status cell reads the raw string stored under the column's property and returns
        // whatever StatusRenderer produces for it as the cell content.
        statusColumn.setRenderer(new GridCellRenderer<ModelData>() {

            public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                    ListStore<ModelData> treeStore, Grid<ModelData> grid) {
                String status = (String) model.get(property);
                StatusRenderer render = new StatusRenderer();
                render.render(status);
                return render.render(status);
            }

        });
        columns.add(statusColumn);
        columns.add(configColumn(ServiceBeanDesc.name, 100));
        columns.add(configColumn(ServiceBeanDesc.nameSpace, 100));
        columns.add(configColumn(ServiceBeanDesc.description, 100));
        columns.add(configColumn(ServiceBeanDesc.port, 70));

        ColumnConfig typeColumn = configColumn(ServiceBeanDesc.type, 100);
        // The cast needs the row to hold a ServiceType instance under this property. A plain
        // string would fail the cast, and an absent value would fail at toString, so each row must
        // carry a real enum value.
        typeColumn.setRenderer(new GridCellRenderer<ModelData>() {

            public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                    ListStore<ModelData> store, Grid<ModelData> grid) {
                TypeRenderer renderer = new TypeRenderer();
                ServiceType value = (ServiceType) model.get(property);

                return renderer.render(value.toString());
            }

        });
        columns.add(typeColumn);

        ColumnConfig styleColumn = configColumn(ServiceBeanDesc.style, 90);
        // Same pattern as the type column: the stored value must be a ServiceStyle, and its
        // toString is what StyleRenderer maps to display text.
        styleColumn.setRenderer(new GridCellRenderer<ModelData>() {

            public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                    ListStore<ModelData> store, Grid<ModelData> grid) {
                StyleRenderer renderer = new StyleRenderer();
                ServiceStyle value = (ServiceStyle) model.get(property);

                return renderer.render(value.toString());
            }

        });
        columns.add(styleColumn);

        ColumnConfig typeUsedColumn = configColumn(ServiceBeanDesc.typeUsed, 100);
        // Requires a ServiceTypeUsed instance in every row; its name is handed to
        // TypeUsedRenderer.
        typeUsedColumn.setRenderer(new GridCellRenderer<ModelData>() {

            public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                    ListStore<ModelData> store, Grid<ModelData> grid) {
                TypeUsedRenderer renderer = new TypeUsedRenderer();
                ServiceTypeUsed value = (ServiceTypeUsed) model.get(property);

                return renderer.render(value.toString());
            }

        });
        columns.add(typeUsedColumn);

        ColumnConfig paramStyleColumn = configColumn(ServiceBeanDesc.paramStyle, 100);
        // Requires a ServiceParamStyle instance in every row; its name is handed to
        // ParamStyleRenderer.
        paramStyleColumn.setRenderer(new GridCellRenderer<ModelData>() {

            public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                    ListStore<ModelData> store, Grid<ModelData> grid) {
                ParamStyleRenderer renderer = new ParamStyleRenderer();
                ServiceParamStyle value = (ServiceParamStyle) model.get(property);

                return renderer.render(value.toString());
            }

        });
        columns.add(paramStyleColumn);

        ColumnModel cm = new ColumnModel(columns);
        Grid<ModelData> grid = new Grid<ModelData>(store, cm);

        // tune grid properties
        GridSelectionModel<ModelData> sm = new GridSelectionModel<ModelData>();
        // SINGLE mode keeps at most one row selected. That is why the row-click handler reads only
        // index 0, and why delete and the action buttons work on one service id.
        sm.setSelectionMode(Style.SelectionMode.SINGLE);
        grid.setSelectionModel(sm);

        // On a click, the selected row is published as OnGridSelect and remembered in
        // previousSelected, which onDeleteSuccess later clears. When no row is selected,
        // OnGridUnselect is fired instead so listeners can drop the selection.
        grid.addListener(Events.RowClick, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {
                ModelData modelData = getSelectedItems().get(0);

                if (null != modelData) {
                    getEventBus().fireEvent(new SubModuleEvent(EventType.OnGridSelect, modelData));
                    previousSelected = modelData;
                } else {
                    getEventBus().fireEvent(new SubModuleEvent(EventType.OnGridUnselect));
                }
            }
        });

        return grid;
    }

    /**
     * The edit right comes from the sub-module's role check. It decides whether the toolbar hides
     * the modifying buttons.
     */
    public ToolBar initToolBar() {
        return new SoaManagerToolbar(getEventBus(), getSubModule().hasEditRight());
    }

    /**
     * Adds the four service-specific action buttons to the standard sub-module toolbar and applies
     * the edit-right rule to all of them.
     */
    private class SoaManagerToolbar extends SubModuleToolbar {

        public SoaManagerToolbar(EventBus eventBus, boolean hasEditRight) {
            super(eventBus, hasEditRight);
        }

        @Override
        protected List<Component> initToolBarButtons() {
            List<Component> buttons = new ArrayList<Component>();

            // These locals shadow the outer fields of the same name. The get… calls create and
            // cache the outer buttons, so the locals and fields refer to the same objects.
            Button addButton = getAddButton();

            Button refreshButton = getRefreshButton();

            Button duplicateButton = makeToolBarButton("Duplicate", Icons.INSTANCE.duplicate(),
                    EventType.OnClickDuplicate, IdElementsResource.INSTANCE.idSubModuleDuplicateButton());

            Button deleteButton = makeToolBarButton("Delete", Icons.INSTANCE.delete(), EventType.OnClickDELETE,
                    IdElementsResource.INSTANCE.idSubModuleDeleteButton());

            Button generateButton = getGenerateButton();

            Button deployButton = getDeployButton();

            Button runButton = getRunButton();

            Button stopButton = getStopButton();

            // Every button that needs a selected row is handed to the inherited enable/disable
            // hook and starts disabled. Refresh and add are left out because they work without a
            // selection.
            enabeDisableListeners(new Button[] { duplicateButton, deleteButton, generateButton, deployButton, runButton,
                    stopButton });

            GXTUtils.disableComponents(duplicateButton, deleteButton, generateButton, deployButton, runButton, stopButton);

            // Insertion order is the display order: refresh, add, duplicate, delete, generate,
            // deploy, run, stop.
            buttons.add(refreshButton);

            buttons.add(addButton);
            buttons.add(duplicateButton);
            buttons.add(deleteButton);
            buttons.add(generateButton);
            buttons.add(deployButton);
            buttons.add(runButton);
            buttons.add(stopButton);

            // Without edit right, only refresh stays visible. The hidden buttons are still built
            // and registered, so they keep their listeners.
            if (!hasEditRight) {
                GXTUtils.hideComponents(addButton, duplicateButton, deleteButton, generateButton, deployButton, runButton,
                        stopButton);
            }

            return buttons;
        }
    }

    /**
     * The id is read before confirmation but used only if the user confirms; unboxing needs an
     * Integer under the id property. The delete result is not returned here. The handler
     * registered in initHandlers picks up the success or failure event from the bus.
     */
    public void deleteItemsAction() {
        ModelData model = getSelectedItem();

        if (confirmDelete(getSelectedItems())) {
            int selectedId = (Integer) model.get(ServiceBeanDesc.id.getName());
            getService().delete(selectedId, model);
        }
    }

    @Override
    public void onDeleteSuccess(SubModuleEvent event) {
        if (null != previousSelected) {
            previousSelected = null;
        }
        super.onDeleteSuccess(event);
        // clean the operation grid too
        subModule.getOperationGrid().setCurrentServiceId(0);
        subModule.getOperationGrid().getStore().removeAll();
    }

    private void onDeleteFailed(SubModuleEvent event) {

    }

    /**
     * Reloads through the store's loader, so rows and their status column are fetched again, not
     * re-rendered from cached data.
     */
    private void refresh() {
        getGrid().getStore().getLoader().load();
    }

    /**
     * The button is built and wired only on the first call; later calls return the cached
     * instance, so the click listener is attached exactly once.
     */
    private Button getGenerateButton() {
        if (generateButton == null) {
            generateButton = new Button(I18nUtils.getMessages().soamanager_button_generate());
            AdaptId.adapt(generateButton, IdElementsAdmResource.INSTANCE.idSoaServiceGenerateButton());
            generateButton.setTitle(I18nUtils.getMessages().soamanager_button_generate_desc());
            generateButton.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.generate()));
            generateButton.disable();

            generateButton.addListener(Events.OnClick, new Listener<BaseEvent>() {

                public void handleEvent(BaseEvent be) {
                    // Uses the single selected row; the button is disabled at creation, so a click
                    // implies the enable hook has switched it on.
                    ModelData m = getSelectedItem();
                    int serviceId = (Integer) m.get(ServiceBeanDesc.id.getName());

                    // The two messages are the success and error texts passed to the logging
                    // callback. Both outcomes reload the grid, so the status column reflects the
                    // result either way.
                    SoaManagerService.Util.getInstance().generateService(serviceId,
                            new AsyncCallbackClientLog<Object>(I18nUtils.getMessages().soamanager_button_generate_ok(),
                                    I18nUtils.getMessages().soamanager_button_generate_error()) {

                                @Override
                                public void onSuccess(Object result) {
                                    super.onSuccess(result);
                                    refresh();
                                };

                                @Override
                                public void onFailure(Throwable caught) {
                                    super.onFailure(caught);
                                    refresh();
                                };
                            });

                    // refresh once more shortly after, while the generation is still running
                    Timer timer = new Timer() {

                        @Override
                        public void run() {
                            refresh();
                        }
                    };
                    // The delay is in milliseconds. The timer runs whether or not the server has
                    // answered, so one click can reload the grid twice, once at about 2 seconds
                    // and once when the callback fires.
                    timer.schedule(2000);
                }

            });

        }

        return generateButton;
    }

    /**
     * Lazily built like the generate button; its click deploys the selected service by id.
     */
    private Button getDeployButton() {
        if (deployButton == null) {
            deployButton = new Button(I18nUtils.getMessages().soamanager_button_deploy());
            AdaptId.adapt(deployButton, IdElementsAdmResource.INSTANCE.idSoaServiceDeployButton());
            deployButton.setTitle(I18nUtils.getMessages().soamanager_button_deploy_desc());
            deployButton.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.deploy()));
            deployButton.disable();

            deployButton.addListener(Events.OnClick, new Listener<BaseEvent>() {

                public void handleEvent(BaseEvent be) {
                    ModelData m = getSelectedItem();
                    int serviceId = (Integer) m.get(ServiceBeanDesc.id.getName());
                    String serviceName = (String) m.get(ServiceBeanDesc.name.getName());

                    // The success text is built as the localized word for service, the service
                    // name and the localized deployed word, joined by spaces. The second message
                    // argument is null here, unlike the generate call.
                    SoaManagerService.Util.getInstance().deployService(
                            serviceId,
                            new AsyncCallbackClientLog<Object>(I18nUtils.getMessages().soamanager_service_service() + " "
                                    + serviceName + " " + I18nUtils.getMessages().soamanager_service_deployed(), null) {

                                @Override
                                public void onSuccess(Object result) {
                                    super.onSuccess(result);
                                    refresh();
                                };

                                public void onFailure(Throwable caught) {
                                    super.onFailure(caught);
                                    refresh();
                                };
                            });

                }

            });

        }

        return deployButton;
    }

    /**
     * Lazily built; its click starts the selected service and tells the user how long the start is
     * taking.
     */
    private Button getRunButton() {
        if (runButton == null) {
            runButton = new Button(I18nUtils.getMessages().soamanager_button_start());
            AdaptId.adapt(runButton, IdElementsAdmResource.INSTANCE.idSoaServiceRunButton());
            runButton.setTitle(I18nUtils.getMessages().soamanager_button_start_desc());
            runButton.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.run()));
            runButton.disable();

            runButton.addListener(Events.OnClick, new Listener<BaseEvent>() {

                public void handleEvent(BaseEvent be) {

                    // This notice is logged before the request is sent, so it appears even if the
                    // call later fails.
                    LogManager.info(I18nUtils.getMessages().soamanager_button_start_required());
                    // A one-element array is used because the anonymous timer and callback can
                    // only capture a final local, yet the flag has to change after they are
                    // created.
                    final Boolean serverAnswered[] = new Boolean[1];
                    serverAnswered[0] = false;

                    // tell the user the start is still in progress if the server has not answered yet
                    Timer timer = new Timer() {

                        @Override
                        public void run() {
                            if (!serverAnswered[0]) {
                                LogManager.info(I18nUtils.getMessages().soamanager_button_start_run());
                            }
                        }
                    };
                    // Checked once after 5000 ms. If the answer came at 3 seconds, the flag is
                    // already true and nothing is logged. If it comes at 7 seconds, the
                    // still-running notice appears at 5 seconds.
                    timer.schedule(5000);

                    ModelData m = getSelectedItem();
                    int serviceId = (Integer) m.get(ServiceBeanDesc.id.getName());
                    String serviceName = (String) m.get(ServiceBeanDesc.name.getName());

                    SoaManagerService.Util.getInstance().startService(
                            serviceId,
                            new AsyncCallbackClientLog<Object>(I18nUtils.getMessages().soamanager_service_service() + " "
                                    + serviceName + " " + I18nUtils.getMessages().soamanager_service_started(), null) {

                                @Override
                                public void onSuccess(Object result) {
                                    super.onSuccess(result);
                                    // The flag is set before the refresh, and on failure as well,
                                    // so a quick error also suppresses the still-running notice.
                                    serverAnswered[0] = true;
                                    refresh();
                                };

                                @Override
                                public void onFailure(Throwable caught) {
                                    super.onFailure(caught);
                                    serverAnswered[0] = true;
                                    refresh();
                                };
                            });

                }

            });

        }

        return runButton;

    }

    /**
     * Lazily built; its click stops the selected service. The message follows the same pattern as
     * deploy and has no error text.
     */
    private Button getStopButton() {
        if (stopButton == null) {
            stopButton = new Button(I18nUtils.getMessages().soamanager_button_stop());
            AdaptId.adapt(stopButton, IdElementsAdmResource.INSTANCE.idSoaServiceStopButton());
            stopButton.setTitle(I18nUtils.getMessages().soamanager_button_stop_desc());
            stopButton.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.stop()));
            stopButton.disable();

            stopButton.addListener(Events.OnClick, new Listener<BaseEvent>() {

                public void handleEvent(BaseEvent be) {
                    ModelData m = getSelectedItem();
                    int serviceId = (Integer) m.get(ServiceBeanDesc.id.getName());
                    String serviceName = (String) m.get(ServiceBeanDesc.name.getName());

                    SoaManagerService.Util.getInstance().stopService(
                            serviceId,
                            new AsyncCallbackClientLog<Object>(I18nUtils.getMessages().soamanager_service_service() + " "
                                    + serviceName + " " + I18nUtils.getMessages().soamanager_service_stopped(), null) {

                                @Override
                                public void onSuccess(Object result) {
                                    super.onSuccess(result);
                                    // Reloading on both outcomes lets the status column show the
                                    // service's state after the stop attempt.
                                    refresh();
                                };

                                @Override
                                public void onFailure(Throwable caught) {
                                    super.onFailure(caught);
                                    refresh();
                                };
                            });

                }

            });

        }

        return stopButton;

    }

}
