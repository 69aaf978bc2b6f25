/*
 * Wraps a callback so that only one outcome reaches it: the server's answer or a timeout failure,
 * whichever comes first. The done flag drops everything after that.
 */
package org.talend.gwttoolkit.client.rpc.timeout;

import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Fails the call with a timeout if no answer came within the delay (an answer coming after that is dropped).
 */
public class AsyncCallbackWithTimeout<T> extends AsyncCallbackProxy<T> {

    public static final int DEFAULT_TIMEOUT_MS = 60000;

    private boolean done;

    private final Timer timer = new Timer() {

        @Override
        public void run() {
            if (!done) {
                done = true;
                // Calls the parent directly, because the overridden onFailure would see done
                // already true and drop the timeout.
                AsyncCallbackWithTimeout.super.onFailure(new Exception("Timeout: no answer from the server after "
                        + (DEFAULT_TIMEOUT_MS / 1000) + " s"));
            }
        }
    };

    public AsyncCallbackWithTimeout(AsyncCallback<T> callback) {
        super(callback);
        // The delay counts from building this callback, not from sending the request.
        timer.schedule(DEFAULT_TIMEOUT_MS);
    }

    @Override
    public void onSuccess(T result) {
        if (!done) {
            done = true;
            timer.cancel();
            super.onSuccess(result);
        }
    }

    @Override
    public void onFailure(Throwable caught) {
        if (!done) {
            done = true;
            timer.cancel();
            super.onFailure(caught);
        }
    }
}
