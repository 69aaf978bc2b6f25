/*
 * Declares an EMF object that links one User to one UserRole, and each side can be read and
 * replaced.
 */
package org.talend.model.tac.admin;

import org.eclipse.emf.ecore.EObject;

public interface UserRoleReference extends EObject {

    User getUser();

    UserRole getRole();

    void setUser(User value);

    void setRole(UserRole value);
}
