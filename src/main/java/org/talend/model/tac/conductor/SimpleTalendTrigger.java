/*
 * Adds repeat settings to a TalendTrigger: how often it repeats, how many times it may repeat, and
 * how many times it has already fired.
 */
package org.talend.model.tac.conductor;

public interface SimpleTalendTrigger extends TalendTrigger {

    /**
     * Boxed Integer, so it can be null, unlike the primitive repeat interval and trigger count,
     * which always hold a number.
     */
    Integer getRepeatCount();

    long getRepeatInterval();

    /**
     * Counter kept alongside the repeat count; nothing in this interface increments it, so callers
     * update it through setTimesTriggered.
     */
    int getTimesTriggered();

    void setRepeatCount(Integer value);

    void setRepeatInterval(long value);

    void setTimesTriggered(int value);
}
