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

    String getComponentName();

    void setComponentName(String value);

    EList getElementParameter();

    EList getMetadata();

    class Impl extends DynamicObject implements NodeType {
        public Impl(EClass eClass) {
            super(eClass);
        }

        public String getComponentName() {
            return (String) get("componentName");
        }

        public void setComponentName(String value) {
            set("componentName", value);
        }

        public EList getElementParameter() {
            return list("elementParameter");
        }

        public EList getMetadata() {
            return list("metadata");
        }
    }
}
