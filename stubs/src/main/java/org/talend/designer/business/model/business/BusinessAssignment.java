/*
 * Stand-in for the Studio's EMF model of business models (org.talend.designer.business.model.business),
 * BusinessAssignment: a repository item assigned to a business item, with a comment.
 */
package org.talend.designer.business.model.business;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.DynamicObject;

public interface BusinessAssignment extends EObject {

    default String getComment() {
        return (String) DynamicObject.get(this, "comment");
    }

    default void setComment(String value) {
        DynamicObject.set(this, "comment", value);
    }

    default TalendItem getTalendItem() {
        return (TalendItem) DynamicObject.get(this, "talendItem");
    }

    default void setTalendItem(TalendItem value) {
        DynamicObject.set(this, "talendItem", value);
    }

    class Impl extends DynamicObject implements BusinessAssignment {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
