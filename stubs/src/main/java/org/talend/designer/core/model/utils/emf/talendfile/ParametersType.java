/*
 * Stand-in for the Studio's EMF model of job files (org.talend.designer.core.model.utils.emf.talendfile),
 * ParametersType: the parameters of a job.
 */
package org.talend.designer.core.model.utils.emf.talendfile;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.DynamicObject;

public interface ParametersType extends EObject {

    default EList getElementParameter() {
        return DynamicObject.list(this, "elementParameter");
    }

    class Impl extends DynamicObject implements ParametersType {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
