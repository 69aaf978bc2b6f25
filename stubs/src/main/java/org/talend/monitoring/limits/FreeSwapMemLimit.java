/* Stand-in for the Talend monitoring library (org.talend.monitoring.limits.FreeSwapMemLimit): the machine's free swap
 * space in bytes, rated against its total swap space. */
package org.talend.monitoring.limits;

public class FreeSwapMemLimit extends WeightedLimit<Long> {

    private static final long serialVersionUID = 1L;

    public FreeSwapMemLimit(Long free, long total) {
        super(free, total, 1);
    }
}
