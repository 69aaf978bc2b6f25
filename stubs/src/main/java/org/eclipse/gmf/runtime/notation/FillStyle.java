/*
 * Stand-in for the GMF notation model's FillStyle (org.eclipse.gmf.runtime.notation; see NotationPackage): the fill
 * colour and transparency of a view.
 */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.ecore.EClass;
import org.talend.commons.emf.DynamicObject;

public interface FillStyle extends Style {

    default int getFillColor() {
        return (Integer) DynamicObject.get(this, "fillColor");
    }

    default void setFillColor(int value) {
        DynamicObject.set(this, "fillColor", value);
    }

    default void setTransparency(int value) {
        DynamicObject.set(this, "transparency", value);
    }

    class Impl extends DynamicObject implements FillStyle {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
