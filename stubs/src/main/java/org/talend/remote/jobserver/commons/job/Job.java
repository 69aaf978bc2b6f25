/* Stand-in for the Talend job server commons library (org.talend.remote.jobserver.commons.job.Job): a job deployed on a
 * job server, as a client keeps it. */
package org.talend.remote.jobserver.commons.job;

public class Job {

    private final String idJob;

    private final String parentId;

    private final String archiveFilePath;

    private final String name;

    private final String projectName;

    private JOB_STATE jobState;

    public Job(String idJob, String parentId, String archiveFilePath, String name, String projectName) {
        this.idJob = idJob;
        this.parentId = parentId;
        this.archiveFilePath = archiveFilePath;
        this.name = name;
        this.projectName = projectName;
    }

    public void setJobState(JOB_STATE jobState) {
        this.jobState = jobState;
    }

    @Override
    public String toString() {
        return "Job[id=" + idJob + ", parentId=" + parentId + ", archive=" + archiveFilePath + ", name=" + name
                + ", project=" + projectName + ", state=" + jobState + "]";
    }
}
