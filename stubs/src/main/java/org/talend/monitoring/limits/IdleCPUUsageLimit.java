/* Stand-in for the Talend monitoring library (org.talend.monitoring.limits.IdleCPUUsageLimit): the machine's idle
 * processor time; the higher the better. */
package org.talend.monitoring.limits;

public class IdleCPUUsageLimit extends CpuRelatedLimit {

    private static final long serialVersionUID = 1L;

    public IdleCPUUsageLimit(Double idle) {
        super(idle);
    }
}
