/*
 * Callback-based counterpart of UserService, implemented by the proxy that
 * UserService.Util.getInstance returns. Each method returns at once, and the result or exception
 * is delivered later to the callback.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.talend.gwtadministrator.client.remoterepositorymgt.model.AdminUserBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ImportUserReport;

public interface UserServiceAsync {
	void getUsers(boolean includeAdmin, AsyncCallback callback);
	void getUsersExcludeAdmin( AsyncCallback callback);
	void getUser(int userId, AsyncCallback callback);
	void saveUser(AdminUserBean user, AsyncCallback callback);
	void deleteUser(AdminUserBean user, AsyncCallback callback);
	/**
	 * Only this method and useLDAPAutentication take typed callbacks. For the others, onSuccess
	 * receives an Object that must be cast to the return type declared in UserService.
	 */
	void importUsers(int projectId, AsyncCallback<ImportUserReport[]> callback);
	void changePassword(String password, AsyncCallback callback);
	void changeSvnAccount(String login, String svnPassword, AsyncCallback callback);
	void getSvnAccount( AsyncCallback callback);
	void useLDAPAutentication( AsyncCallback<Boolean> callback);
	void checkUserInStudio(AdminUserBean user, AsyncCallback callback);
}
