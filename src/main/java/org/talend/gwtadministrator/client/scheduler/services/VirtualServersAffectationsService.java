package org.talend.gwtadministrator.client.scheduler.services;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;

import org.talend.gwtadministrator.client.scheduler.model.virtualserver.VirtualServerAffectationBean;
import org.talend.gwtadministrator.client.scheduler.model.virtualserver.VirtualServerBean;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;

/**
 * GWT RPC service for virtual servers affectations (synchronous interface).
 * 
 * @see VirtualServersAffectationsServiceAsync
 */
@RemoteServiceRelativePath("virtualServersAffectations")
public interface VirtualServersAffectationsService extends RemoteService {

    /**
     * This value carries a leading slash, unlike the annotation value
     * "virtualServersAffectations". The two are not interchangeable when a URL is built by
     * appending to the module base.
     */
    static final String SERVICE_URI = "/virtualServersAffectations";

    /**
     * Get affectations for the passed virtual server.
     * 
     * @param virtualServer the virtual server
     * 
     * @return a list of {@link VirtualServerAffectationBean}
     * 
     */
    List<VirtualServerAffectationBean> getAffectations(VirtualServerBean virtualServer);

    /**
     * Add new affectations.
     * 
     * @param virtualServerAffectationBean the array of {@link VirtualServerAffectationBean} to add
     * 
     * @throws ClientBusinessException
     * 
     */
    void addAffectation(VirtualServerAffectationBean[] virtualServerAffectationBean) throws ClientBusinessException;

    /**
     * Delete the passed virtual server affectation.
     * 
     * @param virtualServer the {@link VirtualServerAffectationBean} to delete
     * 
     * @throws ClientBusinessException
     */
    void deleteAffectation(VirtualServerAffectationBean virtualServer) throws ClientBusinessException;

    /**
     * Utility/Convenience class. Use VirtualServersAffectationsService.Util.getInstance() to access static
     * instance of VirtualServersAffectationsServiceAsync
     */
    public static class Util {

        /**
         * Retrieve an instance of VirtualServersAffectationsServiceAsync
         * 
         * @return a VirtualServersAffectationsServiceAsync implementation
         */
        public static VirtualServersAffectationsServiceAsync getInstance() {
            // The target path comes from @RemoteServiceRelativePath, resolved against the module
            // base URL. The server mapping must match "virtualServersAffectations".
            final VirtualServersAffectationsServiceAsync inst = GWT.create(VirtualServersAffectationsService.class);
            // A new proxy is returned on every call.
            return inst;
        }
    }
}
