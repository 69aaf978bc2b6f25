/*
 * Async twin of the dbconfig service: each method takes the same arguments plus a callback,
 * results arrive in onSuccess (Void for the check and save methods), and thrown exceptions arrive
 * in onFailure.
 */
package org.talend.gwttoolkit.client.db;

import com.google.gwt.user.client.rpc.AsyncCallback;

public interface DbConfigServiceAsync {

    void getDbConfig(AsyncCallback<DbConfigBean> callback);

    void getDbConfigOnly(AsyncCallback<DbConfigBean> callback);

    void setDbConfig(DbConfigBean dbConfigForm, AsyncCallback<Void> callback);

    void checkConfigPassword(String password, AsyncCallback<Boolean> callback);

    void checkConfigPasswordSetted(AsyncCallback<Boolean> callback);

    void checkDbDriver(String driverName, AsyncCallback<Void> callback);

    void checkDbUrl(String driverName, String url, AsyncCallback<Void> callback);

    void checkDbConnection(String driverName, String url, String userName, String password,
            AsyncCallback<Void> callback);
}
