/*
 * Stand-in for the Studio's EMF model of job files (org.talend.designer.core.model.utils.emf.talendfile),
 * ColumnType: a column of a schema.
 */
package org.talend.designer.core.model.utils.emf.talendfile;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.DynamicObject;

/**
 * Holds only name and type; the Studio's column also has length and precision.
 */
public interface ColumnType extends EObject {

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

    class Impl extends DynamicObject implements ColumnType {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
