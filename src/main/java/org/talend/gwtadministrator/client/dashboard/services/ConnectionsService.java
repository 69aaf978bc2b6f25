/*
 * Declares the GWT-RPC contract for database connections, served at the connections path. It
 * covers listing, saving and deleting connections, reading and setting the logged-in user's active
 * connection, checking a connection and building a driver URL. Declared checked exceptions are
 * delivered to the client callback's onFailure.
 */
package org.talend.gwtadministrator.client.dashboard.services;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;

import org.talend.gwtadministrator.client.dashboard.model.CheckConnecionWithStatus;
import org.talend.gwtadministrator.client.dashboard.model.ConnectionBean;
import org.talend.gwtadministrator.client.dashboard.model.DriverUrlWrapper;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;

@RemoteServiceRelativePath("connections")
public interface ConnectionsService extends RemoteService {
	
    List<ConnectionBean> getConnections() throws ClientBusinessException ;
    /**
     * The saved bean comes back as the result; ConnectionsFormService forwards it to its form
     * callback.
     */
    ConnectionBean saveConnection(ConnectionBean connectionBean) throws ClientBusinessException ;
    void deleteConnection(ConnectionBean connectionBean) throws ClientBusinessException ;

    ConnectionBean getActiveConnectionForLoggedUser() throws ClientBusinessException;
    /**
     * The only method here that also declares ClientSystemException.
     */
    void setActiveConnectionForLoggedUser(ConnectionBean connectionBean) throws ClientBusinessException, ClientSystemException;
    
    CheckConnecionWithStatus checkConnection(ConnectionBean connectionBean) throws ClientBusinessException;
    /**
     * Declares no checked exception, so any failure reaches the client only as a general RPC
     * error.
     */
    DriverUrlWrapper getDriverUrl(String driver, String host, String port, String dbName, String schema);
    
    public static class Util {
		
		public static ConnectionsServiceAsync getInstance() {
			ConnectionsServiceAsync instance = (ConnectionsServiceAsync) GWT.create(ConnectionsService.class);
			return instance;
		}
	}
}
