/*
 * Wraps the Quartz scheduler for triggers in the "JOB_CONDUCTOR" group. It lists, looks up,
 * schedules, pauses, resumes and unschedules them, using the trigger id's decimal string as the
 * Quartz trigger name. It links to persisted TalendTrigger records through TalendTriggerHelper. A
 * TalendTrigger id is turned into its Quartz trigger name before pausing or resuming. Quartz
 * triggers whose TalendTrigger no longer exists are found and removed. Scheduler errors are
 * rethrown as SystemException or BusinessException, except in orphan removal, which only logs
 * them.
 */
package org.talend.administrator.scheduler.persistence.helper;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.quartz.JobDataMap;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.scheduler.business.SchedulerInitializer;
import org.talend.administrator.scheduler.business.wrapper.trigger.FileTriggerWrapper;
import org.talend.commons.exception.BusinessException;
import org.talend.core.model.properties.ProcessItem;
import org.talend.model.tac.conductor.FileTrigger;
import org.talend.model.tac.conductor.TalendTrigger;
import org.talend.utils.jobconductor.TriggerNameHelper;

public class TriggerHelper {

	private static Logger log = Logger.getLogger(TriggerHelper.class);

	private static TriggerHelper instance;

	/**
	 * Lazily creates the one shared instance on first call; the private constructor keeps other
	 * code from making more.
	 */
	public static TriggerHelper getInstance() {
		if (instance == null) {
			instance = new TriggerHelper();
		}
		return instance;
	}

	private TriggerHelper() {

	}
	
	public List<Trigger> listTriggers(int idExecutionTask) throws BusinessException {

		try {
			// The Quartz job name is the execution task id as a string; Arrays.asList gives a
			// fixed-size list backed by the returned array.
			Trigger[] triggersOfJob = SchedulerInitializer.getInstance().getScheduler().getTriggersOfJob(String.valueOf(idExecutionTask),
					"JOB_CONDUCTOR");
			return Arrays.asList(triggersOfJob);
		} catch (SchedulerException e) {
			throw new BusinessException(e);
		}
	}

	/**
	 * @param name
	 * @return
	 */
	public Trigger findByName(String name) {
		Scheduler scheduler = SchedulerInitializer.getInstance().getScheduler();
		try {
			// Looks only in the "JOB_CONDUCTOR" group, so a trigger of the same name in another
			// group is not returned.
			return scheduler.getTrigger(name, "JOB_CONDUCTOR");
		} catch (SchedulerException e) {
			throw new SystemException(e);
		}
	}

	/**
	 * @param id
	 * @return
	 */
	public Trigger findById(int id) {
		// The Quartz trigger name is the id in decimal, so id 42 looks up trigger "42".
		return findByName(String.valueOf(id));
	}

	/**
	 * @param trigger
	 * @return
	 */
	public boolean merge(Trigger trigger) {
		return true;
	}

	/**
	 * @param trigger
	 * @throws SchedulerException
	 */
	public void saveOrUpdate(Trigger trigger) throws SchedulerException {
		Scheduler scheduler = SchedulerInitializer.getInstance().getScheduler();
		// rescheduleJob returns null when no trigger with that name exists in the group; only then
		// is the trigger scheduled as new, so this call both replaces and inserts.
		Date rescheduleJob = scheduler.rescheduleJob(trigger.getName(), "JOB_CONDUCTOR", trigger);
		if (rescheduleJob == null){
			scheduler.scheduleJob(trigger);
		}
	}

	/**
	 * @param processItem
	 * @return
	 */
	public ProcessItem loadProcessTypeDataIntoProcessItem(ProcessItem processItem) {
		try {
			// The ProcessItem is matched on its "property" field, and its process and that
			// process's context are loaded with it.
			return (ProcessItem) PersistenceUtil.getPersistenceAdapter().retrieveUnique(processItem, new String[] { "property" }, "process",
					"process.context");
		} catch (Exception e) {
			throw new SystemException(e);
		}
	}

	/**
	 * @param idTrigger
	 */
	public boolean delete(String idTrigger) throws SchedulerException {
		Scheduler scheduler = SchedulerInitializer.getInstance().getScheduler();
		Trigger trigger = scheduler.getTrigger(idTrigger, "JOB_CONDUCTOR");
		// Returns false when no trigger with that name exists; otherwise returns whatever
		// unscheduleJob reports.
		if (trigger != null){
			return scheduler.unscheduleJob(trigger.getName(), trigger.getGroup());
		} else {
			return false;
		}
	}
	
	
	public void pauseTriggerByIdTalendTrigger(int idTalendTrigger) {
		pauseTriggerByIdTalendTrigger(idTalendTrigger, null);
	}
	
