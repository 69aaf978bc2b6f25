/*
 * Asynchronous twin of DroolsService; the URL arrives through the callback.
 */
package org.talend.gwtadministrator.client.drools.service;

import com.google.gwt.user.client.rpc.AsyncCallback;

public interface DroolsServiceAsync {

    public void getDroolsUrl(AsyncCallback<String> asyncCallback);
}
