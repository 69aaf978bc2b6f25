/* Stand-in for the Talend utils library (org.talend.utils.jobconductor.QuartzConstants): helpers on Quartz names. */
package org.talend.utils.jobconductor;

public final class QuartzConstants {

    private QuartzConstants() {
    }

    /**
     * @return whether the two names are equal (null-safe)
     */
    public static boolean equals(String name1, String name2) {
        return name1 == null ? name2 == null : name1.equals(name2);
    }
}
