package org.talend.gwtadministrator.client.scheduler.view.modules.esbconductor;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.talend.gwtadministrator.client.esbconductor.model.FeatureBean;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackClientLog;

class ESBTaskFormViewClosure7x1 extends AsyncCallbackClientLog<FeatureBean> {

    final AsyncCallback callback;

    final ESBTaskFormViewClosure7 outer;

    ESBTaskFormViewClosure7x1(ESBTaskFormViewClosure7 outer, AsyncCallback callback) {
        super();
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(FeatureBean result) {
        outer.loadComboBoxContexts(callback, result.getContexts());
        outer.formView.forceReloadContextsFromRpc = false;
    }
}
