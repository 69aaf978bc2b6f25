/*
 * Wires a paged grid. The GXT paging loader asks its proxy for a page, the proxy forwards the
 * config to the service's refresh, and a BeanModelReader turns the returned beans into models for
 * the grid. The toolbar is bound to that same loader, so its paging buttons trigger those loads.
 */
package org.talend.gwttoolkit.client.module.grid;

import com.extjs.gxt.ui.client.data.BasePagingLoader;
import com.extjs.gxt.ui.client.data.BeanModelReader;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.widget.toolbar.PagingToolBar;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import org.talend.gwttoolkit.client.custom.widget.TalendPagingToolBar;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

/**
 * A GridView that loads one page at a time, with a paging toolbar.
 */
public abstract class PagingGridView<T, R extends PagingLoadResult<T>, S extends PagingGridService<T, R>> extends
        GridView<T, S> {

    public PagingGridView(EventBus eventBus, S service) {
        super(eventBus, service);
    }

    public PagingGridView(EventBus eventBus, S service, AbstractSubModule subModule) {
        super(eventBus, service, subModule);
    }

    /**
     * @return a paging toolbar of 10 rows per page on the grid's loader
     */
    @Override
    public PagingToolBar initToolBar() {
        // Page size 10, matching the limit of the service's default load config.
        PagingToolBar toolBar = new TalendPagingToolBar(10);
        toolBar.bind(getGridLoader());
        return toolBar;
    }

    @Override
    public BasePagingLoader<PagingLoadResult<ModelData>> initGridLoader() {
        RpcProxy<R> proxy = new RpcProxy<R>() {

            @Override
            protected void load(Object loadConfig, AsyncCallback<R> callback) {
                // The paging loader passes a PagingLoadConfig here, and refresh also stores it as
                // the page asked last.
                getService().refresh((PagingLoadConfig) loadConfig, callback);
            }
        };
        BasePagingLoader<PagingLoadResult<ModelData>> loader = new BasePagingLoader<PagingLoadResult<ModelData>>(proxy,
                new BeanModelReader());
        // Sort changes go through the proxy to the server instead of sorting only the rows of the
        // current page.
        loader.setRemoteSort(true);
        return loader;
    }

    @Override
    @SuppressWarnings("unchecked")
    public BasePagingLoader<PagingLoadResult<ModelData>> getGridLoader() {
        // The cast holds while the loader is the one built by initGridLoader.
        return (BasePagingLoader<PagingLoadResult<ModelData>>) super.getGridLoader();
    }

    @Override
    public PagingToolBar getToolBar() {
        return (PagingToolBar) super.getToolBar();
    }
}
