/*
 * Stand-in for the Studio's EMF model of business models (org.talend.designer.business.model.business), TalendItem:
 * a repository item a business item is assigned to (id and label).
 */
package org.talend.designer.business.model.business;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.DynamicObject;

public interface TalendItem extends EObject {

    default String getId() {
        return (String) DynamicObject.get(this, "id");
    }

    default void setId(String value) {
        DynamicObject.set(this, "id", value);
    }

    default String getLabel() {
        return (String) DynamicObject.get(this, "label");
    }

    default void setLabel(String value) {
        DynamicObject.set(this, "label", value);
    }

    class Impl extends DynamicObject implements TalendItem {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
