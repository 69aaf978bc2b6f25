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

    String getConnectorName();

    void setConnectorName(String value);

    String getLabel();

    void setLabel(String value);

    String getSource();

    void setSource(String value);

    String getTarget();

    void setTarget(String value);

    EList getElementParameter();

    class Impl extends DynamicObject implements ConnectionType {
        public Impl(EClass eClass) {
            super(eClass);
        }

        public String getConnectorName() {
            return (String) get("connectorName");
        }

        public void setConnectorName(String value) {
            set("connectorName", value);
        }

        public String getLabel() {
            return (String) get("label");
        }

        public void setLabel(String value) {
            set("label", value);
        }

        public String getSource() {
            return (String) get("source");
        }

        public void setSource(String value) {
            set("source", value);
        }

        public String getTarget() {
            return (String) get("target");
        }

        public void setTarget(String value) {
            set("target", value);
        }

        public EList getElementParameter() {
            return list("elementParameter");
        }
    }
}
