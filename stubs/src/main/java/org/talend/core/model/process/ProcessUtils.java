/* Stand-in for the Studio's org.talend.core.model.process.ProcessUtils: what a job returns to its caller. */
package org.talend.core.model.process;

import org.talend.designer.core.model.utils.emf.talendfile.MetadataType;
import org.talend.designer.core.model.utils.emf.talendfile.NodeType;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;

public class ProcessUtils {

    /** The schema of the job's tBufferOutput component (the rows the job hands back), or null. */
    public static MetadataType getOutputMetadata(ProcessType process) {
        for (Object node : process.getNode()) {
            NodeType nodeType = (NodeType) node;
            if ("tBufferOutput".equals(nodeType.getComponentName()) && !nodeType.getMetadata().isEmpty()) {
                return (MetadataType) nodeType.getMetadata().get(0);
            }
        }
        return null;
    }
}
