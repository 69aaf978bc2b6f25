package org.talend.administrator.softwareupdate;

import org.apache.log4j.Logger;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleTrigger;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.scheduler.business.SchedulerInitializer;

/**
 * use the Quartz scheduler to execute in background the PatchOrVersionMailSender.
 */
public class PatchOrVersionChecker
{

	private static Logger log = Logger.getLogger(PatchOrVersionChecker.class);

	// default delay to 6 hours, can be overriden with parameter softwareupdate.checker.delay
	private static long durationBetweenTwoChecks = 6 * 3600 * 1000;

	private static final String GROUP = "SOFTWAREUPDATE_NOTIFICATION";

	private static final String JOB_NAME = "PatchOrVersionCheckerJob";

	private static final String TRIGGER_NAME = "PatchOrVersionCheckerTrigger";

	/**
	 * Static method to configure and launch the PatchOrVersionMailSender.
	 */
	public static void configurePatchOrVersionMailSender()
	{
		try
		{
			// The property is in minutes: 360 gives 21,600,000 ms. If the value cannot be read,
			// the previously held value stays, either the default or an earlier configuration.
			durationBetweenTwoChecks = 60000 * PropertiesLoaderProvider.getInstance().getAsInteger("softwareupdate.checker.delay");
		}
		catch (NumberFormatException e)
		{
			log.warn("Parameter 'softwareupdate.checker.delay' cannot be read as an integer");
		}
		log.info("Installing Version and patch checker (delay=" + (durationBetweenTwoChecks / 1000 / 60) + " minutes)");

		try
		{
			Scheduler scheduler = SchedulerInitializer.getInstance().getScheduler();

			// Deleting first also drops the job's triggers in Quartz, so the job is registered
			// fresh with the current interval.
			deleteJobDetail(scheduler, JOB_NAME, GROUP);

			// new job detail
			JobDetail newJobDetail = new JobDetail(JOB_NAME, GROUP, PatchOrVersionMailSender.class);
			// Non-durable: Quartz discards the job once no trigger refers to it.
			newJobDetail.setDurability(false);

			// new trigger
			SimpleTrigger newTrigger = new SimpleTrigger(TRIGGER_NAME, GROUP, SimpleTrigger.REPEAT_INDEFINITELY,
					durationBetweenTwoChecks);
			newTrigger.setJobName(JOB_NAME);
			newTrigger.setJobGroup(GROUP);

			JobDetail jobDetail = scheduler.getJobDetail(JOB_NAME, GROUP);
			if (jobDetail == null)
			{
				scheduler.scheduleJob(newJobDetail, newTrigger);
			}
			else
			{
				scheduler.rescheduleJob(newTrigger.getName(), GROUP, newTrigger);
			}
		}
		catch (Throwable e)
		{
			log.error(e.getMessage(), e);
		}
	}

	/**
	 * Delete the given job detail if it is already present in the scheduler.
	 *
	 * @param _scheduler the scheduler in which delete the job detail if present.
	 * @param _jobName the name of the job to delete.
	 * @param _groupName the group of the job to delete.
	 * @throws SchedulerException
	 */
	public static void deleteJobDetail(Scheduler _scheduler, String _jobName, String _groupName) throws SchedulerException
	{
		JobDetail jobDetail = _scheduler.getJobDetail(_jobName, _groupName);
		if (null != jobDetail)
		{
			_scheduler.deleteJob(_jobName, _groupName);
		}
	}
}
