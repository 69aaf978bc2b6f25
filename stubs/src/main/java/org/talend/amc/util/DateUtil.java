/* Stand-in for the Activity Monitoring Console library (org.talend.amc): the date pattern the charts show the
 * dates of the monitoring database with (dashboard.conf.sourceDatePattern). */
package org.talend.amc.util;

import java.text.SimpleDateFormat;

public class DateUtil {

    private static DateUtil instance = new DateUtil("yyyy-MM-dd HH:mm:ss");

    private final String pattern;

    private DateUtil(String pattern) {
        this.pattern = pattern;
    }

    /** Sets the pattern when one is given, and returns the instance. */
    public static synchronized DateUtil getInstance(String pattern) {
        if (pattern != null && pattern.length() > 0 && !pattern.equals(instance.pattern)) {
            instance = new DateUtil(pattern);
        }
        return instance;
    }

    public static synchronized DateUtil getInstance() {
        return instance;
    }

    public SimpleDateFormat getFormat() {
        return new SimpleDateFormat(pattern);
    }
}
