/*
 * Stand-in for the GMF notation model's Edge (org.eclipse.gmf.runtime.notation; see NotationPackage): a view linking
 * a source view to a target view.
 */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.DynamicObject;

public interface Edge extends View {

    default void setSource(View value) {
        DynamicObject.set(this, "source", value);
    }

    default void setTarget(View value) {
        DynamicObject.set(this, "target", value);
    }

    default EObject createBendpoints(EClass eClass) {
        return DynamicObject.create(this, "bendpoints", eClass);
    }

    class Impl extends DynamicObject implements Edge {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
