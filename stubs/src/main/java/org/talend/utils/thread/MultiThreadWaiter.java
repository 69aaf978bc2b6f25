/* Stand-in for the Talend utils library (org.talend.utils.thread.MultiThreadWaiter): starts threads together and
   waits until all have ended. */
package org.talend.utils.thread;

import java.util.List;

public class MultiThreadWaiter {

    private final List<? extends Thread> threads;

    public MultiThreadWaiter(List<? extends Thread> threads) {
        this.threads = threads;
    }

    /**
     * Starts the threads (nulls are left out) and returns when they have ended or the caller is interrupted.
     */
    public void start() {
        for (Thread thread : threads) {
            if (thread != null) {
                thread.start();
            }
        }
        try {
            for (Thread thread : threads) {
                if (thread != null) {
                    thread.join();
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
