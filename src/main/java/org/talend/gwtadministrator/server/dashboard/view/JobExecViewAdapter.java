/*
 * Builds the client view of a single job execution from the stored JobExecution model, using one
 * lazily created instance. Like the other read-only dashboard adapters, it rejects the opposite
 * conversion.
 */
package org.talend.gwtadministrator.server.dashboard.view;

import org.talend.administrator.common.exception.ProgrammerException;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.amc.data.model.JobExecution;
import org.talend.gwtadministrator.client.dashboard.model.JobExecBean;
import org.talend.gwtadministrator.server.remoterepositorymgt.view.AbstractViewAdapter;

public class JobExecViewAdapter extends AbstractViewAdapter<JobExecution, JobExecBean> {

    private static JobExecViewAdapter instance;

    public static JobExecViewAdapter getInstance() {
        if (instance == null) {
            instance = new JobExecViewAdapter();
        }
        return instance;
    }

    private JobExecViewAdapter() {
    }

    @Override
    public JobExecution gwt2Hib(JobExecBean gwtBean, ITransactionHolder transactionHolder) {
        // Any call fails with ProgrammerException, since executions are only read.
        throw new ProgrammerException();
    }

    @Override
    public JobExecBean hib2Gwt(JobExecution hibBean) {
        JobExecBean toReturn = new JobExecBean();
        toReturn.setName(hibBean.getName());
        // Status text goes through JobOverviewViewAdapter.get, so this view and the overview share
        // one mapping; for example, "failure" becomes ERROR.
        toReturn.setStatus(JobOverviewViewAdapter.get(hibBean.getStatus()));
        toReturn.setStartTime(hibBean.getBegin());
        toReturn.setEndTime(hibBean.getEnd());
        // Duration is copied only when present, so an execution without one keeps the bean's
        // default elapsed time.
        if (hibBean.getDuration() != null) {
            toReturn.setElapsedTime(hibBean.getDuration());
        }
        toReturn.setPid(hibBean.getPid());
        // Passes on whether the execution has recorded events, as reported by the model.
        toReturn.setHasEvents(hibBean.hasEvents());
        return toReturn;
    }
}
