/* Stand-in for the Talend utils library (org.talend.utils.files.AbstractDataCleaner): calls clean() of a subclass
   every frequency seconds in a daemon thread, from start() until stop(). */
package org.talend.utils.files;

import org.apache.log4j.Logger;

public abstract class AbstractDataCleaner {

    private static Logger log = Logger.getLogger(AbstractDataCleaner.class);

    private final String name;

    private final int frequencySeconds;

    private Thread thread;

    public AbstractDataCleaner(String name, int frequencySeconds) {
        this.name = name;
        this.frequencySeconds = frequencySeconds;
    }

    protected abstract void clean();

    public synchronized void start() {
        if (frequencySeconds <= 0) {
            return;
        }
        thread = new Thread(name) {

            @Override
            public void run() {
                while (!isInterrupted()) {
                    try {
                        clean();
                    } catch (Throwable e) {
                        log.error(e.getMessage(), e);
                    }
                    try {
                        Thread.sleep(frequencySeconds * 1000L);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stop() {
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }
}
