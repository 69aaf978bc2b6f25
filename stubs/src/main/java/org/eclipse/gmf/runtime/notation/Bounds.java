/*
 * Stand-in for the GMF notation model's Bounds (org.eclipse.gmf.runtime.notation; see NotationPackage): the location
 * and size of a node, in the diagram's unit (a width or height of -1: the default size).
 */
package org.eclipse.gmf.runtime.notation;

import org.talend.commons.emf.DynamicObject;

public interface Bounds extends LayoutConstraint {

    default int getX() {
        return (Integer) DynamicObject.get(this, "x");
    }

    default void setX(int value) {
        DynamicObject.set(this, "x", value);
    }

    default int getY() {
        return (Integer) DynamicObject.get(this, "y");
    }

    default void setY(int value) {
        DynamicObject.set(this, "y", value);
    }

    default int getWidth() {
        return (Integer) DynamicObject.get(this, "width");
    }

    default void setWidth(int value) {
        DynamicObject.set(this, "width", value);
    }

    default int getHeight() {
        return (Integer) DynamicObject.get(this, "height");
    }

    default void setHeight(int value) {
        DynamicObject.set(this, "height", value);
    }
}
