/*
 * Stand-in for the GMF notation model's FontStyle (org.eclipse.gmf.runtime.notation; see NotationPackage): the
 * colour, height and name of a view's font.
 */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.ecore.EClass;
import org.talend.commons.emf.DynamicObject;

/**
 * Unlike GMF's FontStyle, this stub has no bold, italic, underline or strike-through accessors.
 */
public interface FontStyle extends Style {

    default int getFontColor() {
        return (Integer) DynamicObject.get(this, "fontColor");
    }

    default void setFontColor(int value) {
        DynamicObject.set(this, "fontColor", value);
    }

    default int getFontHeight() {
        return (Integer) DynamicObject.get(this, "fontHeight");
    }

    default void setFontHeight(int value) {
        DynamicObject.set(this, "fontHeight", value);
    }

    default String getFontName() {
        return (String) DynamicObject.get(this, "fontName");
    }

    default void setFontName(String value) {
        DynamicObject.set(this, "fontName", value);
    }

    class Impl extends DynamicObject implements FontStyle {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
