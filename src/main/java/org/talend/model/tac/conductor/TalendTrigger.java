/*
 * Holds the settings common to every trigger kind: label, description, type string, active flag,
 * start and end of its window, and the object it fires. It also keeps scheduling bookkeeping, the
 * matching Quartz trigger id, the previous and final fire times, and when it was last paused or
 * resumed. SimpleTalendTrigger and FileTrigger extend it with repeat settings, and the Cron
 * implementations inherit it through TalendTriggerImpl.
 */
package org.talend.model.tac.conductor;

import java.util.Date;
import org.eclipse.emf.ecore.EObject;

public interface TalendTrigger extends EObject {

    int getId();

    String getLabel();

    String getDescription();

    /**
     * Stored as a primitive int next to getId, so both ids default to 0 until set.
     */
    int getIdQuartzTrigger();

    /**
     * Type is a free String; nothing here restricts it to particular values.
     */
    String getTriggerType();

    boolean isActive();

    Date getResumePauseUpdated();

    /**
     * The task or plan this trigger fires; ExecutionTaskImpl and ExecutionPlanImpl both extend
     * ExecutionTriggerableImpl, so either can be set here.
     */
    ExecutionTriggerable getExecutionTriggerable();

    /**
     * Start and end dates bound the trigger's active window; either may be null if the caller
     * never sets it.
     */
    Date getStartTime();

    Date getEndTime();

    void setId(int value);

    void setLabel(String value);

    void setDescription(String value);

    void setIdQuartzTrigger(int value);

    void setTriggerType(String value);

    void setActive(boolean value);

    void setResumePauseUpdated(Date value);

    void setExecutionTriggerable(ExecutionTriggerable value);

    void setStartTime(Date value);

    void setEndTime(Date value);

    /**
     * Fire times are held as plain Dates next to start and end time; the interface does not
     * compute them from the other fields.
     */
    Date getPreviousFireTime();

    Date getFinalFireTime();

    void setPreviousFireTime(Date value);

    void setFinalFireTime(Date value);
}
