/*
 * Answers role and right questions about one User. getUserRole fetches the user's group role
 * references through UserRoleReferenceHelper and extracts their roles. getGroupRoleBeanByUser
 * turns those roles into RoleBeans and merges them with RoleBeanUtil.toRoleBean. isAdmin and the
 * two right checks build on these, and nothing is cached, so each call repeats the lookup.
 */
package org.talend.administrator.remoterepositorymgt.wrapper;

import java.util.List;

import org.talend.administrator.remoterepositorymgt.persistence.helper.UserRoleReferenceHelper;
import org.talend.gwtadministrator.client.menu.RoleProvider;
import org.talend.gwttoolkit.client.model.user.RoleBean;
import org.talend.gwttoolkit.server.utils.RoleBeanUtil;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.admin.UserRole;
import org.talend.model.tac.admin.UserRoleReference;

public class UserWrapper {

    private User user;

    public UserWrapper(User user) {
        this.user = user;
    }

    /**
     * Returns null only when getUserRole returns null; an empty role list still reaches
     * RoleBeanUtil.toRoleBean, as an empty array.
     */
    public RoleBean getGroupRoleBeanByUser() {
        RoleBean groupRoleBean = null;
        UserRole[] userRoles = getUserRole();
        if (userRoles != null) {
            RoleBean[] roleBeans = new RoleBean[userRoles.length];
            for (int i = 0; i < userRoles.length; i++) {
                // The rights come from RoleProvider's definition for the role's name, while the
                // label is the stored role's own name.
                RoleBean role = RoleProvider.getRole(userRoles[i].getName());
                roleBeans[i] = new RoleBean();
                roleBeans[i].setLabel(userRoles[i].getName());
                roleBeans[i].setRights(role.getRights());
            }
            groupRoleBean = RoleBeanUtil.toRoleBean(roleBeans);
        }

        return groupRoleBean;
    }

    /**
     * Returns null when the helper returns null; otherwise it returns an array with the same size
     * and order as the references.
     */
    public UserRole[] getUserRole() {
        List<UserRoleReference> roleReferences = UserRoleReferenceHelper.getInstance().findGroupRoleByUser(user);
        UserRole[] userRoles = null;
        if (roleReferences != null) {
            userRoles = new UserRole[roleReferences.size()];
            for (int i = 0; i < roleReferences.size(); i++) {
                userRoles[i] = roleReferences.get(i).getRole();
            }
        }
        return userRoles;
    }

    public boolean isAdmin() {
        UserRole[] userRoles = getUserRole();
        if (userRoles != null) {
            for (UserRole role : userRoles) {
                // An exact, case-sensitive match between a role name and the admin role name is
                // required; any one matching role is enough.
                if (role.getName().equals(RoleProvider.Roles.ADMIN_ROLE.getRole())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A user with no roles, or a null role array, counts as a user here.
     */
    public boolean isUser() {
        return !isAdmin();
    }

    public User getUser() {
        return user;
    }

    /**
     * @return true si l'utilisateur a le droit studioAllRead sans avoir les droits studio ni studioMaxRead.
     */
    public boolean isOnlyWithRightStudioALLRead() {
        // For example, rights {studioAllRead} alone give true, {studioAllRead, studioMaxRead} give
        // false, and a null RoleBean gives false.
        RoleBean roles = getGroupRoleBeanByUser();
        if (roles != null) {
            if (roles.hasRight("studioAllRead")) {
                if (!roles.hasRight("studio") && !roles.hasRight("studioMaxRead")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @return true si l'utilisateur a le droit studioAllRead ou le droit projectsMgt.
     */
    public boolean isWithRightStudioALLReadOrProjectManagement() {
        RoleBean roles = getGroupRoleBeanByUser();
        if (roles != null) {
            if (roles.hasRight("studioAllRead")) {
                return true;
            }
            if (roles.hasRight("projectsMgt")) {
                return true;
            }
        }
        return false;
    }
}
