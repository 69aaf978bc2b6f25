package org.talend.gwttoolkit.client.utils;

import com.google.gwt.user.client.Timer;

import org.talend.gwttoolkit.client.module.Loadable;

/**
 * Reloads a view every period (in ms) between {@link #start()} and {@link #stop()}.
 */
public class RefreshHelper {

    private final int period;

    private final Timer timer;

    public RefreshHelper(int period, final Loadable loadable) {
        // In ms.
        this.period = period;
        this.timer = new Timer() {

            @Override
            public void run() {
                loadable.load();
            }
        };
    }

    public void start() {
        // The first reload comes one period after start, not at start. Calling start again
        // reschedules the same timer.
        timer.scheduleRepeating(period);
    }

    public void stop() {
        // Stops further reloads; start can run them again.
        timer.cancel();
    }
}
