/* Stand-in for the Activity Monitoring Console library (org.talend.amc): a job of the monitoring database with
 * the statistics of its executions. */
package org.talend.amc.model.job;

import java.util.List;

import org.talend.amc.data.model.JobExecution;

public interface IJob {

    String getName();

    /** The executions of the job, oldest first. */
    List<JobExecution> getSimpleStats();
}
