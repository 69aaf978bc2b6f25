/*
 * Stand-in for the Studio's EMF model of business models (org.talend.designer.business.model.business),
 * DirectionalBusinessItemRelationship: a link with one direction.
 */
package org.talend.designer.business.model.business;

import org.eclipse.emf.ecore.EClass;

public interface DirectionalBusinessItemRelationship extends BaseBusinessItemRelationship {

    class Impl extends BaseBusinessItemRelationship.Impl implements DirectionalBusinessItemRelationship {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
