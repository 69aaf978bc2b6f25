/*
 * Declares the synchronous GWT-RPC contract for reading commands, served at the dashcommandline
 * path relative to the module base URL. It also holds a helper that builds the matching
 * asynchronous client proxy.
 */
package org.talend.gwtadministrator.client.dashboard.services;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;

import org.talend.gwtadministrator.client.dashboard.model.CommandBean;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;

@RemoteServiceRelativePath("dashcommandline")
public interface CommandLineService extends RemoteService {
	
    List<CommandBean> getCommands() throws ClientBusinessException ;
    CommandBean getCommandByID(int id) throws ClientBusinessException ;
    
    
    public static class Util {
		
		public static CommandLineServiceAsync getInstance() {
			// GWT.create is called anew on every getInstance call, and nothing is cached; the
			// generated proxy implements CommandLineServiceAsync, hence the cast.
			CommandLineServiceAsync instance = (CommandLineServiceAsync) GWT.create(CommandLineService.class);
			return instance;
		}
	}
}
