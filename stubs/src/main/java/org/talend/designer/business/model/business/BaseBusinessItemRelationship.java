/*
 * Stand-in for the Studio's EMF model of business models (org.talend.designer.business.model.business),
 * BaseBusinessItemRelationship: a link between two business items.
 */
package org.talend.designer.business.model.business;

import org.eclipse.emf.ecore.EClass;

public interface BaseBusinessItemRelationship extends BusinessItem {

    BusinessItem getSource();

    void setSource(BusinessItem value);

    BusinessItem getTarget();

    void setTarget(BusinessItem value);

    class Impl extends BusinessItem.Impl implements BaseBusinessItemRelationship {
        public Impl(EClass eClass) {
            super(eClass);
        }

        public BusinessItem getSource() {
            return (BusinessItem) get("source");
        }

        public void setSource(BusinessItem value) {
            set("source", value);
        }

        public BusinessItem getTarget() {
            return (BusinessItem) get("target");
        }

        public void setTarget(BusinessItem value) {
            set("target", value);
        }
    }
}
