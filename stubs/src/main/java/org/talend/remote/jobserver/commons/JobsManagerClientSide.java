/* Stand-in for the Talend job server commons library (org.talend.remote.jobserver.commons.JobsManagerClientSide): the
 * client's register of the jobs deployed on job servers and of their executions. */
package org.talend.remote.jobserver.commons;

import java.util.HashMap;
import java.util.Map;

import org.talend.remote.jobserver.commons.job.JOB_STATE;
import org.talend.remote.jobserver.commons.job.Job;

public class JobsManagerClientSide {

    private final Map<String, Job> jobs = new HashMap<String, Job>();

    private final Map<String, IJobExecution> jobExecutions = new HashMap<String, IJobExecution>();

    public Job createJob(String idJob, String parentId, String archiveFilePath, String name, String projectName,
            JOB_STATE jobState) {
        Job job = new Job(idJob, parentId, archiveFilePath, name, projectName);
        job.setJobState(jobState);
        synchronized (jobs) {
            jobs.put(idJob, job);
        }
        return job;
    }

    public Job createJob(String idJob) {
        return createJob(idJob, null, null, null, null, JOB_STATE.UNKNOWN);
    }

    public Job getJob(String idJob, boolean createIfNull) {
        Job job;
        synchronized (jobs) {
            job = jobs.get(idJob);
        }
        if (job == null && createIfNull) {
            job = createJob(idJob);
        }
        return job;
    }

    public Job getJob(String idJob) {
        return getJob(idJob, false);
    }

    public IJobExecution createJobExecution(Job job, String idJobExecution) {
        IJobExecution jobExecution = new JobExecution(job, idJobExecution);
        synchronized (jobExecutions) {
            jobExecutions.put(idJobExecution, jobExecution);
        }
        return jobExecution;
    }

    public IJobExecution getJobExecution(String idJobExecution) {
        synchronized (jobExecutions) {
            return jobExecutions.get(idJobExecution);
        }
    }
}
