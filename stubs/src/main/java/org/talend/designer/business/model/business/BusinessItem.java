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

    String getName();

    void setName(String value);

    EList getAssignments();

    class Impl extends DynamicObject implements BusinessItem {
        public Impl(EClass eClass) {
            super(eClass);
        }

        public String getName() {
            return (String) get("name");
        }

        public void setName(String value) {
            set("name", value);
        }

        public EList getAssignments() {
            return list("assignments");
        }
    }
}
