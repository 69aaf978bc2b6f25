/* Stand-in for the Talend monitoring library (org.talend.monitoring.limits.TotalCpuUsageLimit): the machine's total
 * processor load; the lower the better. */
package org.talend.monitoring.limits;

public class TotalCpuUsageLimit extends CpuRelatedLimit {

    private static final long serialVersionUID = 1L;

    public TotalCpuUsageLimit(Double load) {
        super(load);
    }

    @Override
    public double getRate() {
        return 1 - super.getRate();
    }
}
