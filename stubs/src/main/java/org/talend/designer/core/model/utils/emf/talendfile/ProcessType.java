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

    String getDefaultContext();

    void setDefaultContext(String value);

    EList getContext();

    EList getNode();

    EList getConnection();

    ParametersType getParameters();

    void setParameters(ParametersType value);

    class Impl extends DynamicObject implements ProcessType {
        public Impl(EClass eClass) {
            super(eClass);
        }

        public String getDefaultContext() {
            return (String) get("defaultContext");
        }

        public void setDefaultContext(String value) {
            set("defaultContext", value);
        }

        public EList getContext() {
            return list("context");
        }

        public EList getNode() {
            return list("node");
        }

        public EList getConnection() {
            return list("connection");
        }

        public ParametersType getParameters() {
            return (ParametersType) get("parameters");
        }

        public void setParameters(ParametersType value) {
            set("parameters", value);
        }
    }
}
