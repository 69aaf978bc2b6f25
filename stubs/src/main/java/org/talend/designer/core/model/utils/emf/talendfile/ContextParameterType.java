/*
 * Stand-in for the Studio's EMF model of job files (org.talend.designer.core.model.utils.emf.talendfile),
 * ContextParameterType: a context variable (name, type, value).
 */
package org.talend.designer.core.model.utils.emf.talendfile;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.DynamicObject;

public interface ContextParameterType extends EObject {

    String getName();

    void setName(String value);

    String getType();

    void setType(String value);

    String getValue();

    void setValue(String value);

    class Impl extends DynamicObject implements ContextParameterType {
        public Impl(EClass eClass) {
            super(eClass);
        }

        public String getName() {
            return (String) get("name");
        }

        public void setName(String value) {
            set("name", value);
        }

        public String getType() {
            return (String) get("type");
        }

        public void setType(String value) {
            set("type", value);
        }

        public String getValue() {
            return (String) get("value");
        }

        public void setValue(String value) {
            set("value", value);
        }
    }
}
