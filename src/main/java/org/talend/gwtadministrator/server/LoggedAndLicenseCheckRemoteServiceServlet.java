package org.talend.gwtadministrator.server;

import com.google.gwt.user.client.rpc.SerializationException;
import com.google.gwt.user.server.rpc.RPC;

import org.talend.gwttoolkit.client.exception.ClientBusinessException;

/**
 * Remote service servlet that checks the logged user and the license before each call
 * 
 */
public abstract class LoggedAndLicenseCheckRemoteServiceServlet extends SessionServiceImpl {

	/**
	 * Returns an encoded failure if the user is not in session or the license is invalid
	 * 
	 * @param payload
	 * @return
	 * @throws com.google.gwt.user.client.rpc.SerializationException
	 */
	@Override
	public String processCall(String payload) throws SerializationException {
		// The user check runs first; the first one that throws stops the call.
		try {
			checkUserInSession();
			checkLicense();
		} catch (ClientBusinessException e) {
			// The business exception is encoded as an RPC failure, so the client gets it in
			// onFailure and the service method is not invoked.
			return RPC.encodeResponseForFailure(null, e);
		}
		return super.processCall(payload);
	}

}
