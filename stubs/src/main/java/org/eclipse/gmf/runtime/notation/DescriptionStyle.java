/*
 * Stand-in for the GMF notation model's DescriptionStyle (org.eclipse.gmf.runtime.notation; see NotationPackage):
 * the description of a view.
 */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.ecore.EClass;
import org.talend.commons.emf.DynamicObject;

public interface DescriptionStyle extends Style {

    default String getDescription() {
        return (String) DynamicObject.get(this, "description");
    }

    default void setDescription(String value) {
        DynamicObject.set(this, "description", value);
    }

    class Impl extends DynamicObject implements DescriptionStyle {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
