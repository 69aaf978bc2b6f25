/* Stand-in for the Talend job server commons library (org.talend.remote.jobserver.commons.IJobExecution): one execution
 * of a deployed job, as a client keeps it. */
package org.talend.remote.jobserver.commons;

public interface IJobExecution {

    String getIdJobExecution();

    JOB_EXECUTION_STATE getJobState();

    void setJobState(JOB_EXECUTION_STATE jobState);
}
