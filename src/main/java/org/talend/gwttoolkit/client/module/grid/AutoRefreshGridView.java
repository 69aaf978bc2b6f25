/*
 * Reloads a GridView on a repeating timer, but only on ticks when its grid is attached and
 * visible. The timer is scheduled in the constructor with the period from getRefreshPeriod. An
 * override of that method therefore runs before the subclass fields are set and cannot rely on
 * them.
 */
package org.talend.gwttoolkit.client.module.grid;

import com.google.gwt.user.client.Timer;
import com.google.web.bindery.event.shared.EventBus;

import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

/**
 * A GridView that reloads itself every refresh period while it is shown.
 */
public abstract class AutoRefreshGridView<T, S extends GridService<T>> extends GridView<T, S> {

    /**
     * Read by the RPC proxy built in GridView.initGridLoader to decide whether to log. It is reset
     * in finally, so it only covers what load does before returning.
     */
    private boolean autoRefreshAction;

    public AutoRefreshGridView(EventBus eventBus, S service) {
        this(eventBus, service, null);
    }

    public AutoRefreshGridView(EventBus eventBus, S service, AbstractSubModule subModule) {
        super(eventBus, service, subModule);
        new Timer() {

            @Override
            public void run() {
                // isVisible(true) checks the parents too, so a grid inside a hidden container
                // skips the tick instead of reloading.
                if (getGrid().isAttached() && getGrid().isVisible(true)) {
                    autoRefreshAction = true;
                    try {
                        load();
                    } finally {
                        autoRefreshAction = false;
                    }
                }
            }
        }.scheduleRepeating(getRefreshPeriod());
    }

    /**
     * @return the time between two reloads, in milliseconds
     */
    public int getRefreshPeriod() {
        return 30000;
    }

    @Override
    public boolean isAutoRefreshAction() {
        return autoRefreshAction;
    }
}
