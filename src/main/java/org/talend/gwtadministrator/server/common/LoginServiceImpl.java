/*
 * Serves the console's login calls: it checks the license, authenticates through LoginHandler and
 * records each logged session in two maps shared with SessionUtils, one from session id to user id
 * and one from session id to HttpSession. Later calls resolve the current user through those maps.
 * Logout and the token check in getLoggedUser remove entries from both maps together and
 * invalidate the HTTP session. The user id is also kept as a session attribute, which logout reads
 * to release the user's lock; most failures are handed to processException from the parent class.
 */
package org.talend.gwtadministrator.server.common;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.talend.administrator.common.exception.IncompatibleVersionException;
import org.talend.administrator.common.exception.LicenseInvalidException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.exception.UnicityException;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.common.util.license.LicenseUtil;
import org.talend.administrator.common.util.license.TokenHttpGetter;
import org.talend.administrator.common.util.license.userscache.UsersCacheFactory;
import org.talend.administrator.remoterepositorymgt.business.LockManagment;
import org.talend.administrator.remoterepositorymgt.business.LoginHandler;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserHelper;
import org.talend.administrator.remoterepositorymgt.wrapper.UserWrapper;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.AdminUserBean;
import org.talend.gwtadministrator.server.SessionServiceImpl;
import org.talend.gwtadministrator.server.remoterepositorymgt.view.UserMapping;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;
import org.talend.gwttoolkit.client.login.LoginService;
import org.talend.gwttoolkit.client.misc.LangEnum;
import org.talend.gwttoolkit.client.model.LoginResultBean;
import org.talend.gwttoolkit.server.common.ClientBusinessExceptionAdapter;
import org.talend.gwttoolkit.server.users.UsersCache;
import org.talend.model.tac.admin.User;

public class LoginServiceImpl extends SessionServiceImpl implements LoginService {

	private static Logger log = Logger.getLogger(LoginServiceImpl.class);

	/**
	 * Application name under which logout releases the user's lock in LockManagment.
	 */
	private static final String APP_NAME = "tac";

	/**
	 * Same static map instance that SessionUtils holds, so every instance of this service and
	 * SessionUtils.getSessionUser see the same entries; it must stay in step with
	 * openedHTTPSessions.
	 */
	private Map<String, Integer> openedSessions = SessionUtils.getOpenedSessions();

	private Map<String, HttpSession> openedHTTPSessions = SessionUtils.getOpenedHTTPSessions();

	@Override
	public LoginResultBean login(String login, String passwd) throws ClientBusinessException, ClientSystemException {
		try {
			// The license is checked before authentication, so an invalid license stops the login
			// before any session entry is created.
			checkLicense();
			LoginResultBean userLoginBean = new LoginResultBean();
			User user = LoginHandler.getInstance().login(login, passwd);

			AdminUserBean userBean = UserMapping.getInstance().hib2Gwt(user);

			// Stores the user id as a session attribute before the session maps are filled; logout
			// later reads that attribute.
			activeLogin(user);

			String sessionId = getSession().getId();
			openedSessions.put(sessionId, user.getId());
			openedHTTPSessions.put(sessionId, getSession());

			userLoginBean.setSessionId(sessionId);
			// Falls back to English when the stored language is null or empty, e.g. a user with
			// language "" gets "en".
			String lang = ((user.getLanguage() != null) && (!user.getLanguage().equals("")) ? user.getLanguage()
					: LangEnum.en.name());
			userLoginBean.setFirstName(userBean.getFirstName());
			userLoginBean.setId(userBean.getId());
			userLoginBean.setLastName(userBean.getLastName());
			userLoginBean.setLogin(login);
			userLoginBean.setRole(userBean.getRole());
			userLoginBean.setSessionId(sessionId);
			userLoginBean.setLang(lang);
			return userLoginBean;
		} catch (UsersCache.UserAlreadyLoggedException e) {
			throw (ClientBusinessExceptionAdapter.adapt(e));
		} catch (IncompatibleVersionException e) {
			throw (ClientBusinessExceptionAdapter.adapt(e));
		} catch (Exception e) {
			processException(e);
		}
		return null;

	}

	private void activeLogin(final User user) {
		getSession().setAttribute(SessionUtils.SES_USR, user.getId());
		// The wrapper instance is not kept; only what its constructor does with the user takes
		// effect.
		new UserWrapper(user);
	}

	/**
	 * The user id is read before logging out so the finally block can still release the lock when
	 * looking up the logged user fails; with no session attribute the lock is released for id -1.
	 */
	public void logout() {
		Object obj = getSession().getAttribute(SessionUtils.SES_USR);
		int userId = -1;
		if (null != obj) {
			userId = ((Integer) getSession().getAttribute(SessionUtils.SES_USR)).intValue();
		}
		try {
			AdminUserBean loggedUser = this.getLoggedUser();
			logout(loggedUser.getLogin());
		} catch (IllegalStateException e) {
			log.error("IllegalStateException from the logout", e);
			return;
		} catch (ClientSystemException e) {
			log.error("ClientSystemException from the logout", e);
			return;
		} catch (ClientBusinessException e) {
			log.error("ClientBusinessException from the logout", e);
			return;
		} finally {
			LockManagment.getInstance().removeLock(userId, APP_NAME);
		}
	}

