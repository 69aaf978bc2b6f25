/*
 * Stand-in for the GMF notation model's LayoutConstraint (org.eclipse.gmf.runtime.notation; see NotationPackage):
 * where a node is placed (a location, or bounds).
 */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.DynamicObject;

public interface LayoutConstraint extends EObject {

    class Impl extends DynamicObject implements LayoutConstraint {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
