/*
 * Callback mirror of LoginService: each method returns nothing and delivers the value, or the
 * thrown exception, to its callback. The two login overloads are told apart only by argument
 * count, so one string plus a callback is the session-id login.
 */
package org.talend.gwttoolkit.client.login;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.talend.gwttoolkit.client.model.LoginResultBean;
import org.talend.gwttoolkit.client.model.user.UserBean;

public interface LoginServiceAsync {

    void login(String login, String passwd, AsyncCallback<LoginResultBean> callback);

    void login(String sessionId, AsyncCallback<LoginResultBean> callback);

    void logout(AsyncCallback<Void> callback);

    void getLoggedUser(AsyncCallback<UserBean> callback);

    void updateUserLang(String lang, AsyncCallback<Void> callback);

    void getUserLang(AsyncCallback<String> callback);

    void setNewLicense(String license, AsyncCallback<Void> callback);

    void checkLicenseKey(AsyncCallback<Void> callback);

    void setNewToken(String token, AsyncCallback<Void> callback);

    void generateValidationRequest(AsyncCallback<String> callback);

    void showDbConfigButton(AsyncCallback<Boolean> callback);
}
