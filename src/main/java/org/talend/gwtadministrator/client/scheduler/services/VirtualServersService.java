package org.talend.gwtadministrator.client.scheduler.services;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;

import org.talend.gwtadministrator.client.scheduler.model.virtualserver.VirtualServerBean;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;

/**
 * GWT RPC service for virtual servers (synchronous interface).
 * 
 * @see VirtualServersServiceAsync
 */
@RemoteServiceRelativePath("virtualServer")
public interface VirtualServersService extends RemoteService {

    /**
     * Get all virtual servers.
     * 
     * @return a list of {@link VirtualServerBean} representing persisted virtual servers
     * 
     * @throws ClientBusinessException
     * 
     */
    List<VirtualServerBean> getVirtualServers() throws ClientBusinessException;

    /**
     * Save a virtual server.
     * 
     * @param virtualServer the {@link VirtualServerBean} to save
     * 
     * @return the saved {@link VirtualServerBean}
     * 
     * @throws ClientBusinessException
     * 
     */
    VirtualServerBean saveVirtualServer(VirtualServerBean virtualServer) throws ClientBusinessException;

    /**
     * Delete the passed virtual server.
     * 
     * @param virtualServer the {@link VirtualServerBean} to delete
     * 
     * @throws ClientBusinessException
     * 
     */
    void deleteVirtualServer(VirtualServerBean virtualServer) throws ClientBusinessException;

    /**
     * Utility/Convenience class. Use VirtualServersService.Util.getInstance() to access static instance of
     * VirtualServersServiceAsync
     */
    public static class Util {

        /**
         * Retrieve an instance of VirtualServersServiceAsync
         * 
         * @return a VirtualServersServiceAsync implementation
         */
        public static VirtualServersServiceAsync getInstance() {
            // The path comes from the annotation, "virtualServer" in the singular. It is resolved
            // against the module base URL and must match the server mapping.
            final VirtualServersServiceAsync inst = GWT.create(VirtualServersService.class);
            // A new proxy is returned on every call, and nothing is shared between callers.
            return inst;
        }
    }

}
