/*
 * Forwards one call's outcome to several callbacks, in the order they were given, skipping null
 * entries.
 */
package org.talend.gwttoolkit.client.custom.callback;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Hands the outcome of one call on to several callbacks, in order (null ones are skipped).
 */
public class AsyncCallbackComposite<T> implements AsyncCallback<T> {

    private final AsyncCallback<?>[] callbacks;

    public AsyncCallbackComposite(AsyncCallback<?>... callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Each callback is cast to take T, so the caller must pass callbacks that expect this result
     * type.
     */
    @SuppressWarnings("unchecked")
    public void onSuccess(T result) {
        for (AsyncCallback<?> callback : callbacks) {
            if (callback != null) {
                ((AsyncCallback<T>) callback).onSuccess(result);
            }
        }
    }

    /**
     * A failure reaches every non-null callback, whatever result type it was declared with.
     */
    public void onFailure(Throwable caught) {
        for (AsyncCallback<?> callback : callbacks) {
            if (callback != null) {
                callback.onFailure(caught);
            }
        }
    }
}
