/*
 * Stand-in for the Studio's EMF model of business models (org.talend.designer.business.model.business),
 * BusinessProcess: the semantic model of a business model diagram.
 */
package org.talend.designer.business.model.business;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public interface BusinessProcess extends TalendItem {

    EList getBusinessItems();

    Repository getLocalRepositoryCopy();

    void setLocalRepositoryCopy(Repository value);

    class Impl extends TalendItem.Impl implements BusinessProcess {
        public Impl(EClass eClass) {
            super(eClass);
        }

        public EList getBusinessItems() {
            return list("businessItems");
        }

        public Repository getLocalRepositoryCopy() {
            return (Repository) get("localRepositoryCopy");
        }

        public void setLocalRepositoryCopy(Repository value) {
            set("localRepositoryCopy", value);
        }
    }
}
