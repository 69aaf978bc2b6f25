/*
 * Stand-in for the GMF notation model's Node (org.eclipse.gmf.runtime.notation; see NotationPackage): a view placed
 * by its layout constraint.
 */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.ecore.EClass;
import org.talend.commons.emf.DynamicObject;

public interface Node extends View {

    default LayoutConstraint getLayoutConstraint() {
        return (LayoutConstraint) DynamicObject.get(this, "layoutConstraint");
    }

    default LayoutConstraint createLayoutConstraint(EClass eClass) {
        return (LayoutConstraint) DynamicObject.create(this, "layoutConstraint", eClass);
    }

    class Impl extends DynamicObject implements Node {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
