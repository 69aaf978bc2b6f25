/*
 * Stand-in for the Studio's EMF model of business models (org.talend.designer.business.model.business),
 * BusinessItemShape: a business item drawn as a shape.
 */
package org.talend.designer.business.model.business;

import org.eclipse.emf.ecore.EClass;

public interface BusinessItemShape extends BusinessItem {

    class Impl extends BusinessItem.Impl implements BusinessItemShape {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
