package org.talend.gwttoolkit.client.custom.callback;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.talend.gwttoolkit.client.log.LogManager;

/**
 * A callback that logs the failure; subclasses say what to do with the result.
 */
public class AsyncCallbackAdapter<T> implements AsyncCallback<T> {

    /**
     * The failure is only logged; the user is not told.
     */
    public void onFailure(Throwable caught) {
        LogManager.error(caught.getMessage(), caught);
    }

    public void onSuccess(T result) {
    }
}
