/*
 * Adds a repeat count, a repeat interval and a fire counter to the common trigger fields inherited
 * from TalendTriggerImpl.
 */
package org.talend.model.tac.conductor.impl;

import org.talend.model.tac.conductor.SimpleTalendTrigger;

public class SimpleTalendTriggerImpl extends TalendTriggerImpl implements SimpleTalendTrigger {

    /**
     * Unlike the primitive fields beside it, this is an Integer. It starts null and can be set
     * back to null, so "not set" is distinct from 0.
     */
    private Integer repeatCount;
    private long repeatInterval;
    /**
     * Nothing here increments this counter; it changes only through setTimesTriggered.
     */
    private int timesTriggered;

    public Integer getRepeatCount() {
        return repeatCount;
    }

    public long getRepeatInterval() {
        return repeatInterval;
    }

    public int getTimesTriggered() {
        return timesTriggered;
    }

    public void setRepeatCount(Integer repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setRepeatInterval(long repeatInterval) {
        this.repeatInterval = repeatInterval;
    }

    public void setTimesTriggered(int timesTriggered) {
        this.timesTriggered = timesTriggered;
    }
}
