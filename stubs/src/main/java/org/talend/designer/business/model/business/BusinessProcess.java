/* Stand-in for the Studio's EMF model of business models (org.talend.designer.business.model.business), BusinessProcess: the semantic model of a business model diagram. */
package org.talend.designer.business.model.business;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.DynamicObject;

public interface BusinessProcess extends EObject {

    Repository getLocalRepositoryCopy();

    void setLocalRepositoryCopy(Repository value);

    class Impl extends DynamicObject implements BusinessProcess {
        public Impl(EClass eClass) {
            super(eClass);
        }

        public Repository getLocalRepositoryCopy() {
            return (Repository) get("localRepositoryCopy");
        }

        public void setLocalRepositoryCopy(Repository value) {
            set("localRepositoryCopy", value);
        }
    }
}
