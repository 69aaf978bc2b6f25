/* Stand-in for the Talend job server commons library (org.talend.remote.jobserver.commons.JobExecution): one execution
 * of a deployed job, as a client keeps it. */
package org.talend.remote.jobserver.commons;

import org.talend.remote.commons.utils.IdGenerator;
import org.talend.remote.jobserver.commons.job.Job;

public class JobExecution implements IJobExecution {

    private final Job job;

    private final String idJobExecution;

    private JOB_EXECUTION_STATE jobState;

    public JobExecution(Job job) {
        this(job, IdGenerator.getAsciiRandomString(16));
    }

    public JobExecution(Job job, String idJobExecution) {
        this.job = job;
        this.idJobExecution = idJobExecution;
    }

    public String getIdJobExecution() {
        return idJobExecution;
    }

    public Job getJob() {
        return job;
    }

    public JOB_EXECUTION_STATE getJobState() {
        return jobState;
    }

    public void setJobState(JOB_EXECUTION_STATE jobState) {
        this.jobState = jobState;
    }
}
