package org.talend.gwttoolkit.client.module.grid;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import java.util.List;

import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackClientLog;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackComposite;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackFireEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent.EventType;

/**
 * Loads and deletes the beans of a grid through the RPC service of the sub-module, logs the result and fires the
 * SubModuleEvents of the outcome on the sub-module's event bus.
 */
public abstract class GridService<T> {

    private final EventBus eventBus;

    /**
     * Fixed at construction; when false, refresh never keeps nor answers from kept beans.
     */
    private final boolean localStorageEnabled;

    private List<T> localStorage;

    /**
     * Starts true: refresh asks the server until setStart(false).
     */
    private boolean start = true;

    public GridService(EventBus eventBus) {
        this(eventBus, false);
    }

    /**
     * @param localStorageEnabled keep the beans loaded last, to answer the refreshes asked while stopped
     */
    public GridService(EventBus eventBus, boolean localStorageEnabled) {
        this.eventBus = eventBus;
        this.localStorageEnabled = localStorageEnabled;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    protected abstract T getBeanIstance();

    protected abstract void onRefresh(AsyncCallback<List<T>> asyncCallback);

    protected abstract void onDelete(T input, AsyncCallback<Void> asyncCallback);

    /**
     * Loads the beans; while stopped (setStart(false)) it answers with the kept beans, if any, without asking the
     * server.
     */
    public void refresh(final AsyncCallback<List<T>> callback, boolean showLogMessage) {
        if (!start) {
            // While stopped with nothing kept, the callback is never called.
            if (localStorageEnabled && localStorage != null) {
                callback.onSuccess(localStorage);
            }
            return;
        }
        AsyncCallback<List<T>> keeper = new AsyncCallback<List<T>>() {

            public void onSuccess(List<T> result) {
                // The kept list is the result itself, and it is kept before the caller's callback
                // runs.
                if (localStorageEnabled) {
                    localStorage = result;
                }
                callback.onSuccess(result);
            }

            public void onFailure(Throwable caught) {
                callback.onFailure(caught);
            }
        };
        // The user-asked refresh logs "Refresh Done"/"Refresh Failed"; otherwise the log callback
        // is built without messages.
        onRefresh(compose(keeper, showLogMessage ? new AsyncCallbackClientLog<List<T>>("Refresh Done", "Refresh Failed")
                : new AsyncCallbackClientLog<List<T>>(), EventType.OnServiceRefreshSuccess,
                EventType.OnServiceRefreshFailed, null));
    }

    public void setStart(boolean start) {
        this.start = start;
    }

    public boolean isStart() {
        return start;
    }

    /**
     * Replaces the kept beans (they answer the refreshes while stopped).
     */
    public void updateLocalStorage(List<T> beans) {
        // Replaces the kept beans even when localStorageEnabled is false, though refresh only
        // reads them when it is true.
        localStorage = beans;
    }

    public void delete(T bean) {
        delete(bean, null);
    }

    public void delete(T bean, AsyncCallback<Void> callback) {
        // Delete always logs and fires its events with the bean, whatever callback is given.
        onDelete(bean, compose(callback, new AsyncCallbackClientLog<Void>("Delete Done", "Delete Failed"),
                EventType.OnServiceDeleteSuccess, EventType.OnServiceDeleteFailed, bean));
    }

    /**
     * @return the callback that calls the given one (if any), fires the success or failure event and logs
     */
    protected <R> AsyncCallback<R> compose(AsyncCallback<R> callback, AsyncCallback<R> log, EventType success,
            EventType failure, Object bean) {
        // The events carry the bean only when one is given, as delete does; refresh passes null.
        AsyncCallbackFireEvent<R> fireEvent = new AsyncCallbackFireEvent<R>(eventBus,
                bean == null ? new SubModuleEvent(success) : new SubModuleEvent(success, bean),
                bean == null ? new SubModuleEvent(failure) : new SubModuleEvent(failure, bean));
        // A null callback is left out, so only the event and the log remain.
        if (callback == null) {
            return new AsyncCallbackComposite<R>(new AsyncCallback<?>[] { fireEvent, log });
        }
        return new AsyncCallbackComposite<R>(new AsyncCallback<?>[] { callback, fireEvent, log });
    }
}
