package org.talend.gwtadministrator.server;

import javax.servlet.http.HttpSession;

import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.gwtadministrator.server.common.SessionUtils;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.server.TalendRemoteServiceServlet;
import org.talend.model.tac.admin.User;

/**
 * SessionServiceImpl
 * 
 */
public abstract class SessionServiceImpl extends TalendRemoteServiceServlet {

	protected HttpSession getSession() {
		// Relies on the request of the RPC call being served, so it is only meaningful inside a
		// service method on the serving thread.
		return SessionUtils.getSession(getThreadLocalRequest());
	}

	/**
	 * @return User
	 * @throws ClientBusinessException
	 */
	protected User getSessionUser() throws ClientBusinessException {
		return getSessionUser(null);
	}

	/**
	 * Return the user connected
	 * 
	 * @param transactionHolder
	 * @return User
	 * @throws ClientBusinessException
	 */
	protected User getSessionUser(ITransactionHolder transactionHolder) throws ClientBusinessException {
		return SessionUtils.getSessionUser(getThreadLocalRequest(), transactionHolder);
	}

	/**
	 * Check there is a {@link User} in session
	 * 
	 * @throws ClientBusinessException
	 */
	protected void checkUserInSession() throws ClientBusinessException {
		// Throws ClientBusinessException when no user is found; processCall in
		// LoggedAndLicenseCheckRemoteServiceServlet turns that into a failure response.
		SessionUtils.checkUserInSession(getThreadLocalRequest());
	}

	/**
	 * Check the License
	 * 
	 * @throws ClientBusinessException
	 */
	public void checkLicense() throws ClientBusinessException {
		// Does not use the current request, unlike the session checks above.
		SessionUtils.checkLicense();
	}

}
