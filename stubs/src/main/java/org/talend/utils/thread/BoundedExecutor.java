/* Stand-in for the Talend utils library (org.talend.utils.thread.BoundedExecutor): hands tasks to an executor,
   the caller waiting while bound tasks are already submitted and not ended. */
package org.talend.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class BoundedExecutor {

    private final ExecutorService executorService;

    private final Semaphore semaphore;

    public BoundedExecutor(ExecutorService executorService, int bound) {
        this.executorService = executorService;
        this.semaphore = new Semaphore(bound);
    }

    /**
     * Runs the tasks in a pool of bound threads named after poolName.
     */
    public BoundedExecutor(final String poolName, int bound) {
        this(Executors.newFixedThreadPool(bound, new ThreadFactory() {

            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, poolName + "_" + count.incrementAndGet());
            }
        }), bound);
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    public void submitTask(final Runnable command) throws InterruptedException {
        semaphore.acquire();
        try {
            executorService.execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        command.run();
                    } finally {
                        semaphore.release();
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            semaphore.release();
            throw e;
        }
    }
}
