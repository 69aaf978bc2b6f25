/*
 * Stand-in for the GMF notation model's RoutingStyle (org.eclipse.gmf.runtime.notation; see NotationPackage): how an
 * edge is routed (not mapped to the Oryx diagram).
 */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.ecore.EClass;
import org.talend.commons.emf.DynamicObject;

public interface RoutingStyle extends Style {

    class Impl extends DynamicObject implements RoutingStyle {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
