/*
 * Stand-in for the Studio's EMF model org.talend.core.model.properties.BusinessProcessItem: a business model, its
 * diagram (notation, or as a string in its notation holder) and its semantic model.
 */
package org.talend.core.model.properties;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.talend.commons.emf.DynamicObject;
import org.talend.designer.business.model.business.BusinessProcess;

public interface BusinessProcessItem extends Item {

    default NotationHolder getNotationHolder() {
        return (NotationHolder) DynamicObject.get(this, "notationHolder");
    }

    default void setNotationHolder(NotationHolder value) {
        DynamicObject.set(this, "notationHolder", value);
    }

    default BusinessProcess getSemantic() {
        return (BusinessProcess) DynamicObject.get(this, "semantic");
    }

    default Diagram getNotation() {
        return (Diagram) DynamicObject.get(this, "notation");
    }

    default void setSemantic(BusinessProcess value) {
        DynamicObject.set(this, "semantic", value);
    }

    class Impl extends DynamicObject implements BusinessProcessItem {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
