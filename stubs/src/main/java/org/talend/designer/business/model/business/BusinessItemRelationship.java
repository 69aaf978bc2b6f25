/*
 * Stand-in for the Studio's EMF model of business models (org.talend.designer.business.model.business),
 * BusinessItemRelationship: a plain link.
 */
package org.talend.designer.business.model.business;

import org.eclipse.emf.ecore.EClass;

public interface BusinessItemRelationship extends BaseBusinessItemRelationship {

    class Impl extends BaseBusinessItemRelationship.Impl implements BusinessItemRelationship {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
