/*
 * Declares an EMF role object with an integer id, a name and a localized label that callers can
 * set.
 */
package org.talend.model.tac.admin;

import org.eclipse.emf.ecore.EObject;

public interface UserRole extends EObject {

    int getId();

    String getName();

    void setId(int value);

    void setName(String value);

    void setLocalizedLabel(String value);
}
