/*
 * Stand-in for the Studio's EMF model org.talend.core.model.properties.Status: a documentation or technical status
 * (code and label) of the project.
 */
package org.talend.core.model.properties;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.DynamicObject;

public interface Status extends EObject {

    default String getCode() {
        return (String) DynamicObject.get(this, "code");
    }

    default String getLabel() {
        return (String) DynamicObject.get(this, "label");
    }

    class Impl extends DynamicObject implements Status {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
