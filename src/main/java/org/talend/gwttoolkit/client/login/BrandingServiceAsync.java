/*
 * Callback form of the branding service; each call returns at once and passes the string to its
 * callback.
 */
package org.talend.gwttoolkit.client.login;

import com.google.gwt.user.client.rpc.AsyncCallback;

public interface BrandingServiceAsync {

    void getProductKey(AsyncCallback<String> callback);

    void getAppName(AsyncCallback<String> callback);

    void getSuiteName(AsyncCallback<String> callback);
}
