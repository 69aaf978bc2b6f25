/*
 * Callback-based counterpart of UserRoleService, implemented by the GWT RPC proxy.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

public interface UserRoleServiceAsync {
	void getUserRoles(AsyncCallback callback);
}
