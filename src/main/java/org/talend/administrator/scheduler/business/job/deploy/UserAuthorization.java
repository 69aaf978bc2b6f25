/*
 * Asks a jobserver whether the username and password stored on its ExecutionServer are authorized.
 * It opens a CommandClient to the server's host and port, honouring its SSL flag, sends one
 * IsUserAuthorizedMessage, closes the client and returns the reply's boolean.
 */
package org.talend.administrator.scheduler.business.job.deploy;

import java.io.IOException;
import java.net.InetAddress;

import org.talend.administrator.scheduler.business.SchedulerJobsManager;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.remote.commons.exception.ClientServerException;
import org.talend.remote.jobserver.client.CommandClient;
import org.talend.remote.jobserver.commons.message.client.request.IsUserAuthorizedMessage;
import org.talend.remote.jobserver.commons.message.server.response.BooleanResponseMessage;

public class UserAuthorization {

	public static boolean isAuthorized(ExecutionServer executionServer) throws ClientServerException, IOException {
		
		CommandClient commandClient = null;
		
		// Is user authorized on this JobServer
		BooleanResponseMessage responseMsg = null;
		
		try {
			// Resolving the host name can throw an UnknownHostException, an IOException, which
			// propagates to the caller.
			commandClient = new CommandClient(InetAddress.getByName(executionServer.getHost()), executionServer.getPort(), null,
					SchedulerJobsManager.getInstance());
			
			commandClient.setUseSSL(executionServer.isUseSSL());
			
			IsUserAuthorizedMessage message = new IsUserAuthorizedMessage();
			message.setUserName(executionServer.getUsername());
			message.setPassword(executionServer.getPassword());
			
			// The reply is cast to BooleanResponseMessage, so a reply of any other type raises
			// ClassCastException.
			responseMsg = (BooleanResponseMessage) commandClient.sendCommand(message);

		} finally {
			// The null check covers a failure in the CommandClient constructor or host lookup,
			// when there is no client to close.
			if (commandClient != null) {
				commandClient.close();
			}
		}
		
		return ((BooleanResponseMessage)responseMsg).getBooleanValue();
	}

}
