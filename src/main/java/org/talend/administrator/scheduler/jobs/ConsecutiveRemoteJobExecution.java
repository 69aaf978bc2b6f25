package org.talend.administrator.scheduler.jobs;

import org.quartz.StatefulJob;

/**
 * Runs the task or plan of its Quartz job, one execution after another: as a stateful job, Quartz holds (blocks) the
 * other triggers of the job while an execution runs.
 */
public class ConsecutiveRemoteJobExecution extends RemoteJobExecution implements StatefulJob {

}
