/*
 * Bridges a paged remote service to the grid machinery. refresh stores the requested page config,
 * then calls the subclass's onRefresh with the caller's callback. That callback is composed with a
 * log callback and the refresh success and failure event types. The list-based onRefresh replays
 * the stored config and unwraps each page result into its list of beans, so a plain reload stays
 * on the page asked last.
 */
package org.talend.gwttoolkit.client.module.grid;

import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import java.util.List;

import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackClientLog;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent.EventType;

/**
 * A GridService that loads one page at a time; it keeps the page asked last.
 */
public abstract class PagingGridService<T, R extends PagingLoadResult<T>> extends GridService<T> {

    private final boolean showLogMessage;

    /**
     * Until the first refresh this is offset 0 and limit 10, the first page at the toolbar's page
     * size.
     */
    private PagingLoadConfig lastLoadConfig = new BasePagingLoadConfig(0, 10);

    public PagingGridService(EventBus eventBus, boolean showLogMessage) {
        super(eventBus);
        this.showLogMessage = showLogMessage;
    }

    protected abstract void onRefresh(PagingLoadConfig loadConfig, AsyncCallback<R> asyncCallback);

    public void refresh(PagingLoadConfig loadConfig, AsyncCallback<R> callback) {
        lastLoadConfig = loadConfig;
        onRefresh(loadConfig, compose(callback, showLogMessage ? new AsyncCallbackClientLog<R>("Refresh Done",
                "Refresh Failed") : new AsyncCallbackClientLog<R>(), EventType.OnServiceRefreshSuccess,
                EventType.OnServiceRefreshFailed, null));
    }

    /**
     * Reloads the page asked last and hands over its beans.
     */
    @Override
    protected void onRefresh(final AsyncCallback<List<T>> asyncCallback) {
        // Calls the abstract onRefresh directly rather than refresh, so lastLoadConfig is not
        // replaced and compose is not applied on this path.
        onRefresh(lastLoadConfig, new AsyncCallback<R>() {

            public void onSuccess(R result) {
                asyncCallback.onSuccess(result.getData());
            }

            public void onFailure(Throwable caught) {
                asyncCallback.onFailure(caught);
            }
        });
    }

    /**
     * The next load without an explicit page starts again at the first page.
     */
    public void resetToFirstPage() {
        // Mutates the stored config in place, so the object the last caller passed in also ends up
        // with offset 0.
        lastLoadConfig.setOffset(0);
    }
}
