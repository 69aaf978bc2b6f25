/*
 * Stand-in for the Studio's EMF model of job files (org.talend.designer.core.model.utils.emf.talendfile),
 * ElementParameterType: a parameter of a job or component (name, field kind, value).
 */
package org.talend.designer.core.model.utils.emf.talendfile;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.DynamicObject;

public interface ElementParameterType extends EObject {

    String getName();

    void setName(String value);

    String getField();

    void setField(String value);

    String getValue();

    void setValue(String value);

    class Impl extends DynamicObject implements ElementParameterType {
        public Impl(EClass eClass) {
            super(eClass);
        }

        public String getName() {
            return (String) get("name");
        }

        public void setName(String value) {
            set("name", value);
        }

        public String getField() {
            return (String) get("field");
        }

        public void setField(String value) {
            set("field", value);
        }

        public String getValue() {
            return (String) get("value");
        }

        public void setValue(String value) {
            set("value", value);
        }
    }
}
