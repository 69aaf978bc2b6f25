/*
 * Copies operation statistics from the SOA manager's server model into the GWT client
 * OperationStats, two classes that share a simple name and are told apart by full package name.
 * The list form maps each element through the single-item form. The single form passes the service
 * and operation names to the constructor and copies the five counters by setter.
 */
package org.talend.gwtadministrator.server.soamanager.view;

import java.util.ArrayList;
import java.util.List;

import org.talend.soamanager.model.OperationStats;

public class OperationStatsMapping {

    /**
     * Returns a new list of the same length and order; an empty input gives an empty list.
     */
    public static List<org.talend.gwtadministrator.client.soamanager.model.OperationStats> convert(
            List<OperationStats> toConvert) {
        List<org.talend.gwtadministrator.client.soamanager.model.OperationStats> toReturn = new ArrayList<org.talend.gwtadministrator.client.soamanager.model.OperationStats>();
        for (OperationStats current : toConvert) {
            toReturn.add(convert(current));
        }
        return toReturn;
    }

    public static org.talend.gwtadministrator.client.soamanager.model.OperationStats convert(OperationStats toConvert) {
        org.talend.gwtadministrator.client.soamanager.model.OperationStats toReturn = new org.talend.gwtadministrator.client.soamanager.model.OperationStats(
                toConvert.getServiceName(), toConvert.getOperationName());
        toReturn.setRejected(toConvert.getRejected());
        toReturn.setRemoveFromQueue(toConvert.getRemoveFromQueue());
        toReturn.setRequests(toConvert.getRequests());
        toReturn.setPoolSize(toConvert.getPoolSize());
        toReturn.setQueueSize(toConvert.getQueueSize());
        return toReturn;
    }
}
