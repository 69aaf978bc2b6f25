/*
 * Holds one process-wide set of messages keyed by id in insertion order, with every method
 * synchronized on the single instance.
 */
package org.talend.gwttoolkit.server.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.talend.gwttoolkit.client.messages.Mssg;

/**
 * The messages the server keeps for the users (by id, in the order they came).
 */
public class MessagesManager {

    private static final MessagesManager INSTANCE = new MessagesManager();

    private final Map<Long, Mssg> messages = new LinkedHashMap<Long, Mssg>();

    public static MessagesManager getInstance() {
        return INSTANCE;
    }

    public synchronized void put(Mssg mssg) {
        // Putting an id that is already present replaces its message but keeps its original place
        // in the order.
        messages.put(mssg.getId(), mssg);
    }

    public synchronized void remove(long id) {
        messages.remove(id);
    }

    public synchronized List<Mssg> getMessages() {
        // Returns a copy, so callers can iterate over it without holding the lock while other
        // threads add or remove messages.
        return new ArrayList<Mssg>(messages.values());
    }
}
