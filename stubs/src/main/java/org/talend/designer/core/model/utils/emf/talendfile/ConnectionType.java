/*
 * Stand-in for the Studio's EMF model of job files (org.talend.designer.core.model.utils.emf.talendfile),
 * ConnectionType: a link between two components.
 */
package org.talend.designer.core.model.utils.emf.talendfile;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.DynamicObject;

public interface ConnectionType extends EObject {

    default String getConnectorName() {
        return (String) DynamicObject.get(this, "connectorName");
    }

    default void setConnectorName(String value) {
        DynamicObject.set(this, "connectorName", value);
    }

    default String getLabel() {
        return (String) DynamicObject.get(this, "label");
    }

    default void setLabel(String value) {
        DynamicObject.set(this, "label", value);
    }

    default String getMetaname() {
        return (String) DynamicObject.get(this, "metaname");
    }

    default String getSource() {
        return (String) DynamicObject.get(this, "source");
    }

    default void setSource(String value) {
        DynamicObject.set(this, "source", value);
    }

    default String getTarget() {
        return (String) DynamicObject.get(this, "target");
    }

    default void setTarget(String value) {
        DynamicObject.set(this, "target", value);
    }

    default int getOffsetLabelX() {
        return (Integer) DynamicObject.get(this, "offsetLabelX");
    }

    default int getOffsetLabelY() {
        return (Integer) DynamicObject.get(this, "offsetLabelY");
    }

    default int getOutputId() {
        return (Integer) DynamicObject.get(this, "outputId");
    }

    default EList getElementParameter() {
        return DynamicObject.list(this, "elementParameter");
    }

    class Impl extends DynamicObject implements ConnectionType {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
