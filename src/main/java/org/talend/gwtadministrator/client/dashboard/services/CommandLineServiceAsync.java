/*
 * Asynchronous twin of CommandLineService: each method takes the sync parameters plus a trailing
 * callback and returns nothing, and results arrive through the callback.
 */
package org.talend.gwtadministrator.client.dashboard.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.talend.gwtadministrator.client.dashboard.model.CommandBean;

public interface CommandLineServiceAsync {
	
    void getCommands(AsyncCallback callback);
    void getCommandByID(int id, AsyncCallback<CommandBean> callback);
	
}
