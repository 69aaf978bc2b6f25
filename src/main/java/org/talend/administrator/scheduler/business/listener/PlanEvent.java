/*
 * Describes a plan request moving from one PlanStatus to another, identified by its request id
 * string. The constructor throws NullPointerException on a null id or either null status, and no
 * setters exist, so the getters never return null.
 */
package org.talend.administrator.scheduler.business.listener;

import org.talend.gwtadministrator.client.executionplan.model.PlanStatus;

/**
 * <p>
 * Call method {@link PlanListenerRegister#notifyEvent(PlanEvent)} to notify listeners.
 * </p>
 */
public class PlanEvent {
    private PlanStatus previousStatus;
    private PlanStatus newStatus;
    private String planRequestId;

    /**
     * The request id is the key PlanListenerRegister uses to look up listeners, so it must equal
     * the id passed to addListener.
     */
    public PlanEvent(String planRequestId, PlanStatus previousStatus, PlanStatus newStatus) {
        this.planRequestId = planRequestId;
        if (planRequestId == null) {
            throw new NullPointerException("requestId shouldn't be null");
        }
        this.previousStatus = previousStatus;
        if (previousStatus == null) {
            throw new NullPointerException("previousStatus shouldn't be null");
        }
        this.newStatus = newStatus;
        if (newStatus == null) {
            throw new NullPointerException("newStatus shouldn't be null");
        }
    }

    public String getPlanRequestId() {
        return planRequestId;
    }

    public PlanStatus getPreviousStatus() {
        return previousStatus;
    }

    public PlanStatus getNewStatus() {
        return newStatus;
    }

}
