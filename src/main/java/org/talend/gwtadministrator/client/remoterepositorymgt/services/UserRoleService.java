/*
 * Declares the GWT RPC contract for reading the list of user roles. Client code does not call this
 * interface directly: Util.getInstance hands back a proxy typed as UserRoleServiceAsync, which
 * sends the request and delivers the list to a callback.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.services;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;

import org.talend.gwtadministrator.client.remoterepositorymgt.model.UserRoleBean;

/**
 * GWT appends this relative path to the module base URL to form the address the proxy posts
 * requests to.
 */
@RemoteServiceRelativePath("userrole")
public interface UserRoleService extends RemoteService {

  public static final String SERVICE_URI = "/userrole";
  

  List<UserRoleBean> getUserRoles();
	  
  public static class Util {

    /**
     * The cast works because GWT's RPC generator builds a proxy that implements the matching Async
     * interface.
     */
    public static UserRoleServiceAsync getInstance() {
      UserRoleServiceAsync instance = (UserRoleServiceAsync) GWT.create(UserRoleService.class);
      return instance;
    }
  }
}
