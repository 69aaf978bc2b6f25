/*
 * Builds a grid over a store fed by a loader whose RPC proxy calls the service's refresh, and
 * keeps it in step with other views through SubModuleEvents. The constructor runs initGridLoader,
 * then initStore, then initGrid, and initGrid receives the store field, so an override of
 * initStore must still call setStore. Selection changes go out as OnGridSelect or OnGridUnselect.
 * After each successful load, the row remembered in previousSelected is selected again by its id
 * without firing. Refresh clicks reload, delete clicks delete the confirmed rows, and delete or
 * save success reloads.
 */
package org.talend.gwttoolkit.client.module.grid;

import com.extjs.gxt.ui.client.Style.SelectionMode;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.BeanModelReader;
import com.extjs.gxt.ui.client.data.ListLoadResult;
import com.extjs.gxt.ui.client.data.LoadEvent;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.LoadListener;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import java.util.List;

import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent.EventType;
import org.talend.gwttoolkit.client.custom.events.SubModuleHandler;
import org.talend.gwttoolkit.client.module.DescriptorEnum;
import org.talend.gwttoolkit.client.utils.GXTUtils;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

/**
 * The grid of a sub-module: loads the beans of its GridService into a store, tells the others (form, toolbar) on the
 * event bus which row is selected, deletes the selected rows and reloads on refresh, delete and save.
 */
public abstract class GridView<T, S extends GridService<T>> {

    private final EventBus eventBus;

    private final S service;

    private final AbstractSubModule subModule;

    private BaseListLoader<? extends ListLoadResult<ModelData>> gridLoader;

    private ListStore<ModelData> store;

    protected Grid<ModelData> grid;

    private ToolBar toolBar;

    /**
     * The row to keep selected across reloads. Selection changes and onSaveSuccess set it, an
     * empty selection or a delete clears it, and reselect replaces it with the matching fresh
     * model.
     */
    protected ModelData previousSelected;

    private boolean gridMaskOnClickRefresh = true;

    /**
     * True while reselect selects a row, so the listener does not fire a select event for that
     * programmatic selection.
     */
    private boolean reselecting;

    public GridView(EventBus eventBus, S service) {
        this(eventBus, service, null);
    }

    public GridView(EventBus eventBus, S service, AbstractSubModule subModule) {
        this.eventBus = eventBus;
        this.service = service;
        this.subModule = subModule;
        gridLoader = initGridLoader();
        initStore(gridLoader);
        grid = initGrid(store);
        // Single selection by default, so only one row is selected and sent unless a subclass
        // switches to multi.
        setSelectionModelSingle(true);
        grid.getSelectionModel().addSelectionChangedListener(new SelectionChangedListener<ModelData>() {

            @Override
            public void selectionChanged(SelectionChangedEvent<ModelData> se) {
                if (!reselecting) {
                    onSelectionChanged(se.getSelection());
                }
            }
        });
        gridLoader.addLoadListener(new LoadListener() {

            @Override
            public void loaderLoad(LoadEvent le) {
                // Unmasking happens on both success and failure, since load may have masked the
                // grid.
                grid.unmask();
                reselect();
            }

            @Override
            public void loaderLoadException(LoadEvent le) {
                grid.unmask();
            }
        });
        toolBar = initToolBar();
        eventBus.addHandler(SubModuleEvent.getType(), new SubModuleHandler() {

            public void onEvent(SubModuleEvent event) {
                EventType type = event.getEventType();
                if (type == EventType.OnClickRefresh) {
                    load(gridMaskOnClickRefresh);
                } else if (type == EventType.OnClickDELETE) {
                    deleteItemsAction();
                } else if (type == EventType.OnServiceDeleteSuccess) {
                    onDeleteSuccess(event);
                } else if (type == EventType.OnServiceSaveSuccess) {
                    onSaveSuccess(event);
                }
            }
        });
    }

    public abstract Grid<ModelData> initGrid(ListStore<ModelData> store);

    public abstract ToolBar initToolBar();

    public abstract String getItemTitle();

    /**
     * @return the loader that reads the beans of the service as models
     */
    public BaseListLoader<? extends ListLoadResult<ModelData>> initGridLoader() {
        RpcProxy<List<T>> proxy = new RpcProxy<List<T>>() {

            @Override
            protected void load(Object loadConfig, AsyncCallback<List<T>> callback) {
                // A load started by a user logs its outcome, while a timer-driven load, with the
                // auto-refresh flag set, does not.
                getService().refresh(callback, !isAutoRefreshAction());
            }
        };
        // BeanModelReader turns each returned bean into a model, so columns and findModel use the
        // bean's property names.
        return new BaseListLoader<ListLoadResult<ModelData>>(proxy, new BeanModelReader());
    }

