/*
 * Wraps an EMF ConnectionType of a job as a part, naming it and classifying its connector. The
 * name comes from the UNIQUE_NAME parameter through NodeTypeWrapper.getParameter, with the label
 * as fallback, and getPartName builds on it. hashCode and equals combine that part name with the
 * fields covered by the parent class's common helpers. The static getConnectionType and isTrigger
 * are also used by NodeTypeWrapper to tell trigger links from data flows.
 */
package org.talend.administrator.taskresuming.business;

import org.eclipse.emf.common.util.EList;
import org.talend.administrator.taskresuming.model.JobWrapper;
import org.talend.administrator.taskresuming.model.PART_TYPE;
import org.talend.administrator.taskresuming.model.PartTypeWrapper;
import org.talend.core.model.process.EConnectionType;
import org.talend.designer.core.model.utils.emf.talendfile.ConnectionType;

/**
 * A link between two components of a job. As a part it is named
 * "CONNECTION:connectorName:source:name", the name being its UNIQUE_NAME parameter (its label when there is none),
 * which is also the id the statistics use.
 */
public class ConnectionTypeWrapper extends PartTypeWrapper {

    private ConnectionType connectionType;

    private String name;

    public ConnectionTypeWrapper(ConnectionType connectionType, JobWrapper parentJobWrapper) {
        super(parentJobWrapper);
        this.connectionType = connectionType;
        // Read once here, so later changes to the connection's parameters are not seen by getName
        // or getPartName.
        name = NodeTypeWrapper.getParameter(connectionType.getElementParameter(), "UNIQUE_NAME");
        if (name == null) {
            name = connectionType.getLabel();
        }
    }

    /**
     * @return the kind of link named by the connector ("SUBJOB_OK" is ON_SUBJOB_OK), null for the data flows
     *         the enumeration lacks
     */
    static EConnectionType getConnectionType(ConnectionType connectionType) {
        String connectorName = connectionType.getConnectorName();
        for (EConnectionType type : EConnectionType.values()) {
            // Accepts the exact enum name or the name with "ON_" in front, so connector
            // "SUBJOB_OK" maps to ON_SUBJOB_OK; the first match in declaration order wins.
            if (type.name().equals(connectorName) || type.name().equals("ON_" + connectorName)) {
                return type;
            }
        }
        return null;
    }

    static boolean isTrigger(EConnectionType type) {
        // RUN_IF and every ON_ type count as triggers; null, returned for connectors with no enum
        // match, counts as a data flow.
        return type != null && (type == EConnectionType.RUN_IF || type.name().startsWith("ON_"));
    }

    public EConnectionType getConnectionType() {
        return getConnectionType(connectionType);
    }

    @Override
    public String getPartName() {
        // Example: connector "FLOW", source "tJava_1" and name "row1" give
        // "CONNECTION:FLOW:tJava_1:row1".
        return PART_TYPE.CONNECTION + ":" + getConnectorName() + ":" + getSource() + ":" + name;
    }

    @Override
    public PART_TYPE getPartType() {
        return PART_TYPE.CONNECTION;
    }

    @Override
    public String getUniqueName() {
        return getPartName();
    }

    @Override
    public String getEmfModelUniqueName() {
        return name;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getConnectorName() {
        return connectionType.getConnectorName();
    }

    public String getMetaname() {
        return connectionType.getMetaname();
    }

    public int getOutputId() {
        return connectionType.getOutputId();
    }

    public String getLabel() {
        return connectionType.getLabel();
    }

    public String getSource() {
        return connectionType.getSource();
    }

    public String getTarget() {
        return connectionType.getTarget();
    }

    public int getOffsetLabelX() {
        return connectionType.getOffsetLabelX();
    }

    public int getOffsetLabelY() {
        return connectionType.getOffsetLabelY();
    }

    public EList getElementParameter() {
        return connectionType.getElementParameter();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = commonHashCode(prime, 1);
        // Hashes the shared part fields together with the part name, the same values equals
        // compares, so equal wrappers hash alike.
        return prime * result + getPartName().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ConnectionTypeWrapper other = (ConnectionTypeWrapper) obj;
        // The exact-class check above keeps instances of other PartTypeWrapper classes from ever
        // being equal to a connection.
        return commonEquals(other) && getPartName().equals(other.getPartName());
    }
}
