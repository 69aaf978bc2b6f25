/*
 * Holds the static registry of logged sessions, one map from session id to user id and one from
 * session id to HttpSession, and the checks built on it. Sessions are registered through put or
 * through the maps handed out by the getters. getSessionUser and checkUserInSession then resolve
 * the request's session id against that registry, and checkLicense turns license failures into
 * client exceptions.
 */
package org.talend.gwtadministrator.server.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.talend.administrator.common.config.BrandingHelper;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.common.util.license.LicenseUtil;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserHelper;
import org.talend.commons.exception.BusinessException;
import org.talend.gwtadministrator.server.remoteconnection.AdministratorLocationHelper;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.server.common.ClientBusinessExceptionAdapter;
import org.talend.model.tac.admin.User;

public class SessionUtils {

	/**
	 * Session attribute name under which the logged user's id is stored.
	 */
	public static final String SES_USR = "sUsr";

	/**
	 * Concurrent maps because request threads read and change them; the getters return these
	 * instances themselves.
	 */
	protected static Map<String, Integer> openedSessions = new ConcurrentHashMap<String, Integer>();

	protected static Map<String, HttpSession> openedHTTPSessions = new ConcurrentHashMap<String, HttpSession>();

	public static void put(String sessionId, Integer id, HttpSession httpSession) {
		openedSessions.put(sessionId, id);
		// A null HTTP session registers only the user id, so openedHTTPSessions can hold fewer
		// keys than openedSessions.
		if (httpSession != null) {
			openedHTTPSessions.put(sessionId, httpSession);
		}
	}

	/**
	 * Checks that the request's session belongs to a logged user.
	 * 
	 * @param req
	 * @throws ClientBusinessException
	 */
	public static void checkUserInSession(HttpServletRequest req) throws ClientBusinessException {
		HttpSession session = getSession(req);
		if (session == null) {
			System.out.println("Not logged");
			throw new ClientBusinessException("common.session.checkUserInSession");
		}
		// Any exception from the lookup, including an unregistered session id, is reported with
		// the same message key as a missing session.
		try {
			User curUsr = getSessionUser(req, null);
			if (null != curUsr) {
				return;
			}
		} catch (Exception e) {
			System.out.println("Not logged");
			throw new ClientBusinessException("common.session.checkUserInSession");
		}

	}

	public static void checkLicense() throws ClientBusinessException {
		try {
			LicenseUtil.getInstance().checkLicense();
		} catch (BusinessException e) {
			throw (ClientBusinessExceptionAdapter.adapt(e));
		} catch (IllegalArgumentException e) {
			String schemaVersion = getSchemaVersion(e.getMessage());

			String tacVersion = (BrandingHelper.getVersionDotRelease());
			throw new ClientBusinessException("userLogin.versionCheck.Incompatible", new Object[] { schemaVersion, tacVersion });
		}

	}

	/**
	 * Returns the user bound to the request's session.
	 * 
	 * @param req
	 * @param iTransactionHolder
	 * @return
	 * @throws ClientBusinessException
	 */
	public static User getSessionUser(HttpServletRequest req, ITransactionHolder iTransactionHolder)
			throws ClientBusinessException {
		// The session id must be registered in openedSessions; a valid HTTP session alone is not
		// enough.
		String sessionId = getSession(req).getId();
		if (openedSessions.containsKey(sessionId)) {
			int id = openedSessions.get(sessionId).intValue();
			return UserHelper.getInstance().findById(id, iTransactionHolder);
		} else {
			throw new ClientBusinessException("common.session.getSessionUser");
		}
	}

	public static HttpSession getSession(HttpServletRequest request) {
		// The location is computed from each request before the session is taken.
		AdministratorLocationHelper.instance.computeLocation(request);
		HttpSession httpSess = request.getSession();
		return httpSess;
	}

	private static String getSchemaVersion(String incompatibleMessage) {
		String schemaVersion = "";
		try {
			// Adding 15 skips the 14 characters of "schema version" and the space after it; the
			// result is the text up to "with TAC version". If substring throws, the empty string
			// is returned.
			int beginIndex = incompatibleMessage.indexOf("schema version") + 15;
			int endIndex = incompatibleMessage.indexOf("with TAC version");
			schemaVersion = incompatibleMessage.substring(beginIndex, endIndex);
		} catch (Exception e) {// nothing to do
		}
		return schemaVersion;
	}

	public static Map<String, HttpSession> getOpenedHTTPSessions() {
		return openedHTTPSessions;
	}

	public static Map<String, Integer> getOpenedSessions() {
		return openedSessions;
	}

}
