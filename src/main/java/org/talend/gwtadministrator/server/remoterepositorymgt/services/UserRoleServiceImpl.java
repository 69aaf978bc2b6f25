/*
 * Lists the user roles known to UserRoleHelper for the client. It copies each role's id and name
 * into a new UserRoleBean, keeping the helper's order.
 */
package org.talend.gwtadministrator.server.remoterepositorymgt.services;

import java.util.ArrayList;
import java.util.List;

import org.talend.administrator.remoterepositorymgt.persistence.helper.UserRoleHelper;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.UserRoleBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.UserRoleService;
import org.talend.gwtadministrator.server.LoggedAndLicenseCheckRemoteServiceServlet;
import org.talend.model.tac.admin.UserRole;

public class UserRoleServiceImpl extends LoggedAndLicenseCheckRemoteServiceServlet implements UserRoleService {

    @Override
    public List<UserRoleBean> getUserRoles() {
        List<UserRole> listUserRoles = UserRoleHelper.getInstance().listUserRoles();
        List<UserRoleBean> toReturn = new ArrayList<UserRoleBean>();
        // Only id and name are copied. An empty role list gives an empty result list.
        for (UserRole current : listUserRoles) {
            UserRoleBean userRoleForm = new UserRoleBean();
            userRoleForm.setId(current.getId());
            userRoleForm.setName(current.getName());
            toReturn.add(userRoleForm);
        }
        return toReturn;
    }

}
