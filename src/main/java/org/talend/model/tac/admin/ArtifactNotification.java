/*
 * Model object holding a single name, read and set here.
 */
package org.talend.model.tac.admin;

import org.eclipse.emf.ecore.EObject;

public interface ArtifactNotification extends EObject {

    String getName();

    void setName(String value);
}
