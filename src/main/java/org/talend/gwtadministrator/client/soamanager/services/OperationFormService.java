/*
 * Form service for operations that saves an OperationBean through the SOA manager RPC, sending a
 * service id along with the bean. The inherited onSave does nothing, so callers must use
 * save(serviceId, input).
 */
package org.talend.gwtadministrator.client.soamanager.services;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import org.talend.gwtadministrator.client.soamanager.model.OperationBean;
import org.talend.gwttoolkit.client.module.form.FormService;

public class OperationFormService extends FormService<OperationBean> {

    public OperationFormService(EventBus handlerMgr) {
        super(handlerMgr);
    }

    @Override
    protected OperationBean getBeanInstance() {
        return new OperationBean();
    }

    @Override
    protected void onSave(OperationBean input, AsyncCallback<OperationBean> callback) {
        // no-op: operations are saved together with their service id
    }

    /**
     * The service id is passed as the first argument of saveOperation, followed by the bean and
     * the caller's callback.
     */
    protected void onSave(int serviceId, OperationBean input, AsyncCallback<OperationBean> callback) {
        SoaManagerService.Util.getInstance().saveOperation(serviceId, input, callback);
    }

    /**
     * This uses the callback supplied by the FormService base, so success and failure handling
     * stay those of the base form flow.
     */
    public void save(int serviceId, OperationBean input) {
        AsyncCallback<OperationBean> callback = getCallback();
        this.onSave(serviceId, input, callback);
    }

}
