/*
 * Callback interface receiving the PlanEvent dispatched for a plan request id.
 */
package org.talend.administrator.scheduler.business.listener;

public interface IPlanListener {
    public void notifyEvent(PlanEvent executionTaskStatusEvent);
}
