/*
 * Pairs a simple Talend trigger model with a Quartz SimpleTrigger. It supplies the two creation
 * steps that the base wrapper leaves abstract and relies on TriggerWrapper for everything else.
 */
package org.talend.administrator.scheduler.business.wrapper.trigger;

import org.quartz.SimpleTrigger;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.SimpleTalendTrigger;

public class SimpleTriggerWrapper extends TriggerWrapper<SimpleTalendTrigger, SimpleTrigger> {

    public SimpleTriggerWrapper() {
    }

    public SimpleTriggerWrapper(SimpleTalendTrigger talendTrigger) {
        super(talendTrigger);
    }

    public SimpleTriggerWrapper(SimpleTalendTrigger talendTrigger, SimpleTrigger trigger) {
        super(talendTrigger, trigger);
    }

    /**
     * Loads the model by id through the persistence helper, unlike the object constructors, which
     * take the model as given.
     */
    public SimpleTriggerWrapper(int talendTriggerId) {
        super(talendTriggerId);
    }

    public SimpleTriggerWrapper(int talendTriggerId, int quartzTriggerId) {
        super(talendTriggerId, quartzTriggerId);
    }

    @Override
    public SimpleTalendTrigger initializeTalendTrigger() {
        setTalendTrigger(ConductorFactory.eINSTANCE.createSimpleTalendTrigger());
        return getTalendTrigger();
    }

    @Override
    public SimpleTrigger initializeQuartzTrigger() {
        SimpleTrigger trigger = new SimpleTrigger();
        // The shared listener name is attached here, just as in the cron wrapper, so both kinds of
        // trigger report to the same named listener.
        trigger.addTriggerListener("COMMON_TRIGGER_LISTENER");
        setTrigger(trigger);
        return getTrigger();
    }
}
