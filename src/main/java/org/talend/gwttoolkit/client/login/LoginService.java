/*
 * GWT RPC interface for signing in with credentials or an open session id, and for signing out. It
 * also covers the user's language, the licence key and token, and the flag for the database
 * configuration button. Util lazily makes one shared async proxy, so all callers use the same
 * instance.
 */
package org.talend.gwttoolkit.client.login;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;
import org.talend.gwttoolkit.client.model.LoginResultBean;
import org.talend.gwttoolkit.client.model.user.UserBean;

/**
 * Login, session and licence key of the user.
 */
@RemoteServiceRelativePath("login")
public interface LoginService extends RemoteService {

    /**
     * Credentials login; the two login overloads differ only in argument count.
     */
    LoginResultBean login(String login, String passwd) throws ClientBusinessException, ClientSystemException;

    /**
     * Logs in again the user of an opened session.
     */
    LoginResultBean login(String sessionId) throws ClientBusinessException, ClientSystemException;

    /**
     * AdministratorPanel calls this, and on success it clears the session cookie and reloads the
     * page.
     */
    void logout();

    UserBean getLoggedUser() throws ClientBusinessException, ClientSystemException;

    void updateUserLang(String lang);

    String getUserLang();

    void setNewLicense(String license) throws Exception;

    void checkLicenseKey() throws ClientBusinessException, ClientSystemException;

    void setNewToken(String token) throws ClientBusinessException;

    String generateValidationRequest() throws ClientBusinessException, ClientSystemException;

    Boolean showDbConfigButton();

    public static class Util {

        private static LoginServiceAsync instance;

        public static LoginServiceAsync getInstance() {
            // The proxy is created on first use and then reused for every later call.
            if (instance == null) {
                instance = GWT.create(LoginService.class);
            }
            return instance;
        }
    }
}
