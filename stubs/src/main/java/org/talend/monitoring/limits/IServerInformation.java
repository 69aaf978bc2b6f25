/* Stand-in for the Talend monitoring library (org.talend.monitoring.limits.IServerInformation): the figures known of a
 * job server machine. */
package org.talend.monitoring.limits;

import java.util.List;

public interface IServerInformation {

    String getOsName();

    String getOsVersion();

    NbCPULimit getNbCPULimit();

    TotalCpuUsageLimit getTotalCpuUsageLimit();

    FreePhysicalMemLimit getFreePhysicalMemLimit();

    FreeSwapMemLimit getFreeSwapMemLimit();

    List<FreeDiskSpaceLimit> getFreeDiskSpaceLimits();
}
