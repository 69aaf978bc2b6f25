/*
 * Holds the state shared by scheduler trigger records: identity, parent id, label, description,
 * active flag, status, type and fire timing. Each field is read and written through plain
 * accessors with no checks or conversion, so nulls and any string values pass through unchanged.
 * Fire dates are kept as Date objects, while the fired count and the remaining time are kept as
 * ready-made strings.
 */
package org.talend.gwtadministrator.client.scheduler.model.trigger;

import java.io.Serializable;
import java.util.Date;

import org.talend.gwtadministrator.client.executionplan.model.ITriggerableBean;

public class AbstractTriggerBean implements Serializable {

    /**
     * Kept as a plain Integer alongside the triggerable reference below; the two are set
     * independently and nothing here keeps them in step.
     */
    private Integer parentTriggerableId;

    private String status;

    /**
     * Boxed, so it is null for a trigger that has not been given an id; toString then prints
     * "Trigger id=null".
     */
    private Integer id;

    private Integer idQuartzTrigger;

    private String label;

    private boolean active;

    private String description;

    private String triggerType;

    private ITriggerableBean triggerable;

    /**
     * Held as text rather than a number, so callers supply and receive it already formatted.
     */
    private String triggeredCount;

    /**
     * Display text for the time until the next fire. It is not derived from nextFireDate here, so
     * the two can disagree unless the caller sets both.
     */
    public String remaingTimeForNextFire;

    private Date nextFireDate;

    private Date previousFireDate;

    private Date finalFireDate;

    public AbstractTriggerBean() {
    }

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getIdQuartzTrigger() {
        return this.idQuartzTrigger;
    }

    public void setIdQuartzTrigger(Integer idQuartzTrigger) {
        this.idQuartzTrigger = idQuartzTrigger;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isActive() {
        return this.active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTriggerType() {
        return this.triggerType;
    }

    public void setTriggerType(String triggerType) {
        this.triggerType = triggerType;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemaingTimeForNextFire() {
        return this.remaingTimeForNextFire;
    }

    public void setRemaingTimeForNextFire(String remaingTimeForNextFire) {
        this.remaingTimeForNextFire = remaingTimeForNextFire;
    }

    public Date getNextFireDate() {
        return this.nextFireDate;
    }

    public void setNextFireDate(Date nextFireDate) {
        this.nextFireDate = nextFireDate;
    }

    /**
     * Only the id is printed, so two triggers with different labels but the same id print
     * identically.
     */
    @Override
    public String toString() {
        return "Trigger id=" + this.id;
    }

    public Date getPreviousFireDate() {
        return this.previousFireDate;
    }

    public void setPreviousFireDate(Date previousFireDate) {
        this.previousFireDate = previousFireDate;
    }

    public Date getFinalFireDate() {
        return this.finalFireDate;
    }

    public void setFinalFireDate(Date finalFireDate) {
        this.finalFireDate = finalFireDate;
    }

    public String getTriggeredCount() {
        return this.triggeredCount;
    }

    public void setTriggeredCount(String triggeredCount) {
        this.triggeredCount = triggeredCount;
    }

    public Integer getParentTriggerableId() {
        return this.parentTriggerableId;
    }

    public void setParentTriggerableId(Integer parentTriggerableId) {
        this.parentTriggerableId = parentTriggerableId;
    }
}
