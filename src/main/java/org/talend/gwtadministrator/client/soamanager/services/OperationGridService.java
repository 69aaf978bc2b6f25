/*
 * Grid service for operations, whose RPC calls all need an integer id. The inherited refresh and
 * delete hooks are left empty. The int overloads do the real work, and the public refresh and
 * delete methods feed them. Each of those public methods wraps the caller's callback in a
 * composite with an event-firing callback and a logging callback, so one RPC result reaches the
 * caller, the event bus and the client log.
 */
package org.talend.gwtadministrator.client.soamanager.services;

import com.extjs.gxt.ui.client.data.ModelData;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import java.util.List;

import org.talend.gwtadministrator.client.soamanager.model.OperationBean;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackClientLog;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackComposite;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackFireEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.module.grid.GridService;
import org.talend.gwttoolkit.client.utils.GXTUtils;

public class OperationGridService extends GridService<OperationBean> {

    public OperationGridService(EventBus teventBus) {
        super(teventBus);
    }

    @Override
    protected OperationBean getBeanIstance() {
        return new OperationBean();
    }

    /**
     * This is left empty because deletion needs the operation's integer id, which the bean-only
     * signature does not provide.
     */
    @Override
    protected void onDelete(OperationBean input, AsyncCallback<Void> asyncCallback) {
        // no-op: operations are deleted by id
    }

    protected void onDelete(int input, AsyncCallback<Void> asyncCallback) {
        SoaManagerService.Util.getInstance().deleteOperation(input, asyncCallback);
    }

    protected void onRefresh(AsyncCallback<List<OperationBean>> asyncCallback) {
        // no-op: operations are loaded by service id
    }

    /**
     * The operations are fetched for the one service whose id is given.
     */
    protected void onRefresh(int serviceId, AsyncCallback<List<OperationBean>> asyncCallback) {
        SoaManagerService.Util.getInstance().getOperations(serviceId, asyncCallback);
    }

    /**
     * showLogMessage picks a logging callback with "Refresh Done"/"Refresh Faild" messages or the
     * default one. The event callback fires the service refresh success or failed event types.
     */
    public void refresh(int inputId, AsyncCallback<List<OperationBean>> callback, boolean showLogMessage) {
        AsyncCallbackClientLog<List<OperationBean>> callbackLog = showLogMessage ? new AsyncCallbackClientLog(
                "Refresh Done", "Refresh Faild") : new AsyncCallbackClientLog();

        AsyncCallbackFireEvent<List<OperationBean>> callbackFireEvent = new AsyncCallbackFireEvent(getEventBus(),
                new SubModuleEvent(SubModuleEvent.EventType.OnServiceRefreshSuccess), new SubModuleEvent(
                        SubModuleEvent.EventType.OnServiceRefreshFailed));

        // Each of the three callbacks receives the same refresh result, in the order caller,
        // event, log.
        AsyncCallbackComposite<List<OperationBean>> callbackComposite = new AsyncCallbackComposite(new AsyncCallback[] {
                callback, callbackFireEvent, callbackLog });

        this.onRefresh(inputId, callbackComposite);
    }

    /**
     * The bean is attached to both the success and failure events so that listeners know which row
     * was affected. The input id is what the server deletes.
     */
    public void delete(int input, OperationBean bean, AsyncCallback<Void> callback) {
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
     * The grid row's ModelData is copied into a fresh OperationBean for the events. No caller
     * callback is passed, so only the event and log callbacks act on the result.
     */
    public void delete(int selectedId, ModelData modelData) {
        OperationBean bean = (OperationBean) GXTUtils.convertModelDataToBean(modelData, getBeanIstance());
        this.delete(selectedId, bean, null);
    }
}
