/*
 * Stand-in for the Studio's EMF model of business models (org.talend.designer.business.model.business),
 * DatabaseBusinessItem: a shape of the kind database.
 */
package org.talend.designer.business.model.business;

import org.eclipse.emf.ecore.EClass;

public interface DatabaseBusinessItem extends BusinessItemShape {

    class Impl extends BusinessItemShape.Impl implements DatabaseBusinessItem {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
