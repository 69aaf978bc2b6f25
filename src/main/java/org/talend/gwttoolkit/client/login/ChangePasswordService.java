/*
 * Remote interface for the lost-password request by login and for two server flags: LDAP
 * authentication and whether password change is enabled. Util lazily creates one shared async
 * proxy for all callers.
 */
package org.talend.gwttoolkit.client.login;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;

/**
 * A user who lost the password gets a new one by mail.
 */
@RemoteServiceRelativePath("changepassword")
public interface ChangePasswordService extends RemoteService {

    /**
     * Failures reach the async caller's onFailure as one of the two declared client exceptions.
     */
    void changePasswordByLogin(String login) throws ClientSystemException, ClientBusinessException;

    Boolean useLDAPAutentication();

    Boolean enableChangePassword();

    public static class Util {

        private static ChangePasswordServiceAsync instance;

        /**
         * The proxy is created on the first call and reused afterwards; GWT client code runs on
         * one thread, so the null check needs no locking.
         */
        public static ChangePasswordServiceAsync getInstance() {
            if (instance == null) {
                instance = GWT.create(ChangePasswordService.class);
            }
            return instance;
        }
    }
}
