/*
 * Serializable holder of two execution queue counts, awaiting and frozen, set only through the
 * two-argument constructor; the empty constructor leaves both at zero.
 */
package org.talend.gwtadministrator.client.scheduler.view.decorators;

import java.io.Serializable;

public class ClientExecutionQueueState implements Serializable {

	private int awaitingExecutions;
	private int frozenExecutions;

	public ClientExecutionQueueState() {
	}

	public ClientExecutionQueueState(int awaitingExecutions, int frozenExecutions) {
		this.awaitingExecutions = awaitingExecutions;
		this.frozenExecutions = frozenExecutions;
	}

	public int getAwaitingExecutions() {
		return awaitingExecutions;
	}

	public int getFrozenExecutions() {
		return frozenExecutions;
	}

}
