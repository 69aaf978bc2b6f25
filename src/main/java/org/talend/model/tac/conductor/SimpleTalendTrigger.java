package org.talend.model.tac.conductor;

public interface SimpleTalendTrigger extends TalendTrigger {

    int getRepeatCount();

    long getRepeatInterval();

    int getTimesTriggered();

    void setRepeatCount(int value);

    void setRepeatInterval(long value);

    void setTimesTriggered(int value);
}
