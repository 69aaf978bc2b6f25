/*
 * Stand-in for the Studio's EMF model org.talend.core.model.properties.ProcessItem: a job, whose process is kept in
 * the .item file beside its .properties.
 */
package org.talend.core.model.properties;

import org.eclipse.emf.ecore.EClass;
import org.talend.commons.emf.DynamicObject;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;

public interface ProcessItem extends Item {

    default ProcessType getProcess() {
        return (ProcessType) DynamicObject.get(this, "process");
    }

    default void setProcess(ProcessType value) {
        DynamicObject.set(this, "process", value);
    }

    class Impl extends DynamicObject implements ProcessItem {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
