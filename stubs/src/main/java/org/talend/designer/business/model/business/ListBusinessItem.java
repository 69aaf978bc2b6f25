/*
 * Stand-in for the Studio's EMF model of business models (org.talend.designer.business.model.business),
 * ListBusinessItem: a shape of the kind list.
 */
package org.talend.designer.business.model.business;

import org.eclipse.emf.ecore.EClass;

public interface ListBusinessItem extends BusinessItemShape {

    class Impl extends BusinessItemShape.Impl implements ListBusinessItem {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
