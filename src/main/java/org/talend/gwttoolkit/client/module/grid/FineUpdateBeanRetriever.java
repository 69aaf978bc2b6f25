/*
 * Polls the service for row changes every PERIOD milliseconds and applies them to the store of a
 * grid view. init subscribes to the sub-module activation events, which start and stop a single
 * timer. Each tick calls onFineUpdate and applies every returned change, in list order, through
 * apply. A change is matched to its row by the id property the updater item names, read from the
 * full bean when one is sent and from the changed values otherwise.
 */
package org.talend.gwttoolkit.client.module.grid;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import java.util.List;

import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent.EventType;
import org.talend.gwttoolkit.client.custom.events.SubModuleHandler;
import org.talend.gwttoolkit.client.utils.GXTUtils;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

/**
 * Asks the service of a grid, every few seconds while the grid is shown, for the rows changed on the server and applies
 * them to the grid's store: changed properties, new or whole beans, deleted rows.
 */
public class FineUpdateBeanRetriever<F extends IFineUpdateBean<B>, B, S extends GridService<B> & IFineUpdateService<F>> {

    /**
     * Milliseconds between two polls, that is five seconds.
     */
    static final int PERIOD = 5000;

    private final EventBus eventBus;

    private final S service;

    private final GridView<B, ?> gridView;

    private final IFineUpdaterItem<F> updaterItem;

    private Timer timer;

    public FineUpdateBeanRetriever(EventBus eventBus, S service, GridView<B, ?> gridView, AbstractSubModule subModule,
            IFineUpdaterItem<F> updaterItem) {
        this.eventBus = eventBus;
        this.service = service;
        this.gridView = gridView;
        this.updaterItem = updaterItem;
    }

    /**
     * Starts the fine updates when the sub-module is shown, stops them when it is hidden.
     */
    public void init() {
        eventBus.addHandler(SubModuleEvent.getType(), new SubModuleHandler() {

            public void onEvent(SubModuleEvent event) {
                if (event.getEventType() == EventType.OnActivateSubModule) {
                    startAutoUpdateDataGrid();
                } else if (event.getEventType() == EventType.OnDesactivateSubModule) {
                    stopAutoUpdateDataGrid();
                }
            }
        });
    }

    public void startAutoUpdateDataGrid() {
        // The null check stops a second activation from starting a second timer.
        // stopAutoUpdateDataGrid sets the field back to null, so a later start creates a fresh
        // timer.
        if (timer == null) {
            timer = new Timer() {

                @Override
                public void run() {
                    retrieve();
                }
            };
            timer.scheduleRepeating(PERIOD);
        }
    }

    public void stopAutoUpdateDataGrid() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void retrieve() {
        // A failed call or a null list changes nothing, and polling goes on at the next tick.
        service.onFineUpdate(new AsyncCallback<List<F>>() {

            public void onSuccess(List<F> result) {
                if (result != null) {
                    for (F fineUpdateBean : result) {
                        apply(fineUpdateBean);
                    }
                }
            }

            public void onFailure(Throwable caught) {
            }
        });
    }

    void apply(F fineUpdateBean) {
        ListStore<ModelData> store = gridView.getStore();
        String idName = updaterItem.getIdProperty().getName();
        B fullBean = fineUpdateBean.getFullBean();
        ModelData fullModel = fullBean == null ? null : GXTUtils.convertBeanToModelData(fullBean);
        Object id = fullModel != null ? fullModel.get(idName) : fineUpdateBean.getValue(idName);
        // Without an id no row can match. DELETE and property updates then do nothing, and ADD
        // only appends when a full bean was sent.
        ModelData model = id == null ? null : store.findModel(idName, id);
        switch (fineUpdateBean.getFineUpdateOperation()) {
        case DELETE:
            if (model != null) {
                store.remove(model);
            }
            break;
        case ADD:
        // ADD and UPDATE_ALL_FIELDS replace a found row at its position: a row at index 3 is
        // removed and the new model inserted at 3. When no row matches, the full model is
        // appended; without a full model nothing happens.
        case UPDATE_ALL_FIELDS:
            if (model != null) {
                int index = store.indexOf(model);
                store.remove(model);
                store.insert(fullModel, index);
            } else if (fullModel != null) {
                store.add(fullModel);
            }
            break;
        // Any other operation copies only the listed properties onto the existing row, then calls
        // update so the store reports the change. Changes for rows not in the store are skipped.
        default:
            if (model != null) {
                for (String property : fineUpdateBean.getUpdatedProperties()) {
                    model.set(property, fineUpdateBean.getValue(property));
                }
                store.update(model);
            }
        }
    }
}
