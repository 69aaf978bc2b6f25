package org.talend.gwtadministrator.client.scheduler.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.talend.gwtadministrator.client.scheduler.model.virtualserver.VirtualServerBean;

/**
 * The async counterpart of {@link VirtualServersService}.
 * 
 * @see VirtualServersService
 */
public interface VirtualServersServiceAsync {

    /**
     * Get all virtual servers.
     * 
     * @param callback receives the list of {@link VirtualServerBean} representing persisted virtualServers
     * 
     */
    void getVirtualServers(AsyncCallback<List<VirtualServerBean>> callback);

    /**
     * Save a virtual server.
     * 
     * @param virtualServer the {@link VirtualServerBean} to save
     * 
     */
    void saveVirtualServer(VirtualServerBean virtualServer, AsyncCallback callback);

    /**
     * delete a virtual server.
     * 
     * @param virtualServer the {@link VirtualServerBean} to delete
     * 
     */
    void deleteVirtualServer(VirtualServerBean virtualServer, AsyncCallback callback);
}
