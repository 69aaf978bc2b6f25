/*
 * Synchronous GWT RPC interface for the SOA manager, served at the relative path "soa" under the
 * module base URL. It covers CRUD and lifecycle calls for services, CRUD for operations, parameter
 * lookup, statistics and the default namespace. Client code never calls it directly.
 * Util.getInstance creates the generated proxy and casts it to SoaManagerServiceAsync, whose
 * methods mirror these by name with a trailing AsyncCallback.
 */
package org.talend.gwtadministrator.client.soamanager.services;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;

import org.talend.gwtadministrator.client.soamanager.model.OperationBean;
import org.talend.gwtadministrator.client.soamanager.model.OperationStats;
import org.talend.gwtadministrator.client.soamanager.model.Parameter;
import org.talend.gwtadministrator.client.soamanager.model.ServiceBean;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;

/**
 * The client side stub for the RPC service.
 */
@RemoteServiceRelativePath("soa")
public interface SoaManagerService extends RemoteService {

    // Service
    List<ServiceBean> getServices() throws ClientBusinessException, ClientSystemException;

    ServiceBean saveService(ServiceBean service) throws ClientBusinessException, ClientSystemException;

    void deleteService(int serviceId) throws ClientBusinessException, ClientSystemException;

    void startService(int serviceId) throws ClientBusinessException, ClientSystemException;

    void stopService(int serviceId) throws ClientBusinessException, ClientSystemException;

    void deployService(int serviceId) throws ClientBusinessException, ClientSystemException;

    void generateService(int serviceId) throws ClientBusinessException, ClientSystemException;

    // Operation
    List<OperationBean> getOperations(int serviceId) throws ClientBusinessException, ClientSystemException;

    /**
     * The first argument is an int id. OperationFormService passes the owning service id here.
     */
    OperationBean saveOperation(int operationId, OperationBean operation) throws ClientBusinessException,
            ClientSystemException;

    void deleteOperation(int operationId) throws ClientBusinessException, ClientSystemException;

    // Parameter
    List<Parameter> getParameters(int operationId) throws ClientBusinessException, ClientSystemException;

    /**
     * This overload filters parameters by id, name, namespace and type. The Integer id can be
     * null, unlike the int overload.
     */
    List<Parameter> getParameters(final Integer id, final String name, final String namespace, final String type) throws ClientBusinessException, ClientSystemException;

    List<OperationStats> getStats() throws ClientBusinessException, ClientSystemException;

    /**
     * No checked exceptions are declared, so server failures reach the async callback only as
     * general RPC failures.
     */
    String getDefaultNameSpace();

    /**
     * Utility/Convenience class. Use SoaManagerService.Util.getInstance() to get an instance of
     * SoaManagerServiceAsync.
     */
    public static class Util {

        /**
         * A new proxy is made through GWT.create on every call, with nothing cached.
         */
        public static SoaManagerServiceAsync getInstance() {
            SoaManagerServiceAsync instance = (SoaManagerServiceAsync) GWT.create(SoaManagerService.class);
            return instance;
        }

    }

    /**
     * Only ClientBusinessException is declared here, not ClientSystemException.
     */
    void resetStats() throws ClientBusinessException;

}
