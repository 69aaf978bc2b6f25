/*
 * Stand-in for the GMF notation model's BasicDecorationNode (org.eclipse.gmf.runtime.notation; see NotationPackage):
 * a node decorating its parent (a note's name or description).
 */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.ecore.EClass;
import org.talend.commons.emf.DynamicObject;

public interface BasicDecorationNode extends Node {

    class Impl extends DynamicObject implements BasicDecorationNode {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
