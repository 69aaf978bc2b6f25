/*
 * Base class for the trigger types. It holds an id, label, description, a second numeric id, a
 * type string, an active flag, the owning ExecutionTriggerable, and dates for start, end, previous
 * and final firing and the last pause or resume change. It is concrete, and FileTriggerImpl and
 * SimpleTalendTriggerImpl extend it with their own fields. All fields hold values exactly as set,
 * with no checks.
 */
package org.talend.model.tac.conductor.impl;

import java.util.Date;
import org.talend.model.tac.ModelObject;
import org.talend.model.tac.conductor.ExecutionTriggerable;
import org.talend.model.tac.conductor.TalendTrigger;

public class TalendTriggerImpl extends ModelObject implements TalendTrigger {

    private int id;
    private String label;
    private String description;
    private int idQuartzTrigger;
    /**
     * A free-form string. Nothing ties it to the subclass, so any trigger object can carry any
     * value here.
     */
    private String triggerType;
    /**
     * Starts false, so a new trigger is inactive until setActive(true).
     */
    private boolean active;
    private Date resumePauseUpdated;
    /**
     * Back-reference to the owner. Setting it leaves the owner's trigger list untouched, so both
     * sides must be set separately.
     */
    private ExecutionTriggerable executionTriggerable;
    /**
     * The Date fields share the caller's Date object rather than a copy, so mutating it later
     * changes this trigger's times. Nothing checks that start comes before end or that the final
     * fire time follows the previous one.
     */
    private Date startTime;
    private Date endTime;
    private Date previousFireTime;
    private Date finalFireTime;

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public int getIdQuartzTrigger() {
        return idQuartzTrigger;
    }

    public String getTriggerType() {
        return triggerType;
    }

    public boolean isActive() {
        return active;
    }

    public Date getResumePauseUpdated() {
        return resumePauseUpdated;
    }

    public ExecutionTriggerable getExecutionTriggerable() {
        return executionTriggerable;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIdQuartzTrigger(int idQuartzTrigger) {
        this.idQuartzTrigger = idQuartzTrigger;
    }

    public void setTriggerType(String triggerType) {
        this.triggerType = triggerType;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setResumePauseUpdated(Date resumePauseUpdated) {
        this.resumePauseUpdated = resumePauseUpdated;
    }

    public void setExecutionTriggerable(ExecutionTriggerable executionTriggerable) {
        this.executionTriggerable = executionTriggerable;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Date getPreviousFireTime() {
        return previousFireTime;
    }

    public Date getFinalFireTime() {
        return finalFireTime;
    }

    public void setPreviousFireTime(Date previousFireTime) {
        this.previousFireTime = previousFireTime;
    }

    public void setFinalFireTime(Date finalFireTime) {
        this.finalFireTime = finalFireTime;
    }
}
