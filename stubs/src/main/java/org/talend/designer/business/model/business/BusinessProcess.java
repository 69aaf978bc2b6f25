/*
 * Stand-in for the Studio's EMF model of business models (org.talend.designer.business.model.business),
 * BusinessProcess: the semantic model of a business model diagram.
 */
package org.talend.designer.business.model.business;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.talend.commons.emf.DynamicObject;

public interface BusinessProcess extends TalendItem {

    default EList getBusinessItems() {
        return DynamicObject.list(this, "businessItems");
    }

    default Repository getLocalRepositoryCopy() {
        return (Repository) DynamicObject.get(this, "localRepositoryCopy");
    }

    default void setLocalRepositoryCopy(Repository value) {
        DynamicObject.set(this, "localRepositoryCopy", value);
    }

    class Impl extends TalendItem.Impl implements BusinessProcess {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
