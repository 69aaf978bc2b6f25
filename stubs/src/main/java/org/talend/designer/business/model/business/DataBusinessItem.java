/*
 * Stand-in for the Studio's EMF model of business models (org.talend.designer.business.model.business),
 * DataBusinessItem: a shape of the kind data.
 */
package org.talend.designer.business.model.business;

import org.eclipse.emf.ecore.EClass;

public interface DataBusinessItem extends BusinessItemShape {

    class Impl extends BusinessItemShape.Impl implements DataBusinessItem {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
