/* Stand-in for the Talend monitoring library (org.talend.monitoring.limits.NbCPULimit): the machine's number of
 * processors; the more the better (rated against 16). */
package org.talend.monitoring.limits;

public class NbCPULimit extends WeightedLimit<Integer> {

    private static final long serialVersionUID = 1L;

    public NbCPULimit(Integer nbCpus) {
        super(nbCpus, 16, 1);
    }
}
