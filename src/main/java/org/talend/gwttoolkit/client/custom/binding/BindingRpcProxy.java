package org.talend.gwttoolkit.client.custom.binding;

import com.extjs.gxt.ui.client.data.RpcProxy;
import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * The proxy of a combo box bound to a form field. The first load (when the form binds its bean) goes through
 * {@link #bindingLoad(AsyncCallback)}, which may give only the bound value; the next ones (the user opens the list) go
 * through {@link #rpcLoad(AsyncCallback)}. {@link #onSuccess(Object)} is told each loaded result.
 */
public abstract class BindingRpcProxy<D> extends RpcProxy<D> {

    public enum LOAD_MODE {
        BINDING, ASYNC
    }

    /**
     * Starts in BINDING so that the first load goes through bindingLoad.
     */
    private LOAD_MODE loadMode = LOAD_MODE.BINDING;

    public abstract void rpcLoad(AsyncCallback<D> callback);

    /**
     * By default it loads the full list; override it to give only the bound value.
     */
    public void bindingLoad(AsyncCallback<D> callback) {
        rpcLoad(callback);
    }

    public void onSuccess(D result) {
    }

    /**
     * Setting BINDING again makes the next load, and only that one, go through bindingLoad.
     */
    public void setLoadMode(LOAD_MODE loadMode) {
        this.loadMode = loadMode;
    }

    @Override
    protected void load(Object loadConfig, final AsyncCallback<D> callback) {
        AsyncCallback<D> notifying = new AsyncCallback<D>() {

            public void onSuccess(D result) {
                // The caller's callback runs before the hook; failures never reach the hook.
                callback.onSuccess(result);
                BindingRpcProxy.this.onSuccess(result);
            }

            public void onFailure(Throwable caught) {
                callback.onFailure(caught);
            }
        };
        if (loadMode == LOAD_MODE.BINDING) {
            // The mode is switched before the call, so any later load goes through rpcLoad.
            loadMode = LOAD_MODE.ASYNC;
            bindingLoad(notifying);
        } else {
            rpcLoad(notifying);
        }
    }
}
