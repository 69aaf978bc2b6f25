package org.talend.gwttoolkit.client.utils;

import com.google.gwt.user.client.Timer;

import org.talend.gwttoolkit.client.module.Loadable;

/**
 * Reloads a view once the period has passed after {@link #schedule()}; while the view is not active the reload waits
 * for the next period.
 */
public class AsyncCallbackScheduler {

    /**
     * In ms, waited once per schedule() call.
     */
    private final int period;

    private final Timer timer;

    public AsyncCallbackScheduler(final Loadable loadable, int period) {
        this.period = period;
        this.timer = new Timer() {

            @Override
            public void run() {
                if (isActive()) {
                    // Loads once; the next reload needs another schedule().
                    loadable.load();
                } else {
                    // An inactive view is not reloaded; the check comes again after a full period.
                    AsyncCallbackScheduler.this.schedule();
                }
            }
        };
    }

    protected boolean isActive() {
        // Always true here, so the reload never waits; subclasses narrow it.
        return true;
    }

    public void schedule() {
        timer.schedule(period);
    }
}
