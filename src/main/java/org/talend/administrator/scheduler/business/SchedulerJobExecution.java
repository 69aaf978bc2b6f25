/*
 * Gives the scheduler its own job execution type with no behaviour beyond JobExecution; both
 * constructors pass the job, and optionally an existing execution id, to the parent.
 */
package org.talend.administrator.scheduler.business;

import org.talend.remote.jobserver.commons.JobExecution;
import org.talend.remote.jobserver.commons.job.Job;

public class SchedulerJobExecution extends JobExecution {

    public SchedulerJobExecution(Job job) {
        super(job);
    }

    public SchedulerJobExecution(Job job, String idJobExecution) {
        super(job, idJobExecution);
    }
}
