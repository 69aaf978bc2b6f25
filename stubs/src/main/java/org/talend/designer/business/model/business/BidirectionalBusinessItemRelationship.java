/*
 * Stand-in for the Studio's EMF model of business models (org.talend.designer.business.model.business),
 * BidirectionalBusinessItemRelationship: a link with both directions.
 */
package org.talend.designer.business.model.business;

import org.eclipse.emf.ecore.EClass;

public interface BidirectionalBusinessItemRelationship extends BaseBusinessItemRelationship {

    class Impl extends BaseBusinessItemRelationship.Impl implements BidirectionalBusinessItemRelationship {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
