/*
 * Model object holding one version string, read and set here.
 */
package org.talend.model.tac.admin;

import org.eclipse.emf.ecore.EObject;

public interface SchemaInformation extends EObject {

    String getVersion();

    void setVersion(String value);
}
