/*
 * Presents an ExecutionPlan for display: its label and statuses, plus a count of its queued and
 * paused instant runs. Next-fire time and trigger status caching come from
 * ExecutionTriggerableWrapper.
 */
package org.talend.administrator.executionplan.business.wrapper;

import java.util.List;

import org.quartz.Trigger;
import org.talend.administrator.scheduler.business.TriggerHandler;
import org.talend.gwtadministrator.client.scheduler.view.decorators.ClientExecutionQueueState;
import org.talend.model.tac.conductor.ExecutionPlan;

public class ExecutionPlanWrapper extends ExecutionTriggerableWrapper {

	private ExecutionPlan plan;

	public ExecutionPlanWrapper(ExecutionPlan plan) {
		super(plan);
		// A typed copy is kept because the superclass field is private and typed only as
		// ExecutionTriggerable.
		this.plan = plan;
	}

	public String getLabel() {
		return plan.getLabel();
	}

	public String getStatus() {
		return plan.getStatus();
	}

	public String getErrorStatus() {
		return plan.getErrorStatus();
	}

	@SuppressWarnings("unchecked")
	public ClientExecutionQueueState getExecutionQueueState() {
		// Gets the blocked triggers status informations
		List<Trigger> awaitingTriggers = TriggerHandler.getInstance()
				.getInstantRunBlockedTriggers(plan);

		// Gets the paused triggers status informations
		List<Trigger> frozenTriggers = TriggerHandler.getInstance()
				.getInstantRunPausedTriggers(plan);

		// Builds the queue state from the blocked and paused trigger counts
		ClientExecutionQueueState executionQueueState = new ClientExecutionQueueState(
				awaitingTriggers.size(), frozenTriggers.size());

		// Unlike the superclass values, the queue state is rebuilt on every call.
		return executionQueueState;
	}

}
