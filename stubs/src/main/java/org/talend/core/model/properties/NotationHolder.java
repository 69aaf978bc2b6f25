/*
 * Stand-in for the Studio's EMF model org.talend.core.model.properties.NotationHolder: a business model diagram,
 * serialised as a string.
 */
package org.talend.core.model.properties;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.DynamicObject;

public interface NotationHolder extends EObject {

    String getNotationString();

    void setNotationString(String value);

    class Impl extends DynamicObject implements NotationHolder {
        public Impl(EClass eClass) {
            super(eClass);
        }

        public String getNotationString() {
            return (String) get("notationString");
        }

        public void setNotationString(String value) {
            set("notationString", value);
        }
    }
}