	/*
	 * Forces the logout of the given login (the no-argument logout takes the login from the session)
	 */
	public void logout(String login) {
		User user = null;
		try {
			user = UserHelper.getInstance().findByLogin(login);
		} catch (UnicityException e) {
		}
		int id = user.getId();

		// The user is logged out of LoginHandler only when a registered session was found and
		// removed; a user without an opened session is left untouched there.
		if (removeUserFromSession(id) != null) {
			LoginHandler.getInstance().logout(login);
		}
	}

	/**
	 * Returns the removed session id, or null when the user id has no entry. If several sessions
	 * belong to the same user, only the last one met during iteration is invalidated and removed.
	 */
	private String removeUserFromSession(int id) {
		String sessionIdToRemove = null;
		for (String sessionId : openedSessions.keySet()) {
			if (openedSessions.get(sessionId) == id) {
				sessionIdToRemove = sessionId;
			}
		}
		if (sessionIdToRemove != null) {
			HttpSession httpSession = openedHTTPSessions.get(sessionIdToRemove);
			try {
				httpSession.invalidate();
			} catch(IllegalStateException e) {
				log.error("IllegalStateException from the logout session", e);
			}
			openedHTTPSessions.remove(sessionIdToRemove);
			openedSessions.remove(sessionIdToRemove);
		}
		return sessionIdToRemove;
	}

	@Override
	public AdminUserBean getLoggedUser() throws ClientBusinessException, ClientSystemException {
		try {
			AdminUserBean user = UserMapping.getInstance().hib2Gwt(getSessionUser());
			LoginHandler.getInstance().ping(user.getLogin());

			// drop the opened sessions of users that no longer hold a token
			Set<String> names = UsersCacheFactory.getInstance().getTokenMails();
			// Collects the ids of users whose login still holds a token in the users cache; logins
			// with no matching user are skipped.
			Set<Integer> ids = new HashSet<Integer>();
			for (String name : names) {
				User loginUser = UserHelper.getInstance().findByLogin(name);
				if (loginUser != null) {
					ids.add(loginUser.getId());
				}
			}
			// Values are copied into an array first because removeUserFromSession removes entries
			// from the map while the loop runs.
			Integer[] loggedUsersIds = openedSessions.values().toArray(new Integer[] {});
			for (Integer id : loggedUsersIds) {
				if (!ids.contains(id)) {
					removeUserFromSession(id);
				}
			}
			return user;
		} catch (Throwable e) {
			processException(e);
		}
		return null;
	}

	/**
	 * Logs in again the user bound to an already opened session.
	 */
	public LoginResultBean login(String sessionId) throws ClientBusinessException, ClientSystemException {

		System.out.println("Look for session id=" + sessionId);
		LoginResultBean loginResultBean = new LoginResultBean();
		try {

			// Only a session id already registered by a password login can be reused; the user is
			// then logged in again by id and the session attribute is set again.
			if (openedSessions.containsKey(sessionId)) {
				Integer userId = openedSessions.get(sessionId);

				User user = LoginHandler.getInstance().login(userId.intValue());
				activeLogin(user);
				loginResultBean.setSessionId(sessionId);
				// Unlike the password login, the language is copied as stored, without the English
				// default.
				loginResultBean.setLang(user.getLanguage());
			} else {
				System.out.println("Not found in " + openedSessions.keySet());
				// An unknown session id becomes a SystemException with a localized message and
				// goes to processException like every other failure.
				throw new SystemException(PropertiesLoaderProvider.getMessages().getString("login.error.unknownSessionID"));
			}
		} catch (Throwable t) {
			processException(t);
		}
		return loginResultBean;
	}

	/**
	 * Errors are logged and not rethrown, so the client gets no signal when the language could not
	 * be saved.
	 */
	public void updateUserLang(String lang) {
		log.info("update the user lang=" + lang);
		try {
			User user = getSessionUser();
			user.setLanguage(lang);
			UserHelper.getInstance().saveOrUpdate(user);
		} catch (ClientBusinessException e) {
			log.error("can not get the connected user from the session", e);
		} catch (SystemException e) {
			log.error("update user lang error", e);
		}
	}

	public String getUserLang() {
		try {
			// Same English default as the login result; null is returned when the session user
			// cannot be found.
			return getSessionUser().getLanguage() != null && !getSessionUser().getLanguage().equals("") ? getSessionUser()
					.getLanguage() : LangEnum.en.name();
		} catch (ClientBusinessException e) {
			log.error("can not get the user lang", e);
		}
		return null;
	}

	public void setNewLicense(String license) throws Exception {
		try {
			// Only an invalid license goes through processException; any other exception
			// propagates to the caller as declared.
			LicenseUtil.getInstance().setNewLicense(license);
		} catch (LicenseInvalidException e) {
			processException(e);
		}
	}

	public void checkLicenseKey() throws ClientBusinessException, ClientSystemException {
		try {
			checkLicense();
		} catch (Throwable e) {
			processException(e);
		}
	}

	public void setNewToken(String token) throws ClientBusinessException {
		try {
			LicenseUtil.getInstance().setNewToken(token);
		} catch (Throwable e) {
			processException(e);
		}
	}

	public String generateValidationRequest() throws ClientBusinessException, ClientSystemException {
		try {
			// The request text is logged only when debug logging is on.
			String result = new TokenHttpGetter().getValidationRequest();
			if (log.isDebugEnabled()) {
				log.debug("geberateValid=" + result);
			}
			return result;
		} catch (Exception e) {
			processException(e);
		}
		return null;
	}

	public Boolean showDbConfigButton() {
		return PropertiesLoaderProvider.getInstance().getAsBoolean("database.showDbConfigButton");
	}

}
