/*
 * Stand-in for the GMF notation model's implementation class of Shape (org.eclipse.gmf.runtime.notation.impl; see
 * NotationPackage).
 */
package org.eclipse.gmf.runtime.notation.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.gmf.runtime.notation.Shape;
import org.talend.commons.emf.DynamicObject;

public class ShapeImpl extends DynamicObject implements Shape {

    public ShapeImpl(EClass eClass) {
        super(eClass);
    }
}
