/*
 * Declares the GWT-RPC contract for configuration: fetching every config bean, saving one bean's
 * value and getting the saved bean back, and reading a web app version string. Clients reach it
 * through the asynchronous proxy returned by Util.
 */
package org.talend.gwtadministrator.client.config.services;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;

import org.talend.gwtadministrator.client.config.model.ConfigForm;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;

/**
 * The path is resolved against the module base URL, so the servlet must be mapped at config under
 * it.
 */
@RemoteServiceRelativePath("config")
public interface ConfigService extends RemoteService {

  public List<ConfigForm> getConfigBeans() throws ClientBusinessException;

  public ConfigForm setConfigBeanValue(ConfigForm configForm) throws ClientBusinessException;

  public String getWebAppVersionConfigBean() throws ClientBusinessException;

  /**
   * Utility class for simplifying access to the instance of async service.
   */
  public static class Util {

    /**
     * Config service instance
     * @return ConfigServiceAsync
     */
    public static ConfigServiceAsync getInstance() {
      // GWT.create builds a new proxy on every call; callers do not share one instance.
      ConfigServiceAsync instance = (ConfigServiceAsync) GWT.create(ConfigService.class);
      return instance;
    }
  }
}
