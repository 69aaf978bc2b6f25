/*
 * Lists the operations of the service chosen in a companion service grid and refreshes them on a
 * timer. The constructor listens on the service grid's event bus: a select event calls
 * clearPreviousSelected and then reloads, and an unselect event empties the store. Each load goes
 * through an RpcProxy that asks the operation service for the operations of currentServiceId, so
 * that id must be set before load is called; ServiceFormView sets it on row selection. The result
 * reaches both the grid loader and a callback that posts success or failure events on this view's
 * bus. The toolbar's Add and Refresh buttons start disabled and are turned on through
 * setToolBarEnabled.
 */
package org.talend.gwtadministrator.client.soamanager.view.modules;

import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.BeanModelReader;
import com.extjs.gxt.ui.client.data.ListLoadResult;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.common.view.IdElementsAdmResource;
import org.talend.gwtadministrator.client.soamanager.model.OperationBean;
import org.talend.gwtadministrator.client.soamanager.model.OperationBeanDesc;
import org.talend.gwtadministrator.client.soamanager.services.OperationGridService;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackComposite;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackFireEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleHandler;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.idelements.IdElementsResource;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.module.grid.AutoRefreshGridView;
import org.talend.gwttoolkit.client.module.toolbar.SubModuleToolbar;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

public class OperationGridView extends AutoRefreshGridView<OperationBean, OperationGridService> {

    /**
     * Id of the service whose operations are requested; it is 0 until setCurrentServiceId is
     * called, and every manual or timed load sends its current value.
     */
    private int currentServiceId;

    /**
     * Created in initToolBar; setToolBarEnabled and setToolBarDisabled dereference it, so they
     * only work after initToolBar has run.
     */
    private CustomToolBar customToolBar;

    private ServiceGridView serviceGrid;

    public OperationGridView(EventBus eventBus, OperationGridService service, AbstractSubModule subModule,
            ServiceGridView serviceGrid) {
        super(eventBus, service, subModule);

        this.serviceGrid = serviceGrid;
        // Reload the operations when a service is selected, clear them when it is unselected
        this.serviceGrid.getEventBus().addHandler(SubModuleEvent.getType(), new SubModuleHandler() {

            public void onEvent(SubModuleEvent event) {
                SubModuleEvent.EventType type = event.getEventType();
                if (type == SubModuleEvent.EventType.OnGridSelect) {
                    clearPreviousSelected();
                    load();
                } else if (type == SubModuleEvent.EventType.OnGridUnselect) {
                    // Committing after removeAll leaves the store empty with no pending record
                    // changes.
                    getGrid().getStore().removeAll();
                    getGrid().getStore().commitChanges();
                }
            }
        });
    }

    @Override
    public String getItemTitle() {
        return null;
    }

    @Override
    public int getRefreshPeriod() {
        // Interval passed to the auto-refresh base view; 60000 is one minute if read as
        // milliseconds.
        return 60000;
    }

    @Override
    public Grid<ModelData> initGrid(ListStore<ModelData> store) {
        // Seven fixed-width columns; operationName is then made the auto-expand column, so it
        // takes any width the others leave.
        List<ColumnConfig> columns = new ArrayList<ColumnConfig>();
        columns.add(configColumn(OperationBeanDesc.operationName, 150));
        columns.add(configColumn(OperationBeanDesc.description, 110));
        columns.add(configColumn(OperationBeanDesc.projectName, 100));
        columns.add(configColumn(OperationBeanDesc.branch, 80));
        columns.add(configColumn(OperationBeanDesc.applicationName, 100));
        columns.add(configColumn(OperationBeanDesc.applicationVersion, 70));
        columns.add(configColumn(OperationBeanDesc.contextName, 100));
        ColumnModel cm = new ColumnModel(columns);
        Grid<ModelData> grid = new Grid(store, cm);
        grid.setAutoExpandColumn(OperationBeanDesc.operationName.getName());
        return grid;
    }

