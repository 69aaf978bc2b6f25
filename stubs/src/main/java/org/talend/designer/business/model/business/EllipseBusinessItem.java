/*
 * Stand-in for the Studio's EMF model of business models (org.talend.designer.business.model.business),
 * EllipseBusinessItem: a shape of the kind ellipse.
 */
package org.talend.designer.business.model.business;

import org.eclipse.emf.ecore.EClass;

public interface EllipseBusinessItem extends BusinessItemShape {

    class Impl extends BusinessItemShape.Impl implements EllipseBusinessItem {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
