/* Stand-in for the Talend utils library (org.talend.utils.thread.ThreadUtils): pauses of the current thread. */
package org.talend.utils.thread;

public final class ThreadUtils {

    private ThreadUtils() {
    }

    /**
     * Sleeps.
     * 
     * @return true if the thread was interrupted (its interrupted flag is set again)
     */
    public static boolean waitTimeBool(long timeMs) {
        try {
            Thread.sleep(timeMs);
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return true;
        }
    }

    /**
     * Waits on the monitor of the object (a notify on it ends the wait early).
     * 
     * @return true if the thread was interrupted (its interrupted flag is set again)
     */
    public static boolean waitTimeBool(Object monitor, long timeMs) {
        try {
            synchronized (monitor) {
                monitor.wait(timeMs);
            }
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return true;
        }
    }

    /**
     * Sleeps, an interruption being thrown.
     */
    public static void waitTimeExcept(long timeMs) throws InterruptedException {
        Thread.sleep(timeMs);
    }
}
