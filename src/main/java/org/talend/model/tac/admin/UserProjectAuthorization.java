/*
 * Link object granting one user a UserProjectAuthorizationType right on one project.
 */
package org.talend.model.tac.admin;

import org.eclipse.emf.ecore.EObject;

public interface UserProjectAuthorization extends EObject {

    /**
     * Opposite of User.projectAuthorization, while project pairs with Project.userAuthorization.
     */
    User getUser();

    Project getProject();

    UserProjectAuthorizationType getType();

    void setUser(User value);

    void setProject(Project value);

    void setType(UserProjectAuthorizationType value);
}
