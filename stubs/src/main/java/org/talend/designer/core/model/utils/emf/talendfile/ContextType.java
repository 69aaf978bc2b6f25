/*
 * Stand-in for the Studio's EMF model of job files (org.talend.designer.core.model.utils.emf.talendfile),
 * ContextType: a named context of a job and its parameters.
 */
package org.talend.designer.core.model.utils.emf.talendfile;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.DynamicObject;

public interface ContextType extends EObject {

    String getName();

    void setName(String value);

    EList getContextParameter();

    class Impl extends DynamicObject implements ContextType {
        public Impl(EClass eClass) {
            super(eClass);
        }

        public String getName() {
            return (String) get("name");
        }

        public void setName(String value) {
            set("name", value);
        }

        public EList getContextParameter() {
            return list("contextParameter");
        }
    }
}
