/*
 * Stand-in for the Studio's EMF model org.talend.core.model.properties.BusinessProcessItem: a business model, its
 * diagram (notation, or as a string in its notation holder) and its semantic model.
 */
package org.talend.core.model.properties;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.talend.designer.business.model.business.BusinessProcess;

public interface BusinessProcessItem extends Item {

    NotationHolder getNotationHolder();

    void setNotationHolder(NotationHolder value);

    BusinessProcess getSemantic();

    Diagram getNotation();

    void setSemantic(BusinessProcess value);

    class Impl extends AbstractItem implements BusinessProcessItem {
        public Impl(EClass eClass) {
            super(eClass);
        }

        public NotationHolder getNotationHolder() {
            return (NotationHolder) get("notationHolder");
        }

        public void setNotationHolder(NotationHolder value) {
            set("notationHolder", value);
        }

        public BusinessProcess getSemantic() {
            return (BusinessProcess) get("semantic");
        }

        public void setSemantic(BusinessProcess value) {
            set("semantic", value);
        }

        public Diagram getNotation() {
            return (Diagram) get("notation");
        }
    }
}
