/*
 * Implements UserRoleReference as two plain references, a User and a UserRole, each stored by its
 * setter and returned unchanged by its getter, with null accepted. Unlike
 * UserProjectAuthorizationImpl, the setters here assign fields without the inherited set method.
 */
package org.talend.model.tac.admin.impl;

import org.talend.model.tac.ModelObject;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.admin.UserRole;
import org.talend.model.tac.admin.UserRoleReference;

public class UserRoleReferenceImpl extends ModelObject implements UserRoleReference {

    private int id;
    private User user;
    private UserRole role;

    public User getUser() {
        return user;
    }

    public UserRole getRole() {
        return role;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setRole(UserRole role) {
        this.role = role;
    }
}
