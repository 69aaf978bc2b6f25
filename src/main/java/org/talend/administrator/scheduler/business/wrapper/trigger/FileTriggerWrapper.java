/*
 * Wraps a file-polling Talend trigger together with a Quartz SimpleTrigger. It differs from the
 * base wrapper in two ways. The Quartz trigger it sets up fires a job whose name carries the
 * file-trigger parent prefix, and its status also looks at the other Quartz triggers attached to
 * the same job. When no Quartz trigger is held, status is judged from the model alone, by whether
 * its first file mask names a server to check.
 */
package org.talend.administrator.scheduler.business.wrapper.trigger;

import org.eclipse.emf.common.util.EList;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.scheduler.business.SchedulerInitializer;
import org.talend.administrator.scheduler.persistence.helper.TalendTriggerHelper;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.FileTrigger;
import org.talend.model.tac.conductor.FileTriggerMask;
import org.talend.utils.jobconductor.TRIGGER_TYPE;
import org.talend.utils.jobconductor.TriggerNameHelper;

public class FileTriggerWrapper extends TriggerWrapper<FileTrigger, SimpleTrigger> {

    public FileTriggerWrapper() {
        super();
    }

    public FileTriggerWrapper(FileTrigger talendTrigger, SimpleTrigger trigger) {
        super(talendTrigger, trigger);
    }

    public FileTriggerWrapper(FileTrigger talendTrigger) {
        super(talendTrigger);
    }

    @Override
    public FileTrigger initializeTalendTrigger() {
        setTalendTrigger(ConductorFactory.eINSTANCE.createFileTrigger());
        return getTalendTrigger();
    }

    @Override
    public SimpleTrigger initializeQuartzTrigger() {
        // Unlike the cron and simple wrappers, no listener name is added to this Quartz trigger.
        setTrigger(new SimpleTrigger());
        return getTrigger();
    }

    @Override
    protected String buildJobNameForTrigger(int idQuartzJob) {
        // Example: with job id 12 the name is the parent prefix followed by "12", whereas the base
        // class would give just "12".
        return TRIGGER_TYPE.getFileTriggerParentPrefix() + String.valueOf(idQuartzJob);
    }

    @Override
    public TalendTriggerStatus getStatus() {
        TalendTriggerStatus value = null;

        if (this.getTrigger() != null) {
            String jobName = this.getTrigger().getJobName();
            Scheduler scheduler = SchedulerInitializer.getInstance().getScheduler();

            // Recovers the numeric job id from the Quartz job name so that the triggers of that
            // job can be looked up.
            Integer idQuartzJob = TriggerNameHelper.getInstance().parseQuartzJobNameId(jobName);

            try {
                Trigger[] triggers = scheduler.getTriggersOfJob(String.valueOf(idQuartzJob),
                    "JOB_CONDUCTOR");
                for (int i = 0; i < triggers.length; i++) {
                    Trigger trigger = triggers[i];

                    int state = scheduler.getTriggerState(trigger.getName(), "JOB_CONDUCTOR");

                    // One blocked or completed trigger of the job is enough to report BLOCKED.
                    // Later ones cannot undo it, because this loop only ever sets the value and
                    // never resets it.
                    if (state == Trigger.STATE_BLOCKED || state == Trigger.STATE_COMPLETE) {
                        value = TalendTriggerStatus.BLOCKED;
                    }
                }

                // Only when no trigger of the job blocks does the wrapper's own trigger state
                // decide, mapped through the Quartz state ids held by TalendTriggerStatus.
                if (value == null) {
                    int state = scheduler.getTriggerState(this.getTrigger().getName(),
                        "JOB_CONDUCTOR");
                    value = TalendTriggerStatus.get(state);
                }
            } catch (SchedulerException e) {
                // Scheduler failures surface as the unchecked SystemException rather than as a
                // null status.
                throw new SystemException(e);
            }
        } else {

            FileTriggerMask fileTriggerMask = getFirstFileTriggerMask();

            // a file trigger without mask or without server cannot be checked
            if (fileTriggerMask == null || fileTriggerMask.getCheckFileServer() == null) {
                value = TalendTriggerStatus.INVALID;
            } else {
                value = TalendTriggerStatus.COMPLETE;
            }
        }

        return value;
    }

    /**
     * Returns the first mask in the model's list, or null when the list is null or empty; any
     * further masks are ignored.
     */
    private FileTriggerMask getFirstFileTriggerMask() {
        if (talendTrigger == null) {
            talendTrigger = (FileTrigger) TalendTriggerHelper.getInstance().findById(getTalendTrigger().getId());
        }

        EList fileTriggerMasks = talendTrigger.getFileTriggerMasks();

        FileTriggerMask fileTriggerMask = null;

        if (fileTriggerMasks != null) {
            if (fileTriggerMasks.size() > 0) {
                fileTriggerMask = (FileTriggerMask) fileTriggerMasks.get(0);
            } else {
                fileTriggerMask = null;
            }
        }

        return fileTriggerMask;
    }
}
