/*
 * Keeps, per plan request id, a collection of IPlanListener callbacks and dispatches each
 * PlanEvent to those registered under its id. A lazily created shared instance holds the map,
 * guarded by the map's own monitor. Each id's collection is also locked on its own while it is
 * changed or copied. notifyEvent copies the collection under that lock and then calls the
 * listeners from the copy. The calls are bracketed by lock and unlock of the static notifierLocker
 * on the event.
 */
package org.talend.administrator.scheduler.business.listener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.talend.commons.utils.data.map.MultiLazyValuesMap;
import org.talend.commons.utils.threading.Locker;

public class PlanListenerRegister {

	private static Logger log = Logger.getLogger(PlanListenerRegister.class);

    private static PlanListenerRegister instance;

    private static Locker<Object, PlanEvent> notifierLocker = new Locker<Object, PlanEvent>();

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    synchronized public static PlanListenerRegister getInstance() {
        if (instance == null) {
            instance = new PlanListenerRegister();
        }
        return instance;
    }

    /**
     * Package-private, so classes in this package can build separate registers; they still share
     * the static notifierLocker.
     */
    PlanListenerRegister() {}


    /**
     * The collection created for each new key is an ArrayList, which keeps duplicates;
     * ArrayList.remove drops only the first equal element per call.
     */
    protected MultiLazyValuesMap mapListeners = new MultiLazyValuesMap<String, IPlanListener>(new HashMap()){
        @Override
        public Collection instanciateNewCollection() {
            return new ArrayList();
        }
    };

    public void addListener(String planRequestId, IPlanListener listener) {
        synchronized (mapListeners) {
            mapListeners.put(planRequestId, listener);
        }
    }

    /**
     * Only the lookup holds the map lock; the removal holds the collection's lock, the same lock
     * notifyEvent takes while copying. A null collection is skipped.
     */
    public void removeListener(String idExecutionTask, IPlanListener listener) {
        Collection<IPlanListener> listeners = null;
        synchronized (mapListeners) {
            listeners = (Collection<IPlanListener>) mapListeners.getCollection(idExecutionTask);
        }
        if (listeners != null) {
            synchronized (listeners) {
                listeners.remove(listener);
            }
        }
    }
    
    public void notifyEvent(PlanEvent planEvent) {
    	Collection<IPlanListener> listeners = null;
        synchronized (mapListeners) {
            listeners = (Collection<IPlanListener>) mapListeners.getCollection(planEvent.getPlanRequestId());
        }
        // With no listeners registered, the method returns without touching the locker.
        if (listeners != null && listeners.size() > 0) {
            List<IPlanListener> clonedListeners = null;
            synchronized (listeners) {
                // Listeners run from this copy, so one that adds or removes listeners during the
                // loop does not change which listeners receive this event.
                clonedListeners = new ArrayList<IPlanListener>(listeners);
            }
            int listenersListSize = clonedListeners.size();
            String lockContext = "PlanEvent: planRequestId=" + planEvent.getPlanRequestId() + ", previousStatus=" + planEvent.getPreviousStatus() + ", newStatus=" + planEvent.getNewStatus();
            notifierLocker.lock(planEvent, lockContext);
            try {
                for (int i = 0; i < listenersListSize; i++) {
                    // A listener that throws is logged, and the remaining listeners are still
                    // called.
                    try {
                    	IPlanListener planListener = clonedListeners.get(i);
                        planListener.notifyEvent(planEvent);
                    } catch (Exception e) {
                        log.error(e.getMessage(), e);
                    }
                }
            } finally {
                // Runs in finally, so the locker is released even if the loop fails.
                notifierLocker.unlock(planEvent, lockContext);
            }
        }
    }

    /**
     * Returns the static locker that notifyEvent uses around every dispatch.
     */
    public static Locker<Object, PlanEvent> getNotifierLocker() {
        return notifierLocker;
    }

}
