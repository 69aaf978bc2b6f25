/*
 * Asynchronous counterpart of ConfigService: each method mirrors a synchronous one and hands its
 * result to a raw AsyncCallback.
 */
package org.talend.gwtadministrator.client.config.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.talend.gwtadministrator.client.config.model.ConfigForm;

public interface ConfigServiceAsync {

  void getConfigBeans(AsyncCallback arg0);

  void setConfigBeanValue(ConfigForm configForm, AsyncCallback arg0);

  void getWebAppVersionConfigBean(AsyncCallback arg0);

}
