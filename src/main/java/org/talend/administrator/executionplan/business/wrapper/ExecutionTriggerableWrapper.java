/*
 * Computes display data about a triggerable's triggers: the earliest upcoming fire time with its
 * remaining time, and one overall TriggersStatus. Triggers come from TriggerHandler by triggerable
 * id, and two lists are cached separately: status uses every trigger, while timing leaves file
 * triggers out. Each value is computed on first use and kept for the life of the wrapper. No
 * method clears these caches, setTriggerable included, so fresh scheduler state needs a new
 * wrapper.
 */
package org.talend.administrator.executionplan.business.wrapper;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.util.date.Duration;
import org.talend.administrator.scheduler.business.TriggerHandler;
import org.talend.administrator.scheduler.business.wrapper.trigger.FileTriggerWrapper;
import org.talend.administrator.scheduler.business.wrapper.trigger.TalendTriggerStatus;
import org.talend.administrator.scheduler.business.wrapper.trigger.TriggerWrapper;
import org.talend.commons.exception.BusinessException;
import org.talend.gwtadministrator.client.scheduler.model.task.TriggersStatus;
import org.talend.model.tac.conductor.ExecutionTriggerable;

public class ExecutionTriggerableWrapper {

	private ExecutionTriggerable triggerable;
	private TriggersStatus triggersStatusCache;
	private List<TriggerWrapper> triggersProxyCacheForStatus;
	private List<TriggerWrapper> triggersProxyCacheForTime;
	private String remainingTimeBeforeNextFireCache;
	private Date timeBeforeNextFireTimeCache;
	private Duration remainingTimeBeforeNextFireCacheResult;

	/**
	 * Leaves the triggerable null, so setTriggerable must be called before any trigger lookup.
	 */
	public ExecutionTriggerableWrapper() {
	}

	public ExecutionTriggerableWrapper(ExecutionTriggerable triggerable) {
		this.triggerable = triggerable;
	}

	public void setTriggerable(ExecutionTriggerable triggerable) {
		this.triggerable = triggerable;
	}

	public Date getNextTriggerFire() {
		loadCacheNextFireTime();
		return timeBeforeNextFireTimeCache;
	}

	public String getRemainingTimeBeforeNextFire() {
		loadCacheNextFireTime();
		return remainingTimeBeforeNextFireCache;
	}

	public Duration getRemainingTimeBeforeNextFireValue() {
		loadCacheNextFireTime();
		return remainingTimeBeforeNextFireCacheResult;
	}

	/**
	 * Keeps the trigger with the earliest non-null display fire time. For fire times 10:00 then
	 * 09:30, 10:00 is taken first and 09:30 then replaces it. When no trigger has a fire time, the
	 * cache stays null and the scan repeats on the next call.
	 */
	private void loadCacheNextFireTime() {
		if (timeBeforeNextFireTimeCache == null) {
			List<TriggerWrapper> retrieveTriggersProxy = retrieveTriggersWrapperForTime();
			for (TriggerWrapper triggerWrapper : retrieveTriggersProxy) {
				Date nextFireTime = triggerWrapper.getNextFireTimeDisplay();

				// The first clause accepts the first non-null time and the second only a strictly
				// earlier one, so on a tie the trigger listed first wins.
				if ((nextFireTime != null && timeBeforeNextFireTimeCache == null)
						|| (nextFireTime != null
								&& timeBeforeNextFireTimeCache != null && nextFireTime
								.before(timeBeforeNextFireTimeCache))) {
					remainingTimeBeforeNextFireCache = triggerWrapper
							.getRemainingTimeBeforeNextFire();
					remainingTimeBeforeNextFireCacheResult = triggerWrapper
							.getRemainingTimeBeforeNextFireResult();
					// The fire time is recorded only when a remaining-time text exists, so only
					// such a trigger becomes the baseline for later comparisons.
					if (remainingTimeBeforeNextFireCache != null) {
						timeBeforeNextFireTimeCache = nextFireTime;
					}
				}
			}
		}
	}

