/*
 * Stand-in for the Studio's EMF model of business models (org.talend.designer.business.model.business),
 * InputBusinessItem: a shape of the kind input.
 */
package org.talend.designer.business.model.business;

import org.eclipse.emf.ecore.EClass;

public interface InputBusinessItem extends BusinessItemShape {

    class Impl extends BusinessItemShape.Impl implements InputBusinessItem {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
