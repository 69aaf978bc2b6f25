/* Stand-in for the Talend utils library (org.talend.utils.thread.TimeoutOperationHandler): runs an operation in a
   thread of its own and waits for it at most timeoutMs; past that the operation is interrupted, a warning is
   logged, and the result stays null. */
package org.talend.utils.thread;

import org.apache.log4j.Logger;

public abstract class TimeoutOperationHandler<T> {

    private static Logger log = Logger.getLogger(TimeoutOperationHandler.class);

    private final long timeoutMs;

    private final String timeoutMessage;

    private volatile T result;

    public TimeoutOperationHandler(long timeoutMs) {
        this(timeoutMs, "Timeout of " + timeoutMs + " ms reached");
    }

    public TimeoutOperationHandler(long timeoutMs, String timeoutMessage) {
        this.timeoutMs = timeoutMs;
        this.timeoutMessage = timeoutMessage;
    }

    public abstract T run();

    public void start() {
        Thread thread = new Thread(getClass().getName()) {

            @Override
            public void run() {
                result = TimeoutOperationHandler.this.run();
            }
        };
        thread.start();
        try {
            thread.join(timeoutMs);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (thread.isAlive()) {
            thread.interrupt();
            log.warn(timeoutMessage);
        }
    }

    public T getResult() {
        return result;
    }
}
