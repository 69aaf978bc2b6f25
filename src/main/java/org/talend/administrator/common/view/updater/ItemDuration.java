/*
 * Pairs an item with its Duration so that a loader can return both in one list; both fields are
 * set in the constructor and have no setters.
 */
package org.talend.administrator.common.view.updater;

import org.talend.administrator.common.util.date.Duration;

public class ItemDuration<T> {
    T item;
    
    Duration duration;

    /**
     * @param item
     * @param duration
     */
    public ItemDuration(T item, Duration duration) {
        super();
        this.item = item;
        this.duration = duration;
    }

    public T getItem() {
        return item;
    }

    public Duration getDuration() {
        return duration;
    }
    
}
