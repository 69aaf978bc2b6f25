/*
 * Declares the accessors of an operation's input parameter. setOperation links the parameter to
 * its owning SoaOperation, and extending EObject makes it an EMF model object.
 */
package org.talend.model.tac.soa;

import org.eclipse.emf.ecore.EObject;

public interface SoaInputParameter extends EObject {

    int getId();

    String getLabel();

    String getDefaultValue();

    boolean isExposed();

    String getExposedName();

    void setId(int value);

    void setOperation(SoaOperation value);

    void setLabel(String value);

    void setDefaultValue(String value);

    void setExposed(boolean value);

    void setExposedName(String value);
}
