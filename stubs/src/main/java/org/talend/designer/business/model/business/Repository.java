/*
 * Stand-in for the Studio's EMF model of business models (org.talend.designer.business.model.business), Repository:
 * the copy of the repository items a business model refers to.
 */
package org.talend.designer.business.model.business;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.DynamicObject;

public interface Repository extends EObject {

    default EList getTalenditems() {
        return DynamicObject.list(this, "talenditems");
    }

    class Impl extends DynamicObject implements Repository {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
