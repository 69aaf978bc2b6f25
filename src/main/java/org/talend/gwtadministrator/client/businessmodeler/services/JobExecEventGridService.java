package org.talend.gwtadministrator.client.businessmodeler.services;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import java.util.List;

import org.talend.gwtadministrator.client.dashboard.model.JobExecEventBean;
import org.talend.gwtadministrator.client.dashboard.services.JobsOverviewService;
import org.talend.gwttoolkit.client.module.grid.GridService;

/**
 * {@link GridService} for {@link JobExecEventBean}. Grid data is filled with
 * {@link JobsOverviewService}.
 * 
 */
public class JobExecEventGridService extends GridService<JobExecEventBean> {

    private String pid;

    /**
     * @param teventBus
     */
    public JobExecEventGridService(final EventBus teventBus) {
        super(teventBus);
    }

    /**
     * Without a pid nothing is requested and asyncCallback is never called, so the grid receives
     * neither data nor a failure.
     */
    protected void onRefresh(final AsyncCallback<List<JobExecEventBean>> asyncCallback) {
        if (null != pid) {
            JobsOverviewService.Util.getInstance().getJobExecEvent(pid, asyncCallback);
        }

    }

    /**
     * The callback is never invoked, so a delete request gets no answer at all.
     */
    @Override
    protected void onDelete(final JobExecEventBean input, final AsyncCallback<Void> asyncCallback) {
        // Deletion is not supported.
    }

    @Override
    protected JobExecEventBean getBeanIstance() {
        return new JobExecEventBean();
    }

    /**
     * Setter for pid.
     * 
     * @param pid the pid to set
     */
    public void setPid(final String pid) {
        // Takes effect on the next refresh; setting it does not start one.
        this.pid = pid;
    }

    /**
     * @return the pid
     */
    public String getPid() {
        return pid;
    }

}
