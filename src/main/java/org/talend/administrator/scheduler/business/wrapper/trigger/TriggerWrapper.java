/*
 * Holds one scheduled trigger as two linked objects: the persisted Talend trigger model and the
 * Quartz trigger that the scheduler runs. Either object may be absent. Time accessors prefer the
 * Quartz trigger and fall back to the model, while status and remaining time query the live
 * scheduler under the JOB_CONDUCTOR group. Subclasses create the concrete pair through
 * initializeTalendTrigger and initializeQuartzTrigger. initQuartzTriggerData then copies the name,
 * group, job name and task parameters onto the Quartz trigger, so the model and its execution
 * triggerable must be set before it runs.
 */
package org.talend.administrator.scheduler.business.wrapper.trigger;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.quartz.JobDataMap;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.common.util.date.DateUtils;
import org.talend.administrator.common.util.date.Duration;
import org.talend.administrator.common.view.displaytag.decorator.StringIntegerContainer;
import org.talend.administrator.executionplan.persistence.helper.ExecutionTriggerableHelper;
import org.talend.administrator.scheduler.business.SchedulerInitializer;
import org.talend.administrator.scheduler.persistence.helper.CmdPrmHelper;
import org.talend.administrator.scheduler.persistence.helper.JobPrmHelper;
import org.talend.administrator.scheduler.persistence.helper.TalendTriggerHelper;
import org.talend.administrator.scheduler.persistence.helper.TriggerHelper;
import org.talend.model.tac.conductor.ExecutionPlan;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.ExecutionTaskCmdPrm;
import org.talend.model.tac.conductor.ExecutionTaskJobPrm;
import org.talend.model.tac.conductor.ExecutionTriggerable;
import org.talend.model.tac.conductor.SimpleTalendTrigger;
import org.talend.model.tac.conductor.TalendTrigger;
import org.talend.utils.jobconductor.TRIGGER_TYPE;
import org.talend.utils.jobconductor.TriggerNameHelper;

// template class: TT=TalendTrigger; T=QuartzTrigger
public abstract class TriggerWrapper<TT extends TalendTrigger, T extends Trigger> {

    /**
     * The Quartz side, null until it is set or loaded. While it is null, several getters fall back
     * to the model and others return null, 0 or COMPLETE.
     */
    T trigger;

    /**
     * The persisted model. Many methods dereference it without a null check, so it must be set
     * before they are used.
     */
    TT talendTrigger;

    /**
     * Caches the last Duration built by getRemainingTimeBeforeNextFire. That method resets it to
     * null whenever it finds the trigger paused or no future fire time.
     */
    private Duration computeDaysBetweenTwoDates;

    public abstract TT initializeTalendTrigger();

    public abstract T initializeQuartzTrigger();

    public TriggerWrapper(TT talendTrigger) {
        this.talendTrigger = talendTrigger;
    }

    public TriggerWrapper(TT talendTrigger, T trigger) {
        this.talendTrigger = talendTrigger;
        this.trigger = trigger;
    }

    /**
     * Loads the model from persistence by id; the Quartz trigger stays null until it is loaded or
     * set.
     */
    public TriggerWrapper(int talendTriggerId) {
        talendTrigger = retrieveTalendTrigger(talendTriggerId);
    }

    /**
     * Looks up both sides by their separate ids; nothing checks that the two belong together.
     */
    public TriggerWrapper(int talendTriggerId, int quartzTriggerId) {
        talendTrigger = retrieveTalendTrigger(talendTriggerId);
        trigger = retrieveQuartzTrigger(quartzTriggerId);
    }

    public TriggerWrapper() {
    }

    public void setTalendTrigger(TT talendTrigger) {
        this.talendTrigger = talendTrigger;
    }

    /**
     * Fetches the triggerable by id and attaches it to the model, so the model must already be
     * present.
     */
    public void loadExecutionTriggerable(int iTriggerableId) {
        ExecutionTriggerable executionTriggerable = ExecutionTriggerableHelper.getInstance()
                .findById(iTriggerableId);
        setExecutionTriggerable(executionTriggerable);
    }

    public String getDescription() {
        return talendTrigger.getDescription();
    }

    public int getId() {
        return this.getTalendTrigger().getId();
    }

    public String getLabel() {
        return this.getTalendTrigger().getLabel();
    }

    public void setActive(boolean active) {
        this.getTalendTrigger().setActive(active);
    }

    public boolean getActive() {
        return this.getTalendTrigger().isActive();
    }

    /**
     * Keeps the description in step on both sides when a Quartz trigger exists, and otherwise
     * updates only the model.
     */
    public void setDescription(String value) {
        if (this.getTrigger() != null) {
            this.getTrigger().setDescription(value);
        }
        this.getTalendTrigger().setDescription(value);
    }

