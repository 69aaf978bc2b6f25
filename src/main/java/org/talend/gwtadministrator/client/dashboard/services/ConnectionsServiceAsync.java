/*
 * Asynchronous counterpart of ConnectionsService; GWT requires each sync method to be mirrored
 * here with a trailing callback and a void return.
 */
package org.talend.gwtadministrator.client.dashboard.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.talend.gwtadministrator.client.dashboard.model.ConnectionBean;

public interface ConnectionsServiceAsync {
	
    void getConnections(AsyncCallback<List<ConnectionBean>> callback);
    /**
     * Raw callback: onSuccess receives an Object that is the ConnectionBean returned by
     * saveConnection, and the caller must cast it.
     */
    void saveConnection(ConnectionBean connectionBean, AsyncCallback callback);
    void deleteConnection(ConnectionBean connectionBean, AsyncCallback callback);
	
    void getActiveConnectionForLoggedUser(AsyncCallback callback);
    void setActiveConnectionForLoggedUser(ConnectionBean connectionBean, AsyncCallback callback);
    
    void checkConnection(ConnectionBean connectionBean, AsyncCallback callback);
    void getDriverUrl(String driver, String host, String port, String dbName, String schema, AsyncCallback callback);
	
}
