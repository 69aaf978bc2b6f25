package org.talend.gwttoolkit.client.custom.callback;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Runs {@link #onEnd()} once the call is over, whatever its outcome.
 */
public abstract class AsyncCallbackEnd<T> implements AsyncCallback<T> {

    /**
     * Called exactly once per call. The result and the error are dropped.
     */
    public abstract void onEnd();

    public void onSuccess(T result) {
        onEnd();
    }

    public void onFailure(Throwable caught) {
        onEnd();
    }
}
