/*
 * Model object pairing a name with a value, both strings.
 */
package org.talend.model.tac.admin;

import org.eclipse.emf.ecore.EObject;

public interface TechnicalVariable extends EObject {

    String getName();

    String getValue();

    void setName(String value);

    void setValue(String value);
}
