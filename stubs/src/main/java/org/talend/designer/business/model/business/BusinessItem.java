/*
 * Stand-in for the Studio's EMF model of business models (org.talend.designer.business.model.business),
 * BusinessItem: an element of a business model (name and assignments).
 */
package org.talend.designer.business.model.business;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.DynamicObject;

public interface BusinessItem extends EObject {

    default String getName() {
        return (String) DynamicObject.get(this, "name");
    }

    default void setName(String value) {
        DynamicObject.set(this, "name", value);
    }

    default EList getAssignments() {
        return DynamicObject.list(this, "assignments");
    }

    class Impl extends DynamicObject implements BusinessItem {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
