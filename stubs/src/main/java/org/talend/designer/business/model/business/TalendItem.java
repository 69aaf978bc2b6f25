/*
 * Stand-in for the Studio's EMF model of business models (org.talend.designer.business.model.business), TalendItem:
 * a repository item a business item is assigned to (id and label).
 */
package org.talend.designer.business.model.business;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.DynamicObject;

public interface TalendItem extends EObject {

    String getId();

    void setId(String value);

    String getLabel();

    void setLabel(String value);

    class Impl extends DynamicObject implements TalendItem {
        public Impl(EClass eClass) {
            super(eClass);
        }

        public String getId() {
            return (String) get("id");
        }

        public void setId(String value) {
            set("id", value);
        }

        public String getLabel() {
            return (String) get("label");
        }

        public void setLabel(String value) {
            set("label", value);
        }
    }
}
