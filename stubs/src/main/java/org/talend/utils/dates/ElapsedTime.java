/* Stand-in for the Talend utils library (org.talend.utils.dates.ElapsedTime): whole days between two dates. */
package org.talend.utils.dates;

import java.util.Date;

public final class ElapsedTime {

    private static final long ONE_DAY_MS = 24L * 60 * 60 * 1000;

    private ElapsedTime() {
    }

    /**
     * @return the number of whole days from start to end (negative if end is before start)
     */
    public static long getNbDays(Date start, Date end) {
        return (end.getTime() - start.getTime()) / ONE_DAY_MS;
    }
}
