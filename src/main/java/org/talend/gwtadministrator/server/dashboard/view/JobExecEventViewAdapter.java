/*
 * Turns a stored job event into the JobExecEventBean the dashboard shows, using one lazily created
 * instance; conversion runs only from model to client.
 */
package org.talend.gwtadministrator.server.dashboard.view;

import org.talend.administrator.common.exception.ProgrammerException;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.amc.data.model.JobEvent;
import org.talend.gwtadministrator.client.dashboard.model.ExecutionStatus;
import org.talend.gwtadministrator.client.dashboard.model.JobExecEventBean;
import org.talend.gwtadministrator.server.remoterepositorymgt.view.AbstractViewAdapter;

public class JobExecEventViewAdapter extends AbstractViewAdapter<JobEvent, JobExecEventBean> {

    private static JobExecEventViewAdapter instance;

    public static JobExecEventViewAdapter getInstance() {
        if (instance == null) {
            instance = new JobExecEventViewAdapter();
        }
        return instance;
    }

    private JobExecEventViewAdapter() {
    }

    @Override
    public JobEvent gwt2Hib(JobExecEventBean gwtBean, ITransactionHolder transactionHolder) {
        // Client-to-model conversion is not supported; any call throws ProgrammerException.
        throw new ProgrammerException();
    }

    @Override
    public JobExecEventBean hib2Gwt(JobEvent hibBean) {
        JobExecEventBean toReturn = new JobExecEventBean();
        // The event's priority value is translated to an ExecutionStatus through
        // ExecutionStatus.get; message, origin, source and time are copied unchanged.
        toReturn.setPriorityRank(ExecutionStatus.get(hibBean.getPriority()));
        toReturn.setMessage(hibBean.getMessage());
        toReturn.setOrigin(hibBean.getOrigin());
        toReturn.setSource(hibBean.getSource());
        toReturn.setTime(hibBean.getTime());
        return toReturn;
    }

}
