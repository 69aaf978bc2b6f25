/*
 * Stand-in for the GMF notation model's implementation class of Bounds (org.eclipse.gmf.runtime.notation.impl; see
 * NotationPackage).
 */
package org.eclipse.gmf.runtime.notation.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.talend.commons.emf.DynamicObject;

public class BoundsImpl extends DynamicObject implements Bounds {

    public BoundsImpl(EClass eClass) {
        super(eClass);
    }
}
