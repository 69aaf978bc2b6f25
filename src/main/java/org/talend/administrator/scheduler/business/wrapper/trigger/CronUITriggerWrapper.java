/*
 * Pairs a UI-built cron Talend trigger model with a Quartz CronTrigger. It supplies the two
 * creation steps that the base wrapper leaves abstract and inherits everything else from
 * TriggerWrapper.
 */
package org.talend.administrator.scheduler.business.wrapper.trigger;

import org.quartz.CronTrigger;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.CronUITalendTrigger;

public class CronUITriggerWrapper extends TriggerWrapper<CronUITalendTrigger, CronTrigger> {

    public CronUITriggerWrapper() {
    }

    public CronUITriggerWrapper(CronUITalendTrigger talendTrigger, CronTrigger trigger) {
        super(talendTrigger, trigger);
    }

    public CronUITriggerWrapper(CronUITalendTrigger talendTrigger) {
        super(talendTrigger);
    }

    public CronUITriggerWrapper(int talendTriggerId) {
        super(talendTriggerId);
    }

    public CronUITriggerWrapper(int talendTriggerId, int quartzTriggerId) {
        super(talendTriggerId, quartzTriggerId);
    }

    @Override
    public CronUITalendTrigger initializeTalendTrigger() {
        // Creates a fresh model object through the EMF factory, stores it as the wrapped Talend
        // trigger and returns that same instance.
        setTalendTrigger(ConductorFactory.eINSTANCE.createCronUITalendTrigger());
        return getTalendTrigger();
    }

    @Override
    public CronTrigger initializeQuartzTrigger() {
        CronTrigger trigger = new CronTrigger();
        // Registers the shared listener by name before the trigger is stored, so each cron trigger
        // built here carries it.
        trigger.addTriggerListener("COMMON_TRIGGER_LISTENER");
        setTrigger(trigger);
        return getTrigger();
    }

}