    public void initStore(BaseListLoader<? extends ListLoadResult<ModelData>> gridLoader) {
        setStore(new ListStore<ModelData>(gridLoader));
    }

    protected void onSelectionChanged(List<ModelData> selection) {
        // An empty selection clears the remembered row. With several rows selected, only the first
        // is remembered and sent with the event.
        if (selection.isEmpty()) {
            previousSelected = null;
            eventBus.fireEvent(new SubModuleEvent(EventType.OnGridUnselect));
        } else {
            previousSelected = selection.get(0);
            eventBus.fireEvent(new SubModuleEvent(EventType.OnGridSelect, previousSelected));
        }
    }

    /**
     * Selects again, without telling the others, the row selected before the reload.
     */
    private void reselect() {
        // Matching always uses the property "id", whatever the descriptors are, so models without
        // it are never reselected.
        if (previousSelected == null || previousSelected.get("id") == null) {
            return;
        }
        ModelData model = store.findModel("id", previousSelected.get("id"));
        reselecting = true;
        try {
            if (model != null) {
                // keepExisting false replaces any current selection with this row.
                grid.getSelectionModel().select(model, false);
                // Keeps the fresh model rather than the one from the earlier load, so the next
                // reload matches against current data.
                previousSelected = model;
            }
        } finally {
            reselecting = false;
        }
    }

    public void load() {
        load(false);
    }

    public void load(boolean maskGrid) {
        // Masking needs a rendered grid. Before rendering, the mask is skipped and the load runs
        // unmasked.
        if (maskGrid && grid.isRendered()) {
            grid.mask();
        }
        gridLoader.load();
    }

    public ColumnConfig configColumn(DescriptorEnum descriptor, int width) {
        return new ColumnConfig(descriptor.getName(), descriptor.getLabel(), width);
    }

    public void setSelectionModelSingle(boolean single) {
        grid.getSelectionModel().setSelectionMode(single ? SelectionMode.SINGLE : SelectionMode.MULTI);
    }

    public ModelData getSelectedItem() {
        return grid.getSelectionModel().getSelectedItem();
    }

    public List<ModelData> getSelectedItems() {
        return grid.getSelectionModel().getSelectedItems();
    }

    public boolean confirmDelete(List<ModelData> items) {
        // An empty selection returns false before any prompt, so no dialog appears and nothing is
        // deleted.
        return !items.isEmpty() && Window.confirm("Delete the " + items.size() + " selected item(s)?");
    }

    /**
     * Deletes the selected rows, once the user confirmed it.
     */
    @SuppressWarnings("unchecked")
    public void deleteItemsAction() {
        List<ModelData> items = getSelectedItems();
        if (confirmDelete(items)) {
            for (ModelData item : items) {
                // Each row is turned into a bean using a fresh instance from the service and
                // deleted in its own call. Through GridService.compose, each call gets its own
                // success and failure events carrying that bean.
                service.delete((T) GXTUtils.convertModelDataToBean(item, service.getBeanIstance()));
            }
        }
    }

    public void onDeleteSuccess(SubModuleEvent event) {
        clearPreviousSelected();
        // Tells the form and other listeners that nothing is selected, since the deleted row may
        // have been the selected one.
        eventBus.fireEvent(new SubModuleEvent(EventType.OnGridUnselect));
        load();
    }

    /**
     * Reloads and selects the saved bean.
     */
    public void onSaveSuccess(SubModuleEvent event) {
        // Remembering the event's model lets reselect pick the saved row by its id once the reload
        // ends; a saved model without an id is not reselected.
        previousSelected = event.getModelData();
        load();
    }

    public void clearPreviousSelected() {
        previousSelected = null;
    }

    /**
     * @return true while the timer of an auto-refreshed grid reloads it
     */
    public boolean isAutoRefreshAction() {
        return false;
    }

    public void setGridMaskOnClickRefresh(boolean gridMaskOnClickRefresh) {
        this.gridMaskOnClickRefresh = gridMaskOnClickRefresh;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public S getService() {
        return service;
    }

    public AbstractSubModule getSubModule() {
        return subModule;
    }

    public BaseListLoader<? extends ListLoadResult<ModelData>> getGridLoader() {
        return gridLoader;
    }

    public ListStore<ModelData> getStore() {
        return store;
    }

    public void setStore(ListStore<ModelData> store) {
        this.store = store;
    }

    public Grid<ModelData> getGrid() {
        return grid;
    }

    public ToolBar getToolBar() {
        return toolBar;
    }
}
