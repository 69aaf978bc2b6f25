package org.talend.administrator.scheduler.jobs;

import org.quartz.StatefulJob;

/**
 * Runs the task of its Quartz job remotely, one execution after another: as a stateful job, Quartz holds (blocks) the
 * other triggers of the job while an execution runs.
 */
public class ConsecutiveRemoteJobExecution extends RemoteTaskExecution implements StatefulJob {

}
