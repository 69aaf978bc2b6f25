package org.talend.gwttoolkit.client.rpc.timeout;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Hands the outcome of a call on to another callback; subclasses add what they need around it.
 */
public class AsyncCallbackProxy<T> implements AsyncCallback<T> {

    private final AsyncCallback<T> callback;

    public AsyncCallbackProxy(AsyncCallback<T> callback) {
        // Every outcome is passed on to this callback unchanged.
        this.callback = callback;
    }

    public void onSuccess(T result) {
        callback.onSuccess(result);
    }

    public void onFailure(Throwable caught) {
        callback.onFailure(caught);
    }
}
