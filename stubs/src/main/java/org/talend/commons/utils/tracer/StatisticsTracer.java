/* Stand-in for the Talend commons library (org.talend.commons.utils.tracer.StatisticsTracer): named timers that
   count the timed runs and their durations and log the figures (every moduloPrint runs, or on print()). */
package org.talend.commons.utils.tracer;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class StatisticsTracer {

    private static Logger log = Logger.getLogger(StatisticsTracer.class);

    private static final Map<String, StatisticsTracer> TRACERS = new HashMap<String, StatisticsTracer>();

    private final String id;

    private final ThreadLocal<Long> start = new ThreadLocal<Long>();

    private int moduloPrint;

    private long count;

    private long totalMs;

    private long lastMs;

    private long maxMs;

    private StatisticsTracer(String id) {
        this.id = id;
    }

    public static synchronized StatisticsTracer getTracer(String id) {
        StatisticsTracer tracer = TRACERS.get(id);
        if (tracer == null) {
            tracer = new StatisticsTracer(id);
            TRACERS.put(id, tracer);
        }
        return tracer;
    }

    public static synchronized void removeTracer(String id) {
        TRACERS.remove(id);
    }

    public void setModuloPrint(int moduloPrint) {
        this.moduloPrint = moduloPrint;
    }

    public void start() {
        start.set(System.currentTimeMillis());
    }

    public void stop() {
        Long begin = start.get();
        if (begin == null) {
            return;
        }
        boolean print;
        synchronized (this) {
            lastMs = System.currentTimeMillis() - begin;
            totalMs += lastMs;
            maxMs = Math.max(maxMs, lastMs);
            count++;
            print = moduloPrint > 0 && count % moduloPrint == 0;
        }
        if (print) {
            print();
        }
    }

    public synchronized void print() {
        log.info(id + ": count=" + count + ", last=" + lastMs + " ms, average=" + (count == 0 ? 0 : totalMs / count)
                + " ms, max=" + maxMs + " ms");
    }
}
