/* Stand-in for the Talend commons library (org.talend.commons.utils.scalability.ScalabilityTool): runs the load
   processes of a subclass in a thread of its own, holding the tool's monitor, until stopped. */
package org.talend.commons.utils.scalability;

public abstract class ScalabilityTool {

    private final String name;

    private Thread thread;

    public ScalabilityTool(String name) {
        this.name = name;
    }

    public abstract void runProcesses();

    public synchronized void start() {
        thread = new Thread("ScalabilityTool_" + name) {

            @Override
            public void run() {
                synchronized (ScalabilityTool.this) {
                    runProcesses();
                }
            }
        };
        thread.start();
    }

    public void stop() {
        Thread current = thread;
        if (current != null && current != Thread.currentThread()) {
            current.interrupt();
        }
    }
}
