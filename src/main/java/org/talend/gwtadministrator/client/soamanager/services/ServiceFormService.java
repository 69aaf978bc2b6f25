/*
 * Form service for services that saves a ServiceBean through the SOA manager RPC.
 */
package org.talend.gwtadministrator.client.soamanager.services;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import org.talend.gwtadministrator.client.soamanager.model.ServiceBean;
import org.talend.gwttoolkit.client.module.form.FormService;

public class ServiceFormService extends FormService<ServiceBean> {

    public ServiceFormService(EventBus handlerMgr) {
        super(handlerMgr);
    }

    @Override
    protected ServiceBean getBeanInstance() {
        return new ServiceBean();
    }

    /**
     * The callback receives the ServiceBean returned by saveService.
     */
    protected void onSave(ServiceBean input, AsyncCallback<ServiceBean> callback) {
        SoaManagerService.Util.getInstance().saveService(input, callback);
    }

}
