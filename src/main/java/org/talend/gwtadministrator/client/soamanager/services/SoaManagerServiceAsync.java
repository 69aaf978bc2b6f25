/*
 * Asynchronous counterpart that GWT's generated proxy implements. Each method returns at once, and
 * the result or exception of the matching SoaManagerService method is passed to the raw
 * AsyncCallback's onSuccess or onFailure.
 */
package org.talend.gwtadministrator.client.soamanager.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.talend.gwtadministrator.client.soamanager.model.OperationBean;
import org.talend.gwtadministrator.client.soamanager.model.ServiceBean;

/**
 * The async counterpart of <code>SoaManagerService</code>.
 */
public interface SoaManagerServiceAsync {

    // Service
    public void getServices(AsyncCallback callback);

    public void saveService(ServiceBean service, AsyncCallback callback);

    /**
     * For void server methods such as this one, onSuccess receives null.
     */
    public void deleteService(int serviceId, AsyncCallback callback);

    public void startService(int serviceId, AsyncCallback callback);

    public void stopService(int serviceId, AsyncCallback callback);

    public void deployService(int serviceId, AsyncCallback callback);

    public void generateService(int serviceId, AsyncCallback callback);

    // Operation
    public void getOperations(int serviceId, AsyncCallback callback);

    public void saveOperation(int operationId, OperationBean operation, AsyncCallback callback);

    public void deleteOperation(int operationId, AsyncCallback callback);

    // Parameter
    public void getParameters(int operationId, AsyncCallback callback);

    /**
     * This must stay parallel to the four-argument getParameters in SoaManagerService, with the
     * callback added last, or the GWT proxy generation will not match.
     */
    public void getParameters(final Integer id, final String name, final String namespace, final String type,
            AsyncCallback callback);

    /**
     * The callback receives the String namespace returned by the server.
     */
    public void getDefaultNameSpace(AsyncCallback callback);

    public void getStats(AsyncCallback callback);

    public void resetStats(AsyncCallback callback);

}
