/*
 * Stand-in for the Studio's EMF model of job files (org.talend.designer.core.model.utils.emf.talendfile),
 * MetadataType: a schema of a component.
 */
package org.talend.designer.core.model.utils.emf.talendfile;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.DynamicObject;

public interface MetadataType extends EObject {

    default String getName() {
        return (String) DynamicObject.get(this, "name");
    }

    default void setName(String value) {
        DynamicObject.set(this, "name", value);
    }

    default String getConnector() {
        return (String) DynamicObject.get(this, "connector");
    }

    default void setConnector(String value) {
        DynamicObject.set(this, "connector", value);
    }

    default EList getColumn() {
        return DynamicObject.list(this, "column");
    }

    class Impl extends DynamicObject implements MetadataType {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
