/*
 * Stand-in for the Studio's EMF model of job files (org.talend.designer.core.model.utils.emf.talendfile),
 * ElementParameterType: a parameter of a job or component (name, field kind, value).
 */
package org.talend.designer.core.model.utils.emf.talendfile;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.DynamicObject;

public interface ElementParameterType extends EObject {

    default String getName() {
        return (String) DynamicObject.get(this, "name");
    }

    default void setName(String value) {
        DynamicObject.set(this, "name", value);
    }

    default String getField() {
        return (String) DynamicObject.get(this, "field");
    }

    default void setField(String value) {
        DynamicObject.set(this, "field", value);
    }

    default String getValue() {
        return (String) DynamicObject.get(this, "value");
    }

    default void setValue(String value) {
        DynamicObject.set(this, "value", value);
    }

    class Impl extends DynamicObject implements ElementParameterType {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
