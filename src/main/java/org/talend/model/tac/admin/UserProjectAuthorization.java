package org.talend.model.tac.admin;

public interface UserProjectAuthorization {

    User getUser();

    Project getProject();

    UserProjectAuthorizationType getType();

    void setUser(User value);

    void setProject(Project value);

    void setType(UserProjectAuthorizationType value);
}
