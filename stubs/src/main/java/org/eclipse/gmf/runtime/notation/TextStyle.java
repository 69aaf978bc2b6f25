/*
 * Stand-in for the GMF notation model's TextStyle (org.eclipse.gmf.runtime.notation; see NotationPackage): how a
 * label's text is laid out (not mapped to the Oryx diagram).
 */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.ecore.EClass;
import org.talend.commons.emf.DynamicObject;

public interface TextStyle extends Style {

    class Impl extends DynamicObject implements TextStyle {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
