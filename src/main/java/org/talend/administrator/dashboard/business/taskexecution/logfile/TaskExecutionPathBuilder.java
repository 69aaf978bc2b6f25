/*
 * Builds an execution's log directory path by joining the configured job-execution logs root and
 * the execution id with a forward slash.
 */
package org.talend.administrator.dashboard.business.taskexecution.logfile;

import org.talend.administrator.scheduler.SchedulerConfiguration;

public class TaskExecutionPathBuilder {

	public static String buildExecutionLogDirPath(String idRemoteJobExecution) {
		return SchedulerConfiguration.getInstance().getJobExecutionLogsRootPath() + "/" + idRemoteJobExecution;
	}

}
