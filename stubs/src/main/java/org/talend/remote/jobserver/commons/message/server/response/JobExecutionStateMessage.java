/* Stand-in for the Talend job server commons library
 * (org.talend.remote.jobserver.commons.message.server.response.JobExecutionStateMessage): the state of a job execution
 * with its start and end dates and the exit code of its process (null while it runs). */
package org.talend.remote.jobserver.commons.message.server.response;

import java.util.Date;

import org.talend.remote.commons.msg.AbstractCommunicationMsg;
import org.talend.remote.jobserver.commons.JOB_EXECUTION_STATE;

public class JobExecutionStateMessage extends AbstractCommunicationMsg {

    private static final long serialVersionUID = 1L;

    private final JOB_EXECUTION_STATE jobExecutionState;

    private final Date startDate;

    private final Date endDate;

    private final Integer exitCode;

    public JobExecutionStateMessage(JOB_EXECUTION_STATE jobExecutionState, Date startDate, Date endDate,
            Integer exitCode) {
        this.jobExecutionState = jobExecutionState;
        this.startDate = startDate;
        this.endDate = endDate;
        this.exitCode = exitCode;
    }

    public JOB_EXECUTION_STATE getJobExecutionState() {
        return jobExecutionState;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public Integer getExitCode() {
        return exitCode;
    }
}
