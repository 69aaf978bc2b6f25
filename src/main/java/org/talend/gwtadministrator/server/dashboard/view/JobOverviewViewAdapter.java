/*
 * Produces the dashboard overview row for a job execution and holds the status-text mapping that
 * JobExecViewAdapter reuses. The adapter is one lazily created instance and converts only from
 * model to client. Status strings become an ExecutionStatus rank through the static get method.
 */
package org.talend.gwtadministrator.server.dashboard.view;

import org.talend.administrator.common.exception.ProgrammerException;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.amc.data.model.JobExecution;
import org.talend.gwtadministrator.client.dashboard.model.ExecutionStatus;
import org.talend.gwtadministrator.client.dashboard.model.JobOverviewBean;
import org.talend.gwtadministrator.server.remoterepositorymgt.view.AbstractViewAdapter;

public class JobOverviewViewAdapter extends AbstractViewAdapter<JobExecution, JobOverviewBean> {

    private static JobOverviewViewAdapter instance;

    public static JobOverviewViewAdapter getInstance() {
        if (instance == null) {
            instance = new JobOverviewViewAdapter();
        }
        return instance;
    }

    private JobOverviewViewAdapter() {

    }

    @Override
    public JobExecution gwt2Hib(JobOverviewBean gwtBean, ITransactionHolder transaction) {
        // Client-to-model conversion is unsupported and throws ProgrammerException.
        throw new ProgrammerException();
    }

    @Override
    public JobOverviewBean hib2Gwt(JobExecution hibBean) {
        JobOverviewBean toReturn = new JobOverviewBean();
        toReturn.setName(hibBean.getName());
        toReturn.setPid(hibBean.getPid());
        // The status string becomes the row's priority rank through get below.
        toReturn.setPriorityRank(get(hibBean.getStatus()));
        toReturn.setProjectName(hibBean.getProject());
        toReturn.setRepositoryId(hibBean.getRepositoryId());
        toReturn.setStartTime(hibBean.getBegin());
        toReturn.setEndTime(hibBean.getEnd());
        // Left unset when the execution has no duration, which keeps the bean's default.
        if (hibBean.getDuration() != null) {
            toReturn.setElapsedTime(hibBean.getDuration());
        }
        return toReturn;
    }

    /**
     * Matches are exact and case-sensitive: "Running" gives RUNNING, "success" gives OK and
     * "failure" gives ERROR. Anything else, such as "Success" or an empty string, falls through to
     * WARNING. A null status throws NullPointerException on the first equals call.
     */
    public static ExecutionStatus get(String status) {
        if (status.equals("Running")) {
            return ExecutionStatus.RUNNING;
        } else if (status.equals("success")) {
            return ExecutionStatus.OK;
        } else if (status.equals("failure")) {
            return ExecutionStatus.ERROR;
        } else {
            return ExecutionStatus.WARNING;
        }
    }

}
