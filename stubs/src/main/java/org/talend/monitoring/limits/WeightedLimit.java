/* Stand-in for the Talend monitoring library (org.talend.monitoring.limits.WeightedLimit): one figure of a job server
 * machine, with how well it suits running one more job (its rate, from 0 to 1) and the weight of that rate in the
 * machine's rating. */
package org.talend.monitoring.limits;

import java.io.Serializable;

public abstract class WeightedLimit<T extends Number> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final T currentvalue;

    private final double maxValue;

    private final double weight;

    protected WeightedLimit(T currentvalue, double maxValue, double weight) {
        this.currentvalue = currentvalue;
        this.maxValue = maxValue;
        this.weight = weight;
    }

    public T getCurrentvalue() {
        return currentvalue;
    }

    public boolean isValidValue() {
        return currentvalue != null && currentvalue.doubleValue() >= 0;
    }

    public double getWeight() {
        return weight;
    }

    /**
     * @return the share of the maximum value the current value is (0 if there is no maximum)
     */
    public double getRate() {
        return maxValue > 0 ? Math.min(1, currentvalue.doubleValue() / maxValue) : 0;
    }
}
