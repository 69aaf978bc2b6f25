/*
 * Stand-in for the Studio's EMF model of job files (org.talend.designer.core.model.utils.emf.talendfile),
 * ContextParameterType: a context variable (name, type, value).
 */
package org.talend.designer.core.model.utils.emf.talendfile;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.DynamicObject;

public interface ContextParameterType extends EObject {

    default String getName() {
        return (String) DynamicObject.get(this, "name");
    }

    default void setName(String value) {
        DynamicObject.set(this, "name", value);
    }

    default String getType() {
        return (String) DynamicObject.get(this, "type");
    }

    default void setType(String value) {
        DynamicObject.set(this, "type", value);
    }

    default String getValue() {
        return (String) DynamicObject.get(this, "value");
    }

    default void setValue(String value) {
        DynamicObject.set(this, "value", value);
    }

    class Impl extends DynamicObject implements ContextParameterType {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
