package org.talend.model.tac.admin;

public interface UserRoleReference {

    User getUser();

    UserRole getRole();

    void setUser(User value);

    void setRole(UserRole value);
}
