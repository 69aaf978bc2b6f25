/* Stand-in for the Talend monitoring library (org.talend.monitoring.limits.FreePhysicalMemLimit): the machine's free
 * physical memory in bytes, rated against its total memory. */
package org.talend.monitoring.limits;

public class FreePhysicalMemLimit extends WeightedLimit<Long> {

    private static final long serialVersionUID = 1L;

    public FreePhysicalMemLimit(Long free, long total) {
        super(free, total, 2);
    }
}
