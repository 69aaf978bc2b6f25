/*
 * Stand-in for the GMF notation model's LineStyle (org.eclipse.gmf.runtime.notation; see NotationPackage): the line
 * colour and width of a view.
 */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.ecore.EClass;
import org.talend.commons.emf.DynamicObject;

public interface LineStyle extends Style {

    default int getLineColor() {
        return (Integer) DynamicObject.get(this, "lineColor");
    }

    default void setLineColor(int value) {
        DynamicObject.set(this, "lineColor", value);
    }

    default int getLineWidth() {
        return (Integer) DynamicObject.get(this, "lineWidth");
    }

    default void setLineWidth(int value) {
        DynamicObject.set(this, "lineWidth", value);
    }

    class Impl extends DynamicObject implements LineStyle {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
