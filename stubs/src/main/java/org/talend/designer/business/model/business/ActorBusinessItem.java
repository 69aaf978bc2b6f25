/*
 * Stand-in for the Studio's EMF model of business models (org.talend.designer.business.model.business),
 * ActorBusinessItem: a shape of the kind actor.
 */
package org.talend.designer.business.model.business;

import org.eclipse.emf.ecore.EClass;

public interface ActorBusinessItem extends BusinessItemShape {

    class Impl extends BusinessItemShape.Impl implements ActorBusinessItem {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