    public void setLabel(String value) {
        this.getTalendTrigger().setLabel(value);
    }

    public Date getEndTime() {
        if (trigger != null) {
            return trigger.getEndTime();
        } else {
            return talendTrigger.getEndTime();
        }
    }

    public Date getFinalFireTime() {
        if (trigger != null) {
            return trigger.getFinalFireTime();
        } else {
            return talendTrigger.getFinalFireTime();
        }
    }

    /**
     * Priority is read only from the Quartz trigger; without one, the result is 0.
     */
    public int getPriority() {
        int result = 0;
        if (trigger != null) {
            result = trigger.getPriority();
        }

        return result;
    }

    public void setExecutionTriggerable(ExecutionTriggerable iriggerable) {
        this.getTalendTrigger().setExecutionTriggerable(iriggerable);
    }

    public ExecutionTriggerable getExecutionTriggerable() {
        return this.getTalendTrigger().getExecutionTriggerable();
    }

    public ExecutionTask getExecutionTask() {
        ExecutionTask executionTask = null;
        ExecutionTriggerable executionTriggerable = this.getTalendTrigger().getExecutionTriggerable();

        // Returns the triggerable only when it is a task, and null for a plan or when none is set.
        // getExecutionPlan below does the same for plans.
        if (executionTriggerable != null && executionTriggerable instanceof ExecutionTask) {
            executionTask = (ExecutionTask) executionTriggerable;
        }

        return executionTask;
    }

    public ExecutionPlan getExecutionPlan() {
        ExecutionPlan executionPlan = null;
        ExecutionTriggerable executionTriggerable = this.getTalendTrigger().getExecutionTriggerable();

        if (executionTriggerable != null && executionTriggerable instanceof ExecutionPlan) {
            executionPlan = (ExecutionPlan) executionTriggerable;
        }

        return executionPlan;
    }

    public T getTrigger() {
        return trigger;
    }

    public TT getTalendTrigger() {
        return talendTrigger;

    }

    /**
     * Shows the next fire time only when it lies in the future and the trigger is not paused. A
     * past or missing time, a paused trigger or an absent Quartz trigger all give null.
     */
    public Date getNextFireTimeDisplay() {
        if (trigger != null) {
            Date now = new Date();

            Date nextFireTime = this.getNextFireTime();

            if (nextFireTime != null && now.before(nextFireTime)) {
                // Status is fetched only for future times, so the scheduler is not queried in the
                // other cases.
                if (this.getStatus() == TalendTriggerStatus.PAUSED) {
                    return null;
                }
                return nextFireTime;
            } else if (nextFireTime != null && now.after(nextFireTime)) {
                return null;
            }
        }

        return null;
    }

    public Date getNextFireTime() {
        Date nextFireTime = null;
        if (trigger != null) {
            nextFireTime = trigger.getNextFireTime();
        }

        return nextFireTime;
    }

    /**
     * Builds the text shown until the next firing and, as a side effect, refreshes the cached
     * Duration that getRemainingTimeBeforeNextFireResult reads.
     */
    public String getRemainingTimeBeforeNextFire() {
        Date now = new Date();

        Date nextFireTime = this.getNextFireTime();

        // A paused trigger wins over every other case, even a valid future fire time. getStatus
        // may call the scheduler here and wrap a failure in SystemException.
        if (this.getStatus() == TalendTriggerStatus.PAUSED) {
            this.computeDaysBetweenTwoDates = null;
            return null;
        } else if (nextFireTime != null && now.before(nextFireTime)) {
            Duration duration = DateUtils.computeDaysBetweenTwoDates(now, nextFireTime);
            // if more than 2 minutes, hide the seconds
            duration.setHideSecondsAfterNSeconds(60 * 2);
            this.computeDaysBetweenTwoDates = duration;
            return this.computeDaysBetweenTwoDates.format();
        } else if (nextFireTime != null && now.after(nextFireTime)) {
            this.computeDaysBetweenTwoDates = null;
            return PropertiesLoaderProvider.getMessage("trigger.remainingTime.waitingForEndTask");
        } else {
            this.computeDaysBetweenTwoDates = null;
            return null;
        }
    }

    /**
     * Fills the cache lazily on first use. Once set, the cache is returned as is, so it reflects
     * the time of the last computation until getRemainingTimeBeforeNextFire runs again, and it may
     * still be null.
     */
    public Duration getRemainingTimeBeforeNextFireResult() {
        if (this.computeDaysBetweenTwoDates == null) {
            getRemainingTimeBeforeNextFire();
        }

        return computeDaysBetweenTwoDates;
    }

