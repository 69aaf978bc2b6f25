/*
 * Quartz job that purges old task execution history. On each run it reads a retention period in
 * seconds from the dashboard configuration and turns it into a cutoff date. It then asks the
 * history helper to delete executions older than that date, and logs the count when any were
 * removed.
 */
package org.talend.administrator.dashboard.business.taskexecution.quartzjob;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.talend.administrator.dashboard.DashboardConfiguration;
import org.talend.administrator.scheduler.persistence.helper.TaskExecutionHistoryHelper;

public class TaskExecutionHistoryCleaner implements Job {

	private static Logger log = Logger.getLogger(TaskExecutionHistoryCleaner.class);
	/**
	 * SimpleDateFormat see {@link SimpleDateFormat}
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * @see org.quartz.Job#execute(org.quartz.JobExecutionContext)
	 */
	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException {
		
		int timeBeforeDeletingOldExecutions = DashboardConfiguration.getInstance().getTimeBeforeDeletingOldExecutions();
		// A zero or negative retention turns the purge off.
		if (timeBeforeDeletingOldExecutions > 0) {
			// The 1000L forces long arithmetic so a large retention cannot overflow int; 86400
			// seconds gives a cutoff 86,400,000 ms, one day, before now.
			Date date = new Date(System.currentTimeMillis() - (timeBeforeDeletingOldExecutions * 1000L));
			int deleteExecutionsBefore = TaskExecutionHistoryHelper.getInstance().deleteExecutionsBefore(date);
			if (deleteExecutionsBefore > 0) {
				log.info(deleteExecutionsBefore + " task execution(s) removed from history before " + sdf.format(date) + ".");
			}

		}
	}
}
