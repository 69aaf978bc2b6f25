/* Stand-in for the Talend monitoring library (org.talend.monitoring.limits.NiceCpuUsageLimit): the machine's processor
 * time spent on low-priority processes; the lower the better. */
package org.talend.monitoring.limits;

public class NiceCpuUsageLimit extends CpuRelatedLimit {

    private static final long serialVersionUID = 1L;

    public NiceCpuUsageLimit(Double load) {
        super(load);
    }

    @Override
    public double getRate() {
        return 1 - super.getRate();
    }
}
