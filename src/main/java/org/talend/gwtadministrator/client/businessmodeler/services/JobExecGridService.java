package org.talend.gwtadministrator.client.businessmodeler.services;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import java.util.List;

import org.talend.gwtadministrator.client.dashboard.model.JobExecBean;
import org.talend.gwtadministrator.client.dashboard.services.JobsOverviewService;
import org.talend.gwttoolkit.client.module.grid.GridService;

/**
 * {@link GridService} for {@link JobExecBean}. Grid data is filled with
 * {@link JobsOverviewService}.
 * 
 */
public class JobExecGridService extends GridService<JobExecBean> {

    private String[] jobNames;

    /**
     * Boxed so that null can mean "not set" for onRefresh.
     */
    private Integer nbExec;

    private String labelConnexion;

    /**
     * @param teventBus
     */
    public JobExecGridService(final EventBus teventBus) {
        super(teventBus);
    }

    protected void onRefresh(final AsyncCallback<List<JobExecBean>> asyncCallback) {
        // All three values must be set. Otherwise no request is made and asyncCallback is never
        // called.
        if (null != jobNames && null != nbExec && null != labelConnexion) {
            JobsOverviewService.Util.getInstance().getJobExec(jobNames, nbExec, labelConnexion, asyncCallback);
        }

    }

    /**
     * The callback is never invoked, so a delete request gets no answer at all.
     */
    @Override
    protected void onDelete(final JobExecBean input, final AsyncCallback<Void> asyncCallback) {
        // Deletion is not supported.
    }

    @Override
    protected JobExecBean getBeanIstance() {
        return new JobExecBean();
    }

    /**
     * @return the jobNames
     */
    public String[] getJobNames() {
        return jobNames;
    }

    /**
     * @param jobNames the jobNames to set
     */
    public void setJobNames(final String[] jobNames) {
        this.jobNames = jobNames;
    }

    /**
     * @return the nbExec
     */
    public int getNbExec() {
        // Unboxes nbExec, so calling this before setNbExec throws NullPointerException.
        return nbExec;
    }

    /**
     * @param nbExec the nbExec to set
     */
    public void setNbExec(final int nbExec) {
        // Autoboxed. Once set, nbExec cannot return to null through this setter.
        this.nbExec = nbExec;
    }

    /**
     * @return the labelConnexion
     */
    public String getLabelConnexion() {
        return labelConnexion;
    }

    /**
     * @param labelConnexion the labelConnexion to set
     */
    public void setLabelConnexion(final String labelConnexion) {
        this.labelConnexion = labelConnexion;
    }

}
