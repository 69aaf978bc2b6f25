/*
 * Stand-in for the Studio's EMF model of job files (org.talend.designer.core.model.utils.emf.talendfile),
 * ProcessType: the job kept in a .item file: contexts, nodes, connections, parameters and
 * screenshots.
 */
package org.talend.designer.core.model.utils.emf.talendfile;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.DynamicObject;

public interface ProcessType extends EObject {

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

    default byte[] getScreenshot() {
        return (byte[]) DynamicObject.get(this, "screenshot");
    }

    /** The screenshots of the job by name (PNG data). */
    default EMap getScreenshots() {
        return (EMap) DynamicObject.get(this, "screenshots");
    }

    class Impl extends DynamicObject implements ProcessType {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