    public Date getPreviousFireTime() {
        if (trigger != null) {
            return trigger.getPreviousFireTime();
        } else {
            return talendTrigger.getPreviousFireTime();
        }
    }

    public Date getStartTime() {
        if (trigger != null) {
            return trigger.getStartTime();
        } else {
            return talendTrigger.getStartTime();
        }
    }

    public void setTrigger(T trigger) {
        this.trigger = trigger;
    }

    /**
     * Maps the model's stored type code to the TRIGGER_TYPE enum; initQuartzTriggerData and
     * findQuartzTrigger use the result to build Quartz trigger names.
     */
    public TRIGGER_TYPE getTriggerType() {
        return TRIGGER_TYPE.get(this.getTalendTrigger().getTriggerType());
    }

    /**
     * Produces "fired / total" text plus the raw fire count. Quartz's repeat count excludes the
     * first firing, so the total is repeatCount + 1; for example, timesTriggered 3 with
     * repeatCount 4 gives "3 / 5". A Quartz repeat count of -1 shows the localized "indefinitely"
     * text. Without a Quartz trigger, the model's counters are used, and a null counter leaves the
     * text null.
     */
    public StringIntegerContainer getSimpleTriggerTimesTriggered() {
        String result = null;
        Integer timesTriggered_value = null;
        if (trigger != null) {
            if (trigger instanceof SimpleTrigger) {
                timesTriggered_value = ((SimpleTrigger) trigger).getTimesTriggered();
                int repeat_value = ((SimpleTrigger) trigger).getRepeatCount();

                String repeat = String.valueOf(repeat_value + 1);
                if (repeat_value == -1) {
                    repeat = PropertiesLoaderProvider.getMessage("trigger.indefinitely");
                }

                if (timesTriggered_value != null) {
                    result = String.valueOf(timesTriggered_value) + " / " + repeat;
                }
            }
        } else if (talendTrigger instanceof SimpleTalendTrigger) {
            SimpleTalendTrigger simpleTalendTrigger = (SimpleTalendTrigger) talendTrigger;
            timesTriggered_value = simpleTalendTrigger.getTimesTriggered();
            Integer repeatCount_value = simpleTalendTrigger.getRepeatCount();
            if (timesTriggered_value != null && repeatCount_value != null) {
                result = String.valueOf(timesTriggered_value) + " / " + (repeatCount_value + 1);
            }
        }

        // The container is always returned, even when both the text and the count are null.
        final StringIntegerContainer container = new StringIntegerContainer();
        container.setInteger(timesTriggered_value);
        container.setContent(result);

        return container;
    }

    /**
     * Gives the same text as getSimpleTriggerTimesTriggered but without the container; a Quartz
     * trigger that is not a SimpleTrigger gives null.
     */
    public String getTriggeredCount() {
        String result = null;
        Integer timesTriggered_value = null;
        if (trigger != null) {
            if (trigger instanceof SimpleTrigger) {
                timesTriggered_value = ((SimpleTrigger) trigger).getTimesTriggered();
                int repeat_value = ((SimpleTrigger) trigger).getRepeatCount();

                String repeat = String.valueOf(repeat_value + 1);
                if (repeat_value == -1) {
                    repeat = PropertiesLoaderProvider.getMessage("trigger.indefinitely");
                }

                if (timesTriggered_value != null) {
                    result = String.valueOf(timesTriggered_value) + " / " + repeat;
                }
            }
        } else if (talendTrigger instanceof SimpleTalendTrigger) {
            SimpleTalendTrigger simpleTalendTrigger = (SimpleTalendTrigger) talendTrigger;
            timesTriggered_value = simpleTalendTrigger.getTimesTriggered();
            Integer repeatCount_value = simpleTalendTrigger.getRepeatCount();
            if (timesTriggered_value != null && repeatCount_value != null) {
                result = String.valueOf(timesTriggered_value) + " / " + (repeatCount_value + 1);
            }
        }

        return result;

    }

    /**
     * Asks the scheduler for the Quartz trigger's state in the JOB_CONDUCTOR group and maps it by
     * id, so a state absent from the enum gives null. With no Quartz trigger, the result is
     * COMPLETE, and scheduler errors become SystemException.
     */
    public TalendTriggerStatus getStatus() {
        TalendTriggerStatus value = null;
        if (this.getTrigger() != null) {
            Scheduler scheduler = SchedulerInitializer.getInstance().getScheduler();
            int state = 0;
            try {
                state = scheduler.getTriggerState(this.getTrigger().getName(),
                    "JOB_CONDUCTOR");
            } catch (SchedulerException e) {
                throw new SystemException(e);
            }
            value = TalendTriggerStatus.get(state);
        } else {
            value = TalendTriggerStatus.COMPLETE;
        }

        return value;
    }

