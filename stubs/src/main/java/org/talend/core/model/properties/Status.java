/*
 * Stand-in for the Studio's EMF model org.talend.core.model.properties.Status: a documentation or technical status
 * (code and label) of the project.
 */
package org.talend.core.model.properties;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.DynamicObject;

public interface Status extends EObject {

    String getCode();

    String getLabel();

    class Impl extends DynamicObject implements Status {
        public Impl(EClass eClass) {
            super(eClass);
        }

        public String getCode() {
            return (String) get("code");
        }

        public String getLabel() {
            return (String) get("label");
        }
    }
}
