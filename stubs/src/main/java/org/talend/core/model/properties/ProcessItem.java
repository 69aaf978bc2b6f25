/*
 * Stand-in for the Studio's EMF model org.talend.core.model.properties.ProcessItem: a job, whose process is kept in
 * the .item file beside its .properties.
 */
package org.talend.core.model.properties;

import org.eclipse.emf.ecore.EClass;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;

public interface ProcessItem extends Item {

    ProcessType getProcess();

    void setProcess(ProcessType value);

    class Impl extends AbstractItem implements ProcessItem {
        public Impl(EClass eClass) {
            super(eClass);
        }

        public ProcessType getProcess() {
            return (ProcessType) get("process");
        }

        public void setProcess(ProcessType value) {
            set("process", value);
        }
    }
}
