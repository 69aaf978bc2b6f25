/*
 * Stand-in for the Studio's EMF model of business models (org.talend.designer.business.model.business),
 * DocumentBusinessItem: a shape of the kind document.
 */
package org.talend.designer.business.model.business;

import org.eclipse.emf.ecore.EClass;

public interface DocumentBusinessItem extends BusinessItemShape {

    class Impl extends BusinessItemShape.Impl implements DocumentBusinessItem {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
