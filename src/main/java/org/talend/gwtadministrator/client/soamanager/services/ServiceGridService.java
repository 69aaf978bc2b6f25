/*
 * Grid service for services. Refresh loads every service through getServices. Delete goes by id
 * through the int overload and wraps the caller's callback with event-firing and logging
 * callbacks, the same way OperationGridService does.
 */
package org.talend.gwtadministrator.client.soamanager.services;

import com.extjs.gxt.ui.client.data.ModelData;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import java.util.List;

import org.talend.gwtadministrator.client.soamanager.model.ServiceBean;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackClientLog;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackComposite;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackFireEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.module.grid.GridService;
import org.talend.gwttoolkit.client.utils.GXTUtils;

public class ServiceGridService extends GridService<ServiceBean> {

    public ServiceGridService(EventBus teventBus) {
        super(teventBus);
    }

    @Override
    protected ServiceBean getBeanIstance() {
        return new ServiceBean();
    }

    /**
     * This stays empty because removal is done by id through onDelete(int, ...).
     */
    @Override
    protected void onDelete(ServiceBean input, AsyncCallback<Void> asyncCallback) {
    }

    protected void onDelete(int idService, AsyncCallback<Void> asyncCallback) {
        SoaManagerService.Util.getInstance().deleteService(idService, asyncCallback);
    }

    /**
     * Unlike the operation grid, a service refresh needs no id, so this overrides the base hook
     * directly.
     */
    protected void onRefresh(AsyncCallback<List<ServiceBean>> asyncCallback) {
        SoaManagerService.Util.getInstance().getServices(asyncCallback);
    }

    /**
     * One deleteService result reaches the caller's callback, the delete success or failed event
     * carrying the bean, and the "Delete Done"/"Delete Faild" log, in that order.
     */
    public void delete(int input, ServiceBean bean, AsyncCallback<Void> callback) {
        AsyncCallbackClientLog<Void> callbackLog = new AsyncCallbackClientLog("Delete Done",
                "Delete Faild");

        AsyncCallbackFireEvent<Void> callbackFireEvent = new AsyncCallbackFireEvent(getEventBus(),
                new SubModuleEvent(SubModuleEvent.EventType.OnServiceDeleteSuccess, bean), new SubModuleEvent(
                        SubModuleEvent.EventType.OnServiceDeleteFailed, bean));

        AsyncCallbackComposite<Void> callbackComposite = new AsyncCallbackComposite(new AsyncCallback[] { callback,
                callbackFireEvent, callbackLog });

        this.onDelete(input, callbackComposite);
    }

    /**
     * The ModelData is turned into a ServiceBean only so that the delete events can carry it. The
     * caller callback is null.
     */
    public void delete(int selectedId, ModelData modelData) {
        ServiceBean bean = (ServiceBean) GXTUtils.convertModelDataToBean(modelData, getBeanIstance());
        this.delete(selectedId, bean, null);
    }
}
