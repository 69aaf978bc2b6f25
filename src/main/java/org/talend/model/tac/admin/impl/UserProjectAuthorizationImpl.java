/*
 * Joins one User to one Project with an authorization type. The type setter writes its field. The
 * user and project setters pass their value to the inherited set method under a property name.
 */
package org.talend.model.tac.admin.impl;

import org.talend.model.tac.ModelObject;
import org.talend.model.tac.admin.Project;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.admin.UserProjectAuthorization;
import org.talend.model.tac.admin.UserProjectAuthorizationType;

public class UserProjectAuthorizationImpl extends ModelObject implements UserProjectAuthorization {

    private int id;
    private User user;
    private Project project;
    /**
     * Stored as given, and null is accepted.
     */
    private UserProjectAuthorizationType type;

    public User getUser() {
        return user;
    }

    public Project getProject() {
        return project;
    }

    public UserProjectAuthorizationType getType() {
        return type;
    }

    /**
     * Delegates to ModelObject's set under the key "user" rather than assigning the field here.
     */
    public void setUser(User user) {
        set("user", user);
    }

    /**
     * Delegates the same way under the key "project".
     */
    public void setProject(Project project) {
        set("project", project);
    }

    public void setType(UserProjectAuthorizationType type) {
        this.type = type;
    }
}
