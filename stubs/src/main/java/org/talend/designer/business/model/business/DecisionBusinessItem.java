/*
 * Stand-in for the Studio's EMF model of business models (org.talend.designer.business.model.business),
 * DecisionBusinessItem: a shape of the kind decision.
 */
package org.talend.designer.business.model.business;

import org.eclipse.emf.ecore.EClass;

public interface DecisionBusinessItem extends BusinessItemShape {

    class Impl extends BusinessItemShape.Impl implements DecisionBusinessItem {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
