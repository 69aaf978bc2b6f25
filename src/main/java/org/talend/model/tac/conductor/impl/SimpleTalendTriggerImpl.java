package org.talend.model.tac.conductor.impl;

import org.talend.model.tac.conductor.SimpleTalendTrigger;

public class SimpleTalendTriggerImpl extends TalendTriggerImpl implements SimpleTalendTrigger {

    private int repeatCount;
    private long repeatInterval;
    private int timesTriggered;

    public int getRepeatCount() {
        return repeatCount;
    }

    public long getRepeatInterval() {
        return repeatInterval;
    }

    public int getTimesTriggered() {
        return timesTriggered;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setRepeatInterval(long repeatInterval) {
        this.repeatInterval = repeatInterval;
    }

    public void setTimesTriggered(int timesTriggered) {
        this.timesTriggered = timesTriggered;
    }
}
