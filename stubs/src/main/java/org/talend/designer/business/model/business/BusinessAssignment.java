/*
 * Stand-in for the Studio's EMF model of business models (org.talend.designer.business.model.business),
 * BusinessAssignment: a repository item assigned to a business item, with a comment.
 */
package org.talend.designer.business.model.business;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.DynamicObject;

public interface BusinessAssignment extends EObject {

    String getComment();

    void setComment(String value);

    TalendItem getTalendItem();

    void setTalendItem(TalendItem value);

    class Impl extends DynamicObject implements BusinessAssignment {
        public Impl(EClass eClass) {
            super(eClass);
        }

        public String getComment() {
            return (String) get("comment");
        }

        public void setComment(String value) {
            set("comment", value);
        }

        public TalendItem getTalendItem() {
            return (TalendItem) get("talendItem");
        }

        public void setTalendItem(TalendItem value) {
            set("talendItem", value);
        }
    }
}
