package org.talend.gwttoolkit.client.login;

import com.google.gwt.user.client.Cookies;

/**
 * The login and session of the user, kept in cookies for the next visit.
 */
public class CookiesUtil {

    private static final String LOGIN = "tac.login";

    private static final String SESSION_ID = "tac.sessionId";

    public static String getLogin() {
        return Cookies.getCookie(LOGIN);
    }

    public static String getSessionId() {
        return Cookies.getCookie(SESSION_ID);
    }

    /**
     * No expiry is given, so both cookies are session cookies of the browser.
     */
    public static void setLogin(String login, String sessionId) {
        Cookies.setCookie(LOGIN, login);
        Cookies.setCookie(SESSION_ID, sessionId);
    }

    /**
     * Only the session id is removed; the login cookie stays.
     */
    public static void clear() {
        Cookies.removeCookie(SESSION_ID);
    }
}
