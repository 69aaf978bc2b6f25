package org.talend.administrator.scheduler.jobs;

/**
 * Runs the task of its Quartz job remotely; executions of the same task may overlap.
 */
public class ConcurrentRemoteJobExecution extends RemoteTaskExecution {

}
