package org.talend.gwttoolkit.client.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * One step of a check (see CheckPanel): calls its service; whether the next steps run after it failed is fixed at
 * creation.
 */
public abstract class CheckService<T> {

    /**
     * Final: each step keeps the choice made when it was created.
     */
    private final boolean runNextServiceOnFailure;

    public CheckService(boolean runNextServiceOnFailure) {
        this.runNextServiceOnFailure = runNextServiceOnFailure;
    }

    protected abstract void onService(AsyncCallback<T> asyncCallback);

    public void check(AsyncCallback<T> asyncCallback) {
        // Only starts the call; the outcome comes through the callback.
        onService(asyncCallback);
    }

    public boolean isRunNextServiceOnFailure() {
        return runNextServiceOnFailure;
    }
}
