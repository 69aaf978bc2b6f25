/* Stand-in for the Talend monitoring library (org.talend.monitoring.limits.ServerInformation): the figures of a job
 * server machine (processors, processor load, memory, swap, disks) as its monitoring port reported them, or the
 * failure to reach that port. */
package org.talend.monitoring.limits;

import java.io.File;
import java.io.Serializable;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ServerInformation implements IServerInformation, Serializable {

    private static final long serialVersionUID = 1L;

    private final String idRootServer;

    private final String errorMessage;

    private String osName;

    private String osVersion;

    private NbCPULimit nbCPULimit;

    private TotalCpuUsageLimit totalCpuUsageLimit;

    private FreePhysicalMemLimit freePhysicalMemLimit;

    private FreeSwapMemLimit freeSwapMemLimit;

    private List<FreeDiskSpaceLimit> freeDiskSpaceLimits;

    private ServerInformation(String idRootServer, String errorMessage) {
        this.idRootServer = idRootServer;
        this.errorMessage = errorMessage;
    }

    /**
     * @return the figures of the machine this code runs on, as the server with the given id reports them
     */
    @SuppressWarnings("deprecation")
    public static ServerInformation ofThisMachine(String idRootServer) {
        com.sun.management.OperatingSystemMXBean os = (com.sun.management.OperatingSystemMXBean) ManagementFactory
                .getOperatingSystemMXBean();
        ServerInformation info = new ServerInformation(idRootServer, null);
        info.osName = os.getName();
        info.osVersion = os.getVersion();
        info.nbCPULimit = new NbCPULimit(os.getAvailableProcessors());
        info.totalCpuUsageLimit = new TotalCpuUsageLimit(os.getSystemCpuLoad());
        info.freePhysicalMemLimit = new FreePhysicalMemLimit(os.getFreePhysicalMemorySize(), os
                .getTotalPhysicalMemorySize());
        info.freeSwapMemLimit = new FreeSwapMemLimit(os.getFreeSwapSpaceSize(), os.getTotalSwapSpaceSize());
        info.freeDiskSpaceLimits = new ArrayList<FreeDiskSpaceLimit>();
        for (File root : File.listRoots()) {
            info.freeDiskSpaceLimits.add(new FreeDiskSpaceLimit(root.getPath(), root.getUsableSpace() / 1024, root
                    .getTotalSpace() / 1024));
        }
        return info;
    }

    /**
     * @return the information of a server whose monitoring port could not be read
     */
    public static ServerInformation unreachable(String errorMessage) {
        return new ServerInformation(null, errorMessage);
    }

    public boolean isBeanAccessible() {
        return errorMessage == null;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getIdRootServer() {
        if (!isBeanAccessible()) {
            throw new IllegalStateException(errorMessage);
        }
        return idRootServer;
    }

    public List<WeightedLimit<?>> getAllLimits() {
        List<WeightedLimit<?>> limits = new ArrayList<WeightedLimit<?>>();
        if (isBeanAccessible()) {
            limits.addAll(Arrays.<WeightedLimit<?>> asList(nbCPULimit, totalCpuUsageLimit, freePhysicalMemLimit,
                    freeSwapMemLimit));
            limits.addAll(freeDiskSpaceLimits);
        }
        return limits;
    }

    public String getOsName() {
        return osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public NbCPULimit getNbCPULimit() {
        return nbCPULimit;
    }

    public TotalCpuUsageLimit getTotalCpuUsageLimit() {
        return totalCpuUsageLimit;
    }

    public FreePhysicalMemLimit getFreePhysicalMemLimit() {
        return freePhysicalMemLimit;
    }

    public FreeSwapMemLimit getFreeSwapMemLimit() {
        return freeSwapMemLimit;
    }

    public List<FreeDiskSpaceLimit> getFreeDiskSpaceLimits() {
        return freeDiskSpaceLimits;
    }
}
