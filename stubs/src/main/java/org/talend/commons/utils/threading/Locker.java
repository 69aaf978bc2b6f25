/* Stand-in for the Talend commons library (org.talend.commons.utils.threading.Locker): locks by key (or by bean,
   through the accessor that gives its key). waitForLock waits until the key is free, lockIfUnlocked takes it only if
   free, lock takes it without waiting, and any thread may unlock it. With allowReentrantLockFromLockerThread (as
   the plain constructor gives), the thread that holds a key gets it again at once. */
package org.talend.commons.utils.threading;

import java.util.HashMap;
import java.util.Map;

import org.talend.commons.utils.data.bean.IGetterPropertyAccessor;

public class Locker<B, K> {

    /**
     * Who holds a key and why.
     */
    public static class LockerValue {

        private final Thread thread;

        private final String contextInfo;

        LockerValue(Thread thread, String contextInfo) {
            this.thread = thread;
            this.contextInfo = contextInfo;
        }

        public Thread getThread() {
            return thread;
        }

        public String getContextInfo() {
            return contextInfo;
        }
    }

    private final Map<K, LockerValue> locks = new HashMap<K, LockerValue>();

    private final IGetterPropertyAccessor<B, K> accessor;

    private final boolean allowReentrantLockFromLockerThread;

    private int shutdowns;

    /**
     * A locker whose holder thread may take its key again (the log managers lock a key, then lock it again inside).
     */
    public Locker() {
        this(null, true);
    }

    public Locker(boolean allowReentrantLockFromLockerThread) {
        this(null, allowReentrantLockFromLockerThread);
    }

    public Locker(IGetterPropertyAccessor<B, K> accessor) {
        this(accessor, false);
    }

    private Locker(IGetterPropertyAccessor<B, K> accessor, boolean allowReentrantLockFromLockerThread) {
        this.accessor = accessor;
        this.allowReentrantLockFromLockerThread = allowReentrantLockFromLockerThread;
    }

    private boolean isFreeForCurrentThread(K key) {
        LockerValue value = locks.get(key);
        return value == null
                || (allowReentrantLockFromLockerThread && value.getThread() == Thread.currentThread());
    }

    private void take(K key, String contextInfo) {
        locks.put(key, new LockerValue(Thread.currentThread(), contextInfo));
    }

    public boolean waitForLock(K key) throws InterruptedException {
        return waitForLock(key, null, null);
    }

    public boolean waitForLock(K key, String contextInfo) throws InterruptedException {
        return waitForLock(key, null, contextInfo);
    }

    /**
     * Waits until the key is free, then takes it.
     * 
     * @param timeoutMs the longest wait, null for no limit
     * @return false if the time ran out or the locker was shut down meanwhile (the key is not taken then)
     */
    public synchronized boolean waitForLock(K key, Long timeoutMs, String contextInfo) throws InterruptedException {
        long end = timeoutMs == null ? Long.MAX_VALUE : System.currentTimeMillis() + timeoutMs;
        int shutdownsAtStart = shutdowns;
        while (!isFreeForCurrentThread(key)) {
            long remaining = end - System.currentTimeMillis();
            if (remaining <= 0 || shutdowns != shutdownsAtStart) {
                return false;
            }
            wait(timeoutMs == null ? 0 : remaining);
        }
        take(key, contextInfo);
        return true;
    }

    public boolean lockIfUnlocked(K key) {
        return lockIfUnlocked(key, null);
    }

    public synchronized boolean lockIfUnlocked(K key, String contextInfo) {
        if (!isFreeForCurrentThread(key)) {
            return false;
        }
        take(key, contextInfo);
        return true;
    }

    public void lock(K key) {
        lock(key, null);
    }

    /**
     * Takes the key without waiting.
     */
    public synchronized void lock(K key, String contextInfo) {
        take(key, contextInfo);
    }

    public boolean unlock(K key) {
        return unlock(key, null);
    }

    /**
     * @return true if the key was locked
     */
    public synchronized boolean unlock(K key, String contextInfo) {
        boolean wasLocked = locks.remove(key) != null;
        notifyAll();
        return wasLocked;
    }

    public synchronized boolean isLocked(K key) {
        return locks.containsKey(key);
    }

    /**
     * @return who holds the key, null if it is free
     */
    public synchronized LockerValue getLocker(K key) {
        return locks.get(key);
    }

    /**
     * Ends the waits in progress.
     */
    public synchronized void shutdown() {
        shutdowns++;
        notifyAll();
    }

    public boolean waitForLockBean(B bean, String contextInfo) throws InterruptedException {
        return waitForLock(accessor.get(bean), null, contextInfo);
    }

    public boolean lockIfUnlockedBean(B bean) {
        return lockIfUnlocked(accessor.get(bean), null);
    }

    public boolean lockIfUnlockedBean(B bean, String contextInfo) {
        return lockIfUnlocked(accessor.get(bean), contextInfo);
    }

    public void lockBean(B bean) {
        lock(accessor.get(bean), null);
    }

    public boolean unlockBean(B bean) {
        return unlock(accessor.get(bean), null);
    }

    public boolean unlockBean(B bean, String contextInfo) {
        return unlock(accessor.get(bean), contextInfo);
    }
}
