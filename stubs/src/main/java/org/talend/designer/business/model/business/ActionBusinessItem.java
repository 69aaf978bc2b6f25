/*
 * Stand-in for the Studio's EMF model of business models (org.talend.designer.business.model.business),
 * ActionBusinessItem: a shape of the kind action.
 */
package org.talend.designer.business.model.business;

import org.eclipse.emf.ecore.EClass;

public interface ActionBusinessItem extends BusinessItemShape {

    class Impl extends BusinessItemShape.Impl implements ActionBusinessItem {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
