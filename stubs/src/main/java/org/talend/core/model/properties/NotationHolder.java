/*
 * Stand-in for the Studio's EMF model org.talend.core.model.properties.NotationHolder: a business model diagram,
 * serialised as a string.
 */
package org.talend.core.model.properties;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.DynamicObject;

public interface NotationHolder extends EObject {

    default String getNotationString() {
        return (String) DynamicObject.get(this, "notationString");
    }

    default void setNotationString(String value) {
        DynamicObject.set(this, "notationString", value);
    }

    class Impl extends DynamicObject implements NotationHolder {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
