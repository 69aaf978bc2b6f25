/* Stand-in for the Talend monitoring library (org.talend.monitoring.limits.FreeDiskSpaceLimit): the free space of one
 * volume of the machine in KB, rated against the volume's size. */
package org.talend.monitoring.limits;

public class FreeDiskSpaceLimit extends WeightedLimit<Long> {

    private static final long serialVersionUID = 1L;

    private final String volume;

    public FreeDiskSpaceLimit(String volume, Long freeKB, long totalKB) {
        super(freeKB, totalKB, 1);
        this.volume = volume;
    }

    public String getVolume() {
        return volume;
    }
}