	public TriggersStatus getTriggersStatus() {
		if (triggersStatusCache == null) {
			try {
				List<TriggerWrapper> listTriggers = retrieveTriggersWrapperForStatus();
				// An empty list gives NO_TRIGGER without looking at any flag.
				if (listTriggers.size() == 0) {
					triggersStatusCache = TriggersStatus.NO_TRIGGER;
				} else {
					boolean hasActiveTrigger = false;
					boolean hasErrorTrigger = false;
					boolean hasBlockedTrigger = false;
					boolean hasPausedTrigger = false;

					boolean allTriggersRunning = true;
					boolean allTriggersPaused = true;
					boolean allTriggersCompleted = true;
					for (TriggerWrapper triggerProxy : listTriggers) {
						TalendTriggerStatus talendTriggerStatus = triggerProxy
								.getStatus();

						// COMPLETE triggers do not clear allTriggersPaused unless they are the
						// only trigger. So [PAUSED, COMPLETE] still counts as all paused, but a
						// lone COMPLETE trigger does not.
						if (talendTriggerStatus == TalendTriggerStatus.PAUSED) {
							hasPausedTrigger = true;
						} else if (talendTriggerStatus != TalendTriggerStatus.COMPLETE
								|| listTriggers.size() == 1) {
							allTriggersPaused = false;
						}

						if (talendTriggerStatus != TalendTriggerStatus.NORMAL) {
							allTriggersRunning = false;
						} else {
							hasActiveTrigger = true;
							allTriggersRunning = false;
						}

						// ERROR and INVALID both count as an error.
						if (talendTriggerStatus == TalendTriggerStatus.ERROR
								|| talendTriggerStatus == TalendTriggerStatus.INVALID) {
							hasErrorTrigger = true;
						}

						if (talendTriggerStatus == TalendTriggerStatus.BLOCKED) {
							hasBlockedTrigger = true;
						}

						if (talendTriggerStatus != TalendTriggerStatus.COMPLETE) {
							allTriggersCompleted = false;
						}
					}
					// Checked in order: error, blocked, all completed, all running, all paused,
					// any active, any paused. For example, [NORMAL, ERROR] gives
					// AT_LEAST_ONE_ERROR even though one trigger is active.
					if (hasErrorTrigger) {
						triggersStatusCache = TriggersStatus.AT_LEAST_ONE_ERROR;
					} else if (hasBlockedTrigger) {
						triggersStatusCache = TriggersStatus.AT_LEAST_ONE_BLOCKED;
					} else if (allTriggersCompleted) {
						triggersStatusCache = TriggersStatus.ALL_TRIGGERS_COMPLETED;
					} else if (allTriggersRunning) {
						triggersStatusCache = TriggersStatus.ALL_RUNNING;
					} else if (allTriggersPaused) {
						triggersStatusCache = TriggersStatus.ALL_PAUSED;
					} else if (hasActiveTrigger) {
						triggersStatusCache = TriggersStatus.AT_LEAST_ONE_ACTIVE;
					} else if (hasPausedTrigger) {
						triggersStatusCache = TriggersStatus.ALL_PAUSED;
					} else {
						triggersStatusCache = TriggersStatus.ALL_RUNNING;
					}
				}
			} catch (BusinessException e) {
				// The checked exception from the lookup is turned into the unchecked
				// SystemException, so callers need no throws clause.
				throw new SystemException(e);
			} catch (SystemException e) {
				throw new SystemException(e);
			}
		}
		return triggersStatusCache;
	}

	/**
	 * Retrieves the {@link TriggerWrapper}s associated with this triggerable.
	 * 
	 * @throws BusinessException
	 */
	public List<TriggerWrapper> retrieveTriggersWrapperForStatus()
			throws BusinessException {
		if (triggersProxyCacheForStatus == null) {
			// This list includes file triggers, unlike the timing list, so the two are cached in
			// separate fields.
			triggersProxyCacheForStatus = retrieveTriggersWrapper(true);
		}
		return triggersProxyCacheForStatus;
	}

	/**
	 * Retrieves the {@link TriggerWrapper}s associated with this triggerable.
	 */
	public List<TriggerWrapper> retrieveTriggersWrapperForTime() {
		if (triggersProxyCacheForTime == null) {
			triggersProxyCacheForTime = retrieveTriggersWrapper(false);
		}
		return triggersProxyCacheForTime;
	}

	/**
	 * Retrieves the {@link TriggerWrapper}s associated with this triggerable.
	 * The file triggers can be ignored if needed
	 * 
	 * @param withFileTriggers
	 *            if false, file triggers are removed from the result
	 */
	public List<TriggerWrapper> retrieveTriggersWrapper(boolean withFileTriggers) {
		List listTriggers = TriggerHandler.getInstance()
				.listTriggersWrappers(triggerable.getId(), false);

		if (!withFileTriggers) {
			// Removing through the iterator avoids a ConcurrentModificationException; the list
			// returned by TriggerHandler is changed in place.
			for (Iterator iterator = listTriggers.iterator(); iterator
					.hasNext();) {
				TriggerWrapper triggerWrapper = (TriggerWrapper) iterator
						.next();
				if (triggerWrapper instanceof FileTriggerWrapper) {
					iterator.remove();
				}
			}
		}
		return listTriggers;
	}

}
