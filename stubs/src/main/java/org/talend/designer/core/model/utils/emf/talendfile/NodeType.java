/*
 * Stand-in for the Studio's EMF model of job files (org.talend.designer.core.model.utils.emf.talendfile), NodeType:
 * a component of the job.
 */
package org.talend.designer.core.model.utils.emf.talendfile;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.DynamicObject;

public interface NodeType extends EObject {

    default String getComponentName() {
        return (String) DynamicObject.get(this, "componentName");
    }

    default void setComponentName(String value) {
        DynamicObject.set(this, "componentName", value);
    }

    default int getPosX() {
        return (Integer) DynamicObject.get(this, "posX");
    }

    default int getPosY() {
        return (Integer) DynamicObject.get(this, "posY");
    }

    default int getSizeX() {
        return (Integer) DynamicObject.get(this, "sizeX");
    }

    default int getSizeY() {
        return (Integer) DynamicObject.get(this, "sizeY");
    }

    default int getOffsetLabelX() {
        return (Integer) DynamicObject.get(this, "offsetLabelX");
    }

    default int getOffsetLabelY() {
        return (Integer) DynamicObject.get(this, "offsetLabelY");
    }

    default EList getElementParameter() {
        return DynamicObject.list(this, "elementParameter");
    }

    default EList getMetadata() {
        return DynamicObject.list(this, "metadata");
    }

    class Impl extends DynamicObject implements NodeType {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
