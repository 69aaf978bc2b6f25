/*
 * Stand-in for the GMF notation model's View (org.eclipse.gmf.runtime.notation; see NotationPackage): a view of a
 * diagram, of its type, showing a model element, with its styles and child nodes.
 */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.DynamicObject;

public interface View extends EObject {

    default void setType(String value) {
        DynamicObject.set(this, "type", value);
    }

    default EObject getElement() {
        return (EObject) DynamicObject.get(this, "element");
    }

    default void setElement(EObject value) {
        DynamicObject.set(this, "element", value);
    }

    default EList getChildren() {
        return DynamicObject.list(this, "children");
    }

    default EList getStyles() {
        return DynamicObject.list(this, "styles");
    }

    default Node createChild(EClass eClass) {
        return (Node) DynamicObject.create(this, "children", eClass);
    }

    default Style createStyle(EClass eClass) {
        return (Style) DynamicObject.create(this, "styles", eClass);
    }
}
