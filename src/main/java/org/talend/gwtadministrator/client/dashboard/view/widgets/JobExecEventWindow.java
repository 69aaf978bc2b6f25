package org.talend.gwtadministrator.client.dashboard.view.widgets;

/**
 * The events of one job execution of the dashboard, in a window.
 */
public class JobExecEventWindow extends org.talend.gwtadministrator.client.businessmodeler.view.oryx.JobExecEventWindow {

    private final String pid;

    public JobExecEventWindow(String pid) {
        this.pid = pid;
    }

    /**
     * Always shows the events of the pid given at construction.
     */
    @Override
    public void show() {
        show(pid);
    }
}
