/*
 * Chooses the concrete wrapper for a Talend trigger model and an optional Quartz trigger, through
 * a lazily created single instance. Each model type is accepted only with a matching Quartz
 * trigger class or with no Quartz trigger. Every other pairing, including any cron model, ends in
 * IllegalStateException.
 */
package org.talend.administrator.scheduler.business.wrapper.trigger;

import org.quartz.CronTrigger;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.talend.model.tac.conductor.CronTalendTrigger;
import org.talend.model.tac.conductor.CronUITalendTrigger;
import org.talend.model.tac.conductor.FileTrigger;
import org.talend.model.tac.conductor.SimpleTalendTrigger;
import org.talend.model.tac.conductor.TalendTrigger;

public final class TriggerWrapperFactory {

    private static TriggerWrapperFactory instance;

    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static TriggerWrapperFactory getInstance() {
        if (instance == null) {
            instance = new TriggerWrapperFactory();
        }

        return instance;
    }

    private TriggerWrapperFactory() {
    }

    public TriggerWrapper createTriggerWrapper(TalendTrigger talendTrigger) {
        // Passing null wraps only the model side, so the wrapper's accessors fall back to the
        // model.
        return this.createTriggerWrapper(talendTrigger, null);
    }

    /**
     * Example: a FileTrigger with a SimpleTrigger yields a FileTriggerWrapper, while the same
     * model with a CronTrigger matches no branch and throws. The Quartz cast in each branch cannot
     * fail, because that branch's condition has already checked the class or null.
     */
    public TriggerWrapper createTriggerWrapper(TalendTrigger talendTrigger, Trigger trigger) {
        // CronTalendTrigger
        if (talendTrigger instanceof CronTalendTrigger
                && ((trigger instanceof CronTrigger) || trigger == null)) {
            // no wrapper for this case, falls through to the exception below
        }
        // CronUITalendTrigger
        else if (talendTrigger instanceof CronUITalendTrigger
                && ((trigger instanceof CronTrigger) || trigger == null)) {
            return new CronUITriggerWrapper((CronUITalendTrigger) talendTrigger, (CronTrigger) trigger);
        }
        // FileTrigger
        else if (talendTrigger instanceof FileTrigger
                && ((trigger instanceof SimpleTrigger) || trigger == null)) {
            return new FileTriggerWrapper((FileTrigger) talendTrigger, (SimpleTrigger) trigger);
        }
        // SimpleTalendTrigger
        else if (talendTrigger instanceof SimpleTalendTrigger
                && ((trigger instanceof SimpleTrigger) || trigger == null)) {
            return new SimpleTriggerWrapper((SimpleTalendTrigger) talendTrigger, (SimpleTrigger) trigger);
        }

        // The message includes both objects so that the unmatched pairing can be identified.
        throw new IllegalStateException(
                "TriggerWrapperFactory.createTriggerWrapper(...), case not found : \ntalendTrigger=" + talendTrigger + "\nquartzTrigger=" + trigger);
    }
}
