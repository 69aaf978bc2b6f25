package org.talend.administrator.scheduler.jobs;

/**
 * Runs the task or plan of its Quartz job; executions of the same task may overlap.
 */
public class ConcurrentRemoteJobExecution extends RemoteJobExecution {

}
