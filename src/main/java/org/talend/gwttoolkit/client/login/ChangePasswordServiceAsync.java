/*
 * Callback form of the change-password service; each method mirrors the synchronous one, and
 * server exceptions arrive in onFailure.
 */
package org.talend.gwttoolkit.client.login;

import com.google.gwt.user.client.rpc.AsyncCallback;

public interface ChangePasswordServiceAsync {

    void changePasswordByLogin(String login, AsyncCallback<Void> callback);

    void useLDAPAutentication(AsyncCallback<Boolean> callback);

    void enableChangePassword(AsyncCallback<Boolean> callback);
}
