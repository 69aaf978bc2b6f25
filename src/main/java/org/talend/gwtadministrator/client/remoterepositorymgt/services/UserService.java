/*
 * Declares the GWT RPC contract for managing user accounts. It covers listing, loading by id,
 * saving, deleting, importing for a project, changing the password or SVN account, and checking
 * LDAP use. Callers go through Util.getInstance, which returns a UserServiceAsync proxy. Each
 * method here needs a matching method there that takes the same arguments plus a trailing
 * callback.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.services;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;

import org.talend.gwtadministrator.client.remoterepositorymgt.model.AdminUserBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ImportUserReport;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.SvnAccountBean;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;

/**
 * Service to perform manipulations on the UserProfile entity.
 * 
 * Each method throws two kind of exceptions : one for the business layer,
 * another one for the technical layer (remoting protocol, Exception reported
 * from the Server layer)
 */
@RemoteServiceRelativePath("user")
public interface UserService extends RemoteService {

  /**
   * When includeAdmin is false, the server is asked to leave admin accounts out of the list.
   * UserGridService refreshes its grid with false.
   */
  List<AdminUserBean> getUsers(boolean includeAdmin) throws ClientBusinessException, ClientSystemException;
  List<AdminUserBean> getUsersExcludeAdmin() throws ClientBusinessException, ClientSystemException;
  AdminUserBean getUser(int userId) throws ClientBusinessException, ClientSystemException;
  /**
   * Returns the bean as the server stored it, so callers should use the returned bean rather than
   * the one they passed in.
   */
  AdminUserBean saveUser(AdminUserBean user) throws ClientBusinessException, ClientSystemException;
  void deleteUser(AdminUserBean user) throws ClientBusinessException, ClientSystemException;
  ImportUserReport[] importUsers(int projectId) throws ClientBusinessException, ClientSystemException;
  void changePassword(String password) throws ClientSystemException, ClientBusinessException;
  void changeSvnAccount(String login, String svnPassword) throws ClientSystemException, ClientBusinessException;
  SvnAccountBean getSvnAccount() throws ClientSystemException, ClientBusinessException;
  Boolean useLDAPAutentication() throws ClientSystemException, ClientBusinessException;
  /**
   * Unlike the other methods, this one declares only the business exception.
   */
  void checkUserInStudio(AdminUserBean user) throws ClientBusinessException;

  public static class Util {

    /**
     * Each call asks GWT.create for a proxy and returns it cast to the async interface.
     */
    public static UserServiceAsync getInstance() {
      UserServiceAsync instance = (UserServiceAsync) GWT.create(UserService.class);
      return instance;
    }
  }
}
