/*
 * Stand-in for the Studio's EMF model of business models (org.talend.designer.business.model.business),
 * GearBusinessItem: a shape of the kind gear.
 */
package org.talend.designer.business.model.business;

import org.eclipse.emf.ecore.EClass;

public interface GearBusinessItem extends BusinessItemShape {

    class Impl extends BusinessItemShape.Impl implements GearBusinessItem {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
