/* Stand-in for the Talend commons library (org.talend.commons.utils.time.TimeMeasure): logs (debug level) the time
   between begin and the steps and end of a named measure, while measureActive is set. */
package org.talend.commons.utils.time;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public final class TimeMeasure {

    private static Logger log = Logger.getLogger(TimeMeasure.class);

    public static boolean measureActive = true;

    private static final Map<String, Long> STARTS = new HashMap<String, Long>();

    private TimeMeasure() {
    }

    public static synchronized void begin(String id) {
        if (measureActive) {
            STARTS.put(id, System.currentTimeMillis());
        }
    }

    public static synchronized void step(String id, String stepName) {
        Long start = STARTS.get(id);
        if (measureActive && start != null) {
            log.debug(id + " / " + stepName + ": " + (System.currentTimeMillis() - start) + " ms");
        }
    }

    public static synchronized void end(String id) {
        Long start = STARTS.remove(id);
        if (measureActive && start != null) {
            log.debug(id + ": " + (System.currentTimeMillis() - start) + " ms");
        }
    }
}