    @Override
    public BaseListLoader<ListLoadResult<ModelData>> initGridLoader() {
        RpcProxy<List<OperationBean>> proxy = new RpcProxy<List<OperationBean>>() {

            @Override
            public void load(Object loadConfig, AsyncCallback<List<OperationBean>> callback) {
                // Both events are created for every request, so each load reports its own outcome
                // on this view's bus.
                SubModuleEvent onLoadSuccess = new SubModuleEvent(SubModuleEvent.EventType.OnGridLodedSuccess);
                SubModuleEvent onLoadFailed = new SubModuleEvent(SubModuleEvent.EventType.OnGridLodedFailed);
                AsyncCallbackFireEvent<List<OperationBean>> callbackFireEvent = new AsyncCallbackFireEvent<List<OperationBean>>(
                        getEventBus(), onLoadSuccess, onLoadFailed);
                // The composite passes one result to two callbacks: the loader's callback, which
                // fills the store through the BeanModelReader, and the callback that fires the
                // matching event.
                AsyncCallbackComposite<List<OperationBean>> callbackComposite = new AsyncCallbackComposite<List<OperationBean>>(
                        new AsyncCallback[] { callback, callbackFireEvent });
                // The last argument is true for a load started by the user and false for a load
                // started by the refresh timer.
                getService().refresh(currentServiceId, callbackComposite, !isAutoRefreshAction());
            }
        };
        // BeanModelReader turns the returned OperationBean list into ModelData rows for the grid
        // store.
        return new BaseListLoader<ListLoadResult<ModelData>>(proxy, new BeanModelReader());
    }

    @Override
    public ToolBar initToolBar() {
        customToolBar = new CustomToolBar(getEventBus(), getSubModule().hasEditRight());
        // Buttons start disabled because no service is selected yet; ServiceFormView.onGridSelect
        // enables them once it sets the service id.
        setToolBarDisabled();
        return customToolBar;
    }

    public void setToolBarEnabled() {
        customToolBar.enableButtons();
    }

    public void setToolBarDisabled() {
        customToolBar.disableButtons();
    }

    public CustomToolBar getCustomToolBar() {
        return customToolBar;
    }

    public void setCustomToolBar(CustomToolBar customToolBar) {
        this.customToolBar = customToolBar;
    }

    public int getCurrentServiceId() {
        return currentServiceId;
    }

    public void setCurrentServiceId(int currentServiceId) {
        this.currentServiceId = currentServiceId;
    }

    @Override
    public void deleteItemsAction() {
        // The confirmation is shown for the whole selection, but the delete call receives the id
        // and model of getSelectedItem only.
        ModelData model = getSelectedItem();
        if (confirmDelete(getSelectedItems())) {
            // The id is unboxed to int, so a model without an id value would throw a
            // NullPointerException here.
            int id = model.get(OperationBeanDesc.id.getName());
            getService().delete(id, model);
        }
    }

    /**
     * Keeps references to the Add and Refresh buttons it builds, so the enclosing view can switch
     * them on and off as a pair.
     */
    public class CustomToolBar extends SubModuleToolbar {

        private Button addButton;

        private Button refreshButton;

        public CustomToolBar(EventBus eventBus, boolean hasEditRight) {
            super(eventBus, hasEditRight);
        }

        @Override
        public Button getAddButton() {
            // Each call builds a new button and overwrites the field, so disableButtons and
            // enableButtons act on the most recently built one.
            addButton = makeToolBarButton("Add", Icons.INSTANCE.add(), SubModuleEvent.EventType.OnClickADD,
                    IdElementsResource.INSTANCE.idSubModuleAddButton());
            return addButton;
        }

        @Override
        public Button getRefreshButton() {
            refreshButton = makeToolBarButton("Refresh", Icons.INSTANCE.refresh(),
                    SubModuleEvent.EventType.OnClickRefresh, IdElementsResource.INSTANCE.idSubModuleRefreshButton());
            return refreshButton;
        }

        @Override
        protected List<Component> initToolBarButtons() {
            // Each button from the base toolbar gets an id made of the operation-module prefix
            // followed by its HTML text; a button without HTML keeps the bare prefix.
            List<Component> buttons = super.initToolBarButtons();
            if (buttons != null) {
                for (Component button : buttons) {
                    Button b = (Button) button;
                    String newId = IdElementsAdmResource.INSTANCE.idSoaOperation()
                            + (b.getHtml() == null ? "" : b.getHtml());
                    AdaptId.adapt(b, newId);
                }
            }
            return buttons;
        }

        /**
         * Requires getAddButton and getRefreshButton to have run first; otherwise the fields are
         * null and this throws.
         */
        public void disableButtons() {
            addButton.disable();
            refreshButton.disable();
        }

        public void enableButtons() {
            addButton.enable();
            refreshButton.enable();
        }
    }
}
