/*
 * Stand-in for the Studio's EMF model of job files (org.talend.designer.core.model.utils.emf.talendfile),
 * ProcessType: the job kept in a .item file: contexts, nodes, connections and parameters.
 */
package org.talend.designer.core.model.utils.emf.talendfile;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.DynamicObject;

public interface ProcessType extends EObject {

    default String getDefaultContext() {
        return (String) DynamicObject.get(this, "defaultContext");
    }

    default void setDefaultContext(String value) {
        DynamicObject.set(this, "defaultContext", value);
    }

    default EList getContext() {
        return DynamicObject.list(this, "context");
    }

    default EList getNode() {
        return DynamicObject.list(this, "node");
    }

    default EList getConnection() {
        return DynamicObject.list(this, "connection");
    }

    default ParametersType getParameters() {
        return (ParametersType) DynamicObject.get(this, "parameters");
    }

    default void setParameters(ParametersType value) {
        DynamicObject.set(this, "parameters", value);
    }

    class Impl extends DynamicObject implements ProcessType {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
