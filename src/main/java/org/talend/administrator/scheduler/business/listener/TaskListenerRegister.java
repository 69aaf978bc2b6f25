/*
 * Keeps listeners for execution-task status changes, keyed by task id, and dispatches each
 * ExecutionTaskStatusEvent to those registered for its task. Locking follows PlanListenerRegister:
 * a monitor on the map, a monitor on each task's collection, and the static notifierLocker around
 * a dispatch. Before dispatch, a copy of the listeners is sorted with their compareTo, so higher
 * priorities are called first.
 */
package org.talend.administrator.scheduler.business.listener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.talend.commons.utils.data.map.MultiLazyValuesMap;
import org.talend.commons.utils.threading.Locker;

public class TaskListenerRegister {

    private static Logger log = Logger.getLogger(TaskListenerRegister.class);

    private static TaskListenerRegister instance;

    private static Locker<Object, ExecutionTaskStatusEvent> notifierLocker = new Locker<Object, ExecutionTaskStatusEvent>();

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    synchronized public static TaskListenerRegister getInstance() {
        if (instance == null) {
            instance = new TaskListenerRegister();
        }
        return instance;
    }

    TaskListenerRegister() {}


    /**
     * Each task's collection is an ArrayList, so duplicates are kept and removeListener drops only
     * the first equal listener per call.
     */
    protected MultiLazyValuesMap mapListeners = new MultiLazyValuesMap<Integer, ExecutionTaskStatusListener>(new HashMap()){
        @Override
        public Collection instanciateNewCollection() {
            return new ArrayList();
        }
    };

    /**
     * Holds the map lock and, when the task already has a collection, that collection's lock too,
     * so a concurrent copy in notifyEvent or a removal cannot see the list mid-change. Only this
     * method nests the locks, always map then list; the other methods release the map before
     * locking the list, so the shown code cannot deadlock on them.
     */
    public void addListener(int executionTaskId, ExecutionTaskStatusListener listener) {
        synchronized (mapListeners) {
            Collection<ExecutionTaskStatusListener> listeners = (Collection<ExecutionTaskStatusListener>) mapListeners.getCollection(executionTaskId);
            if (listeners != null) {
                synchronized (listeners) {
                    mapListeners.put(executionTaskId, listener);
                }
            } else {
                mapListeners.put(executionTaskId, listener);
            }
        }
    }

    public void removeListener(int executionTaskId, ExecutionTaskStatusListener listener) {
        Collection<ExecutionTaskStatusListener> listeners = null;
        synchronized (mapListeners) {
            listeners = (Collection<ExecutionTaskStatusListener>) mapListeners.getCollection(executionTaskId);
        }
        // A null collection from the lookup is skipped.
        if (listeners != null) {
            synchronized (listeners) {
                listeners.remove(listener);
            }
        }
    }

    public void notifyEvent(ExecutionTaskStatusEvent executionTaskStatusEvent) {
        Collection<ExecutionTaskStatusListener> listeners = null;
        synchronized (mapListeners) {
            listeners = (Collection<ExecutionTaskStatusListener>) mapListeners.getCollection(executionTaskStatusEvent.getIdExecutionTask());
        }
        // With no listeners registered, the method returns without touching the locker.
        if (listeners != null && listeners.size() > 0) {
            List<ExecutionTaskStatusListener> clonedListeners = null;
            synchronized (listeners) {
                clonedListeners = new ArrayList<ExecutionTaskStatusListener>(listeners);
            }
            // Sorting the copy leaves the stored registration order unchanged. With priorities 5,
            // 1 and 9, the calls go 9, 5, 1; Collections.sort is stable, so equal priorities keep
            // their registration order.
            Collections.sort(clonedListeners);
            int listenersListSize = clonedListeners.size();
            String lockContext = "executionTaskStatusEvent: idTask=" + executionTaskStatusEvent.getIdExecutionTask() + ", previousStatus=" + executionTaskStatusEvent.getPreviousStatus() + ", newStatus=" + executionTaskStatusEvent.getNewStatus();
            notifierLocker.lock(executionTaskStatusEvent, lockContext);
            try {
                for (int i = 0; i < listenersListSize; i++) {
                    // A listener that throws is logged, and the remaining listeners are still
                    // called.
                    try {
                        ExecutionTaskStatusListener executionTaskStatusListener = clonedListeners.get(i);
                        executionTaskStatusListener.notifyEvent(executionTaskStatusEvent);
                    } catch (Exception e) {
                        log.error(e.getMessage(), e);
                    }
                }
            } finally {
                // Runs in finally, so the locker is released even if the loop fails.
                notifierLocker.unlock(executionTaskStatusEvent, lockContext);
            }
        }
    }

    /**
     * Returns the static locker that notifyEvent uses around every dispatch.
     */
    public static Locker<Object, ExecutionTaskStatusEvent> getNotifierLocker() {
        return notifierLocker;
    }

}
