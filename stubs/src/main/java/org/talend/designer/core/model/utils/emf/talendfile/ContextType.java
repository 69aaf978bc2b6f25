/*
 * Stand-in for the Studio's EMF model of job files (org.talend.designer.core.model.utils.emf.talendfile),
 * ContextType: a named context of a job and its parameters.
 */
package org.talend.designer.core.model.utils.emf.talendfile;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.DynamicObject;

public interface ContextType extends EObject {

    default String getName() {
        return (String) DynamicObject.get(this, "name");
    }

    default void setName(String value) {
        DynamicObject.set(this, "name", value);
    }

    default EList getContextParameter() {
        return DynamicObject.list(this, "contextParameter");
    }

    class Impl extends DynamicObject implements ContextType {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