    /**
     * Base job naming uses the bare job id, so 12 gives "12". Subclasses override this when their
     * trigger must fire a differently named job.
     */
    protected String buildJobNameForTrigger(int idQuartzJob) {
        return String.valueOf(idQuartzJob);
    }

    /**
     * Replaces the held Quartz trigger with the result of the name lookup, whatever that result
     * is.
     */
    public T loadQuartzTrigger(int idQuartzTrigger) {
        T result = findQuartzTrigger(idQuartzTrigger);
        trigger = result;
        return trigger;
    }

    private T findQuartzTrigger(int idQuartzTrigger) {
        // The name depends on the model's trigger type, so the model must be set before this
        // lookup.
        String triggerName = TriggerNameHelper.getInstance().buildQuartzTriggerName(this.getTriggerType(), idQuartzTrigger);

        return (T) TriggerHelper.getInstance().findByName(triggerName);
    }

    /**
     * The cast is unchecked, so a stored trigger of another subtype is not rejected here.
     */
    public TT retrieveTalendTrigger(int talendTriggerId) {
        return (TT) TalendTriggerHelper.getInstance().findById(talendTriggerId);
    }

    public T retrieveQuartzTrigger(int quartzTriggerId) {
        return (T) TriggerHelper.getInstance().findById(quartzTriggerId);
    }

    public boolean isActive() {
        return talendTrigger.isActive();
    }

    /**
     * Does nothing when no Quartz trigger is held.
     */
    public void initQuartzTriggerData() {
        if (trigger != null) {

            trigger.setGroup("JOB_CONDUCTOR");
            trigger.setJobGroup("JOB_CONDUCTOR");

            TRIGGER_TYPE triggerType = this.getTriggerType();
            String triggerName = TriggerNameHelper.getInstance().buildQuartzTriggerName(triggerType,
                    talendTrigger.getIdQuartzTrigger());
            trigger.setName(triggerName);

            // The execution triggerable must be attached, since its Quartz job id is read without
            // a null check.
            int idQuartzJob = this.getExecutionTriggerable().getIdQuartzJob();
            trigger.setJobName(this.buildJobNameForTrigger(idQuartzJob));

            // JobDataMap

            JobDataMap jobDataMap = trigger.getJobDataMap();

            // Parameters are copied only for tasks; a plan gets the name, group and job name but
            // no data map entries.
            if (this.getExecutionTriggerable() instanceof ExecutionTask) {
                List<ExecutionTaskJobPrm> params = JobPrmHelper.getInstance().list(this.getExecutionTriggerable().getId());
                int paramsSize = params.size();

                HashMap<String, String> contextParams = new HashMap<String, String>();

                for (int i = 0; i < paramsSize; i++) {
                    ExecutionTaskJobPrm conductorJobPrm = params.get(i);

                    // The first parameter seen for a label wins, and later ones with the same
                    // label are skipped. The test is get(...) == null rather than containsKey, so
                    // a later entry can still replace an earlier one whose stored value was null.
                    boolean isnotExist = contextParams.get(conductorJobPrm.getLabel()) == null;

                    if (isnotExist && conductorJobPrm.getLabel() != null) {
                        // An overridden parameter contributes its default value and any other its
                        // original value; for example, an overridden parameter with default "x"
                        // maps its label to "x".
                        if (conductorJobPrm.isOverride()) {
                            contextParams.put(conductorJobPrm.getLabel(), conductorJobPrm.getDefaultValue());
                        } else {
                            contextParams.put(conductorJobPrm.getLabel(), conductorJobPrm.getOriginalValue());
                        }
                    }
                }

                jobDataMap.put("CONTEXT_PARAMS", contextParams);

                List<ExecutionTaskCmdPrm> cmdParams = CmdPrmHelper.getInstance().list(this.getExecutionTriggerable().getId());

                HashMap<String, String> commandLineParams = new HashMap<String, String>();

                int cmdParamsSize = cmdParams.size();

                for (int i = 0; i < cmdParamsSize; i++) {
                    ExecutionTaskCmdPrm conductorJobCmdPrm = cmdParams.get(i);

                    // Only active parameters with a name are kept, with the description as the
                    // value. For a repeated name, the last one is kept, because HashMap.put
                    // replaces the earlier entry.
                    if (conductorJobCmdPrm.isActive() && conductorJobCmdPrm.getParameter() != null) {
                        commandLineParams.put(conductorJobCmdPrm.getParameter(), conductorJobCmdPrm.getDescription());
                    }
                }

                jobDataMap.put("JOB_CMD_PARAMS", commandLineParams);

            }
        }
    }

    public int getIdQuartzTrigger() {
        return talendTrigger.getIdQuartzTrigger();
    }
}
