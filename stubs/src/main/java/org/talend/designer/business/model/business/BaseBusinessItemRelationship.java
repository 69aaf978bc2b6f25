/*
 * Stand-in for the Studio's EMF model of business models (org.talend.designer.business.model.business),
 * BaseBusinessItemRelationship: a link between two business items.
 */
package org.talend.designer.business.model.business;

import org.eclipse.emf.ecore.EClass;
import org.talend.commons.emf.DynamicObject;

public interface BaseBusinessItemRelationship extends BusinessItem {

    default BusinessItem getSource() {
        return (BusinessItem) DynamicObject.get(this, "source");
    }

    default void setSource(BusinessItem value) {
        DynamicObject.set(this, "source", value);
    }

    default BusinessItem getTarget() {
        return (BusinessItem) DynamicObject.get(this, "target");
    }

    default void setTarget(BusinessItem value) {
        DynamicObject.set(this, "target", value);
    }

    class Impl extends BusinessItem.Impl implements BaseBusinessItemRelationship {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