	public void pauseTriggerByIdTalendTrigger(int idTalendTrigger, ITransactionHolder transactionPrm) {
		Scheduler scheduler =  SchedulerInitializer.getInstance().getScheduler();
		// The passed transaction, if any, is reused by TalendTriggerHelper.findById; with null it
		// opens and closes its own.
		String idQuartzTrigger = findIdQuartzTrigger(idTalendTrigger, transactionPrm);
		pauseTriggerByIdQuartzTrigger(scheduler, idQuartzTrigger);
	}
		
			
	public void pauseTriggerByIdQuartzTrigger(Scheduler scheduler, String idQuartzTrigger) {
		try {
			scheduler.pauseTrigger(idQuartzTrigger, "JOB_CONDUCTOR");
		} catch (SchedulerException e) {
			throw new SystemException(e);
		}
	}
	
	private String findIdQuartzTrigger(int idTalendTrigger) {
		return findIdQuartzTrigger(idTalendTrigger, null);
	}
	
	/**
	 * A TalendTrigger and its Quartz trigger may have different names, so the name is worked out
	 * per trigger type.
	 */
	private String findIdQuartzTrigger(int idTalendTrigger, ITransactionHolder transactionPrm) {
		TalendTrigger talendTrigger = TalendTriggerHelper.getInstance().findById(idTalendTrigger, transactionPrm);
		 String idQuartzTrigger = null;
		// A file trigger loads its SimpleTrigger through FileTriggerWrapper and uses that
		// trigger's name, or null when none is loaded. Other types use the stored Quartz id as the
		// name, so id 7 gives "7".
		if (talendTrigger instanceof FileTrigger) {
			FileTriggerWrapper fileTriggerWrapper = new FileTriggerWrapper((FileTrigger)talendTrigger);	
			SimpleTrigger quartzTrigger = fileTriggerWrapper.loadQuartzTrigger(talendTrigger.getIdQuartzTrigger());
			if (quartzTrigger == null) {
				idQuartzTrigger = null;
			}
			else {
				idQuartzTrigger = quartzTrigger.getName();
			}
		}
		else {
			idQuartzTrigger = String.valueOf(talendTrigger.getIdQuartzTrigger());
		}
		return idQuartzTrigger;
	}
	
	public void resumeTrigger(int idTalendTrigger) {
		Scheduler scheduler =  SchedulerInitializer.getInstance().getScheduler();
		// No transaction is passed, so the TalendTrigger lookup runs in its own short transaction.
		String idQuartzTrigger = findIdQuartzTrigger(idTalendTrigger);
		try {
			scheduler.resumeTrigger(idQuartzTrigger, "JOB_CONDUCTOR");
		} catch (SchedulerException e) {
			throw new SystemException(e);
		}
	}

	public boolean removeOrphanQuartzTrigger(String quartzTriggerName) {
		boolean removed = false;
		try {
			TalendTrigger talendTrigger = TalendTriggerHelper.getInstance().findByQuartzTriggerName(quartzTriggerName);
			// A trigger is deleted only when no TalendTrigger matches the name and
			// TriggerNameHelper marks the name as TalendTrigger-dependent. Quartz triggers not
			// tied to a TalendTrigger are left alone.
			if (talendTrigger == null && TriggerNameHelper.getInstance().isTalendTriggerDependent(quartzTriggerName)) {
				removed = delete(quartzTriggerName);
				if (removed) {
					log.info("The orphan Quartz trigger '"+quartzTriggerName+"' has been removed from database");
				}
			}
		} catch(Exception e) {
			// Caught and only logged in order to hide any error
			log.warn("Can't remove orphan Quartz trigger '"+quartzTriggerName+"', caused by: "+e.getMessage(), e);
		}
		return removed;		
	}
	
	/**
	 * Retrieve the quartz trigger id from a quartz trigger. For a quartz recovery trigger, the id is parsed from
	 * the original trigger name stored in the job data map under the key QRTZ_FAILED_JOB_ORIG_TRIGGER_NAME.
	 * 
	 * @param quartzTrigger
	 * @return
	 */
	public Integer retrieveQuartzTriggerId(Trigger quartzTrigger) {
		String triggerName = quartzTrigger.getName();
		Integer quartzTriggerId = null;
		TriggerNameHelper triggerNameHelper = TriggerNameHelper.getInstance();
		// For a recovery trigger, the result stays null when the stored original name is missing
		// or is itself a recovery name. For other triggers, the id is parsed from the trigger's
		// own name.
		if (triggerNameHelper.isQuartzRecoverTriggerName(triggerName)) {
			JobDataMap jobDataMap = quartzTrigger.getJobDataMap();
			String originalTriggerName = jobDataMap.getString("QRTZ_FAILED_JOB_ORIG_TRIGGER_NAME");

			if (originalTriggerName != null && !triggerNameHelper.isQuartzRecoverTriggerName(originalTriggerName)) {
				// Only the previous quartz trigger string is set up
				quartzTriggerId = triggerNameHelper.parseQuartzTriggerId(originalTriggerName);
			}
		} else {
			quartzTriggerId = triggerNameHelper.parseQuartzTriggerId(triggerName);
		}
		return quartzTriggerId;
	}
	
}
