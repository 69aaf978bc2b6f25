/*
 * Provides one lazily created ModifiedItemsManager for AsynchronousEventMessage items, registered
 * under the name "AsynchronousTaskEvent".
 */
package org.talend.administrator.scheduler.business.task;

import org.talend.administrator.common.view.updater.ModifiedItemsManager;
import org.talend.gwttoolkit.client.custom.events.AsynchronousEventMessage;

public final class AsynchronousEventManager extends ModifiedItemsManager<AsynchronousEventMessage> {

    private static AsynchronousEventManager instance;

    /**
     * Synchronized so two threads making the first call at once cannot create two instances.
     */
    public static synchronized AsynchronousEventManager getInstance() {
        if (instance == null) {
            instance = new AsynchronousEventManager();
        }
        return instance;
    }

    private AsynchronousEventManager() {
        super("AsynchronousTaskEvent");
    }

}
