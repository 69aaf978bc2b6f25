/* Stand-in for the Talend monitoring library (org.talend.monitoring.limits.CpuRelatedLimit): a processor load figure,
 * as a fraction of the machine's processing time (0 to 1). */
package org.talend.monitoring.limits;

public abstract class CpuRelatedLimit extends WeightedLimit<Double> {

    private static final long serialVersionUID = 1L;

    protected CpuRelatedLimit(Double load) {
        super(load, 1, 3);
    }
}
