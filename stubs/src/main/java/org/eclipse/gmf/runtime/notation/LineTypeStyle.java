/*
 * Stand-in for the GMF notation model's LineTypeStyle (org.eclipse.gmf.runtime.notation; see NotationPackage): the
 * dash pattern of a line (not mapped to the Oryx diagram).
 */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.ecore.EClass;
import org.talend.commons.emf.DynamicObject;

public interface LineTypeStyle extends Style {

    class Impl extends DynamicObject implements LineTypeStyle {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
