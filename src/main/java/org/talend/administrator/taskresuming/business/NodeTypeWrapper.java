/*
 * Wraps an EMF NodeType of a job as a part, named by its UNIQUE_NAME parameter, which is read once
 * at construction. Parameter getters search the node's element parameters by name. isSubjobStart
 * scans the parent job's connections and uses ConnectionTypeWrapper's classification to spot
 * incoming data flows. A second constructor builds a lookup key from a name alone, so equality and
 * hashing depend only on the shared part fields and the unique name.
 */
package org.talend.administrator.taskresuming.business;

import org.eclipse.emf.common.util.EList;
import org.talend.administrator.taskresuming.model.JobWrapper;
import org.talend.administrator.taskresuming.model.PART_TYPE;
import org.talend.administrator.taskresuming.model.PartTypeWrapper;
import org.talend.designer.core.model.utils.emf.talendfile.ConnectionType;
import org.talend.designer.core.model.utils.emf.talendfile.ElementParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.NodeType;

/**
 * A component of a job, named by its UNIQUE_NAME parameter ("NODE:tJava_1" as a part).
 */
public class NodeTypeWrapper extends PartTypeWrapper {

    private NodeType nodeType;

    private String uniqueName;

    public NodeTypeWrapper(NodeType nodeType, JobWrapper parentJobWrapper) {
        super(parentJobWrapper);
        this.nodeType = nodeType;
        this.uniqueName = getParameter("UNIQUE_NAME");
    }

    /**
     * A key to look up the node of the given unique name in the given job.
     */
    public NodeTypeWrapper(String uniqueName, JobWrapper parentJobWrapper) {
        // nodeType stays null here, so only equality, hashing and the name getters work on such a
        // key; the parameter, size, position, tRunJob and subjob-start methods dereference
        // nodeType.
        super(parentJobWrapper);
        this.uniqueName = uniqueName;
    }

    /**
     * @return the value of the parameter of that name, null if there is none
     */
    static String getParameter(EList elementParameters, String name) {
        // Linear scan that returns the first parameter with that name; a later duplicate is never
        // reached, and a parameter whose value is null also yields null.
        for (int i = 0; i < elementParameters.size(); i++) {
            ElementParameterType parameter = (ElementParameterType) elementParameters.get(i);
            if (name.equals(parameter.getName())) {
                return parameter.getValue();
            }
        }
        return null;
    }

    private String getParameter(String name) {
        return getParameter(nodeType.getElementParameter(), name);
    }

    @Override
    public String getPartName() {
        return PART_TYPE.NODE + ":" + uniqueName;
    }

    @Override
    public PART_TYPE getPartType() {
        return PART_TYPE.NODE;
    }

    @Override
    public String getUniqueName() {
        return getPartName();
    }

    @Override
    public String getName() {
        return uniqueName;
    }

    public String getParameterUniqueName() {
        return uniqueName;
    }

    @Override
    public boolean isTRunJob() {
        // Calling equals on the literal makes a null component name give false.
        return "tRunJob".equals(nodeType.getComponentName());
    }

    /**
     * @return true when no data flow (only triggers) comes into this component
     */
    public boolean isSubjobStart() {
        EList connections = parentJobWrapper.getProcess().getConnection();
        for (int i = 0; i < connections.size(); i++) {
            ConnectionType connection = (ConnectionType) connections.get(i);
            // A link whose target is this component and is not a trigger ends the search: for
            // example, a FLOW link into tLogRow_1 makes it no subjob start. Connectors unknown to
            // EConnectionType also count as data flows here. A component with no incoming links,
            // or only trigger links, stays a start.
            if (uniqueName.equals(connection.getTarget())
                    && !ConnectionTypeWrapper.isTrigger(ConnectionTypeWrapper.getConnectionType(connection))) {
                return false;
            }
        }
        return true;
    }

    public String getParameterJobId() {
        return getParameter("PROCESS:PROCESS_TYPE_PROCESS");
    }

    public String getParameterJobVersion() {
        return getParameter("PROCESS:PROCESS_TYPE_VERSION");
    }

    public String getParameterJobContext() {
        return getParameter("PROCESS:PROCESS_TYPE_CONTEXT");
    }

    public String getParemeterJobNameTarget() {
        return getParameter("PROCESS");
    }

    public int getPosX() {
        return nodeType.getPosX();
    }

    public int getPosY() {
        return nodeType.getPosY();
    }

    public int getSizeX() {
        return nodeType.getSizeX();
    }

    public int getSizeY() {
        return nodeType.getSizeY();
    }

    public int getOffsetLabelX() {
        return nodeType.getOffsetLabelX();
    }

    public int getOffsetLabelY() {
        return nodeType.getOffsetLabelY();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = commonHashCode(prime, 1);
        return prime * result + ((uniqueName == null) ? 0 : uniqueName.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        NodeTypeWrapper other = (NodeTypeWrapper) obj;
        // Same rule as hashCode: shared part fields plus the unique name, where two null names are
        // equal.
        return commonEquals(other) && (uniqueName == null ? other.uniqueName == null : uniqueName.equals(other.uniqueName));
    }
}
