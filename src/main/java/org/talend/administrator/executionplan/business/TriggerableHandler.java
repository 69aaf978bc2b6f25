/*
 * Keeps a durable Quartz job in the "JOB_CONDUCTOR" group for each execution triggerable, and
 * unschedules or resumes the triggerable's instant-run triggers. Every method takes the shared
 * scheduler from SchedulerInitializer, and TriggerHandler supplies the trigger lists. The job name
 * is the triggerable's Quartz id as text. Its job class depends on the concurrent-execution flag:
 * ConcurrentRemoteJobExecution when set, ConsecutiveRemoteJobExecution otherwise. A single
 * instance is reached through getInstance.
 */
package org.talend.administrator.executionplan.business;

import java.util.List;

import org.apache.log4j.Logger;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.talend.administrator.executionplan.persistence.helper.ExecutionTriggerableHelper;
import org.talend.administrator.scheduler.business.SchedulerInitializer;
import org.talend.administrator.scheduler.business.TriggerHandler;
import org.talend.administrator.scheduler.jobs.ConcurrentRemoteJobExecution;
import org.talend.administrator.scheduler.jobs.ConsecutiveRemoteJobExecution;
import org.talend.commons.exception.BusinessException;
import org.talend.model.tac.conductor.ExecutionTriggerable;

public class TriggerableHandler {
	
	private static Logger log = Logger.getLogger(TriggerableHandler.class);

	private static class InstanceHolder {
		/**
		 * The holder class is initialised by the JVM on the first getInstance call, so the
		 * instance is built lazily and only once, without explicit locking.
		 */
		final static TriggerableHandler INSTANCE = new TriggerableHandler();
	}

	public static TriggerableHandler getInstance() {
		return InstanceHolder.INSTANCE;
	}

	public void createQuartzJobIfNotExist(ExecutionTriggerable triggerable)
			throws BusinessException {
		try {
			// The job key is the Quartz id in text form, so id 42 becomes name "42" in group
			// "JOB_CONDUCTOR".
			String idQuartzJob = String.valueOf(triggerable.getIdQuartzJob());
			Scheduler scheduler = SchedulerInitializer.getInstance()
					.getScheduler();
			JobDetail existingJobDetail = scheduler.getJobDetail(idQuartzJob,
					"JOB_CONDUCTOR");

			// A job is only created when absent, so an existing job keeps its class even if the
			// concurrent flag has changed since.
			if (existingJobDetail == null) {
				Class remoteJobClass = triggerable.isConcurrentExecution() ? ConcurrentRemoteJobExecution.class
						: ConsecutiveRemoteJobExecution.class;

				JobDetail jobDetail = new JobDetail(idQuartzJob,
						"JOB_CONDUCTOR", remoteJobClass);
				// A durable job stays stored while no trigger points at it; Quartz would otherwise
				// drop it once its last trigger is gone.
				jobDetail.setDurability(true);
				// With replace set to true, a job that appears under the same key between the
				// lookup and this call is overwritten instead of raising an error.
				scheduler.addJob(jobDetail, true);
			}
		} catch (SchedulerException e) {
			throw new BusinessException(e);
		}
	}

	/**
	 * Looks the triggerable up by its Quartz id. A non-numeric id makes Integer.valueOf throw
	 * NumberFormatException, which is not wrapped in BusinessException.
	 */
	public void createQuartzJobIfNotExist(String idQuartzJob)
			throws BusinessException {
		try {
			int idQuartzJobInt = Integer.valueOf(idQuartzJob);

			ExecutionTriggerable triggerable = ExecutionTriggerableHelper
					.getInstance().getByIdQuartzJob(idQuartzJobInt);

			Scheduler scheduler = SchedulerInitializer.getInstance()
					.getScheduler();
			JobDetail existingJobDetail = scheduler.getJobDetail(idQuartzJob,
					"JOB_CONDUCTOR");

			if (existingJobDetail == null) {
				Class remoteJobClass = triggerable.isConcurrentExecution() ? ConcurrentRemoteJobExecution.class
						: ConsecutiveRemoteJobExecution.class;

				JobDetail jobDetail = new JobDetail(idQuartzJob,
						"JOB_CONDUCTOR", remoteJobClass);
				jobDetail.setDurability(true);
				scheduler.addJob(jobDetail, true);
			}
		} catch (SchedulerException e) {
			throw new BusinessException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public void killFrozenTriggers(ExecutionTriggerable triggerable) {
		Scheduler scheduler = SchedulerInitializer.getInstance().getScheduler();

		List<Trigger> instantRunTriggers = TriggerHandler.getInstance()
				.getInstantRunTriggers(triggerable);
		int frozenTriggersListSize = instantRunTriggers.size();

		for (int i = 0; i < frozenTriggersListSize; i++) {
			Trigger trigger = instantRunTriggers.get(i);
			try {
				// A failure is logged and the loop goes on, so one trigger that cannot be
				// unscheduled does not stop the others.
				scheduler.unscheduleJob(trigger.getName(), "JOB_CONDUCTOR");
			} catch (SchedulerException e) {
				log.error(e.getMessage(), e);
			}
		}
	}

	public void resumeFrozenTriggers(ExecutionTriggerable triggerable) {
		Scheduler scheduler = SchedulerInitializer.getInstance().getScheduler();

		List<Trigger> frozenTriggers = TriggerHandler.getInstance()
				.getInstantRunPausedTriggers(triggerable);

		int frozenTriggersListSize = frozenTriggers.size();

		for (int i = 0; i < frozenTriggersListSize; i++) {
			Trigger trigger = frozenTriggers.get(i);
			try {
				// Each paused instant-run trigger is resumed by name in the "JOB_CONDUCTOR" group;
				// failures are logged and skipped.
				scheduler.resumeTrigger(trigger.getName(), "JOB_CONDUCTOR");
			} catch (SchedulerException e) {
				log.error(e.getMessage(), e);
			}
		}
	}

}
