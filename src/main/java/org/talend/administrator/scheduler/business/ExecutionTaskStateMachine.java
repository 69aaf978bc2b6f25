/*
 * Maps a task's current status and a requested action to the status the task should move to, and
 * throws ExecutionTaskStatusException when that action is not allowed from that status.
 * getNextState picks one private helper per action, and each helper switches on the current
 * status. The class holds no state, so calls can come in any order. Deploy, generate and run are
 * accepted from the four READY_TO_* statuses and lead to DEPLOYING, GENERATING_SCRIPT and
 * REQUESTING_RUN. Stop is accepted only while the task is running, restarting, being killed or
 * recovering.
 */
package org.talend.administrator.scheduler.business;

import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatus;

public final class ExecutionTaskStateMachine {

	/**
	 * Private constructor, because the class is used only through its static methods.
	 */
	private ExecutionTaskStateMachine() { }


	/**
	 * Returns the next status, and NO_ACTION returns the given status unchanged. For example,
	 * READY_TO_SEND with CALL_DEPLOY gives DEPLOYING, while RUNNING with CALL_DEPLOY throws. A
	 * null action makes the switch throw NullPointerException before any case is chosen.
	 */
	public static ExecutionTaskStatus getNextState(final ExecutionTaskStatus taskState,
	final ExecutionTaskActionStatus requestedAction)
		throws ExecutionTaskStatusException {
		switch (requestedAction) {
			case NO_ACTION:
				return taskState;
			case CALL_DEPLOY:
				return callDeploy(taskState);
			case CALL_GENERATE:
				return callGenerate(taskState);
			case CALL_RUN:
				return callRun(taskState);
			case CALL_STOP:
				return callStop(taskState);
			case PAUSE_TRIGGER:
				return pauseTrigger(taskState);
			case RESUME_TRIGGER:
				return resumeTrigger(taskState);
			// Reached for any action constant not listed above, and the message carries the
			// action's name.
			default:
				throw new ExecutionTaskStatusException("Unknown action requested: "
					+ requestedAction, taskState);

		}
	}

	private static ExecutionTaskStatus resumeTrigger(final ExecutionTaskStatus taskState) {
		return null;
	}

	private static ExecutionTaskStatus pauseTrigger(final ExecutionTaskStatus taskState) {
		return null;
	}

	/**
	 * Stop only asks for a stop: it moves an active task to REQUESTING_STOP. Every other status is
	 * rejected through the key-based constructor, including REQUESTING_STOP itself, so a second
	 * stop request fails. With that constructor the message comes from the resource key
	 * "executionTask.error.stopInvalid".
	 */
	private static ExecutionTaskStatus callStop(final ExecutionTaskStatus taskState)
		throws ExecutionTaskStatusException {
		switch (taskState) {
			case RUNNING:
			case RESTARTING_TASK:
			case KILLING_TASK:
			case RECOVERING_TASK:
				return ExecutionTaskStatus.REQUESTING_STOP;
			case REQUESTING_RUN:
			case UNKNOWN:
			case DEPLOYING:
			case REQUESTING_STOP:
			case READY_TO_DEPLOY:
			case INCOMPLETE_CONFIGURATION:
			case GENERATING_SCRIPT:
			case READY_TO_GENERATE_SCRIPT:
			case SENDING_SCRIPT:
			case REQUESTING_SEND_AND_DEPLOY:
			case READY_TO_RUN:
			case READY_TO_SEND:
				throw new ExecutionTaskStatusException(taskState,
					"executionTask.error.stopInvalid");
			default:
				throw new ExecutionTaskStatusException(taskState,
					"executionTask.error.stopInvalid");

		}
	}

	/**
	 * A ready task only moves to REQUESTING_RUN here. Statuses that are busy, unconfigured or
	 * unknown are rejected. Statuses not listed, such as RESTARTING_TASK, fall to the default
	 * branch and are rejected too.
	 */
	private static ExecutionTaskStatus callRun(final ExecutionTaskStatus taskState)
		throws ExecutionTaskStatusException {
		switch (taskState) {
			case REQUESTING_RUN:
			case RUNNING:
			case UNKNOWN:
			case DEPLOYING:
			case REQUESTING_STOP:
			case INCOMPLETE_CONFIGURATION:
			case GENERATING_SCRIPT:
			case SENDING_SCRIPT:
			case REQUESTING_SEND_AND_DEPLOY:
				throw new ExecutionTaskStatusException("Cannot call run from given status: ",
					taskState);
			case READY_TO_DEPLOY:
			case READY_TO_RUN:
			case READY_TO_GENERATE_SCRIPT:
			case READY_TO_SEND:
				return ExecutionTaskStatus.REQUESTING_RUN;
			default:
				throw new ExecutionTaskStatusException("Cannot call run from given status: ",
					taskState);

		}
	}

	/**
	 * Same accepted and rejected statuses as run and deploy, but success moves the task into
	 * GENERATING_SCRIPT straight away.
	 */
	private static ExecutionTaskStatus callGenerate(final ExecutionTaskStatus taskState)
		throws ExecutionTaskStatusException {
		// GeneratingScriptState
		switch (taskState) {
			case REQUESTING_RUN:
			case RUNNING:
			case UNKNOWN:
			case DEPLOYING:
			case REQUESTING_STOP:
			case INCOMPLETE_CONFIGURATION:
			case GENERATING_SCRIPT:
			case SENDING_SCRIPT:
			case REQUESTING_SEND_AND_DEPLOY:
				throw new ExecutionTaskStatusException("Cannot call Generate from given status: ",
					taskState);

			case READY_TO_DEPLOY:
			case READY_TO_RUN:
			case READY_TO_GENERATE_SCRIPT:
			case READY_TO_SEND:
				return ExecutionTaskStatus.GENERATING_SCRIPT;
			default:
				throw new ExecutionTaskStatusException("Cannot call Generate from given status: ",
					taskState);

		}
	}

	/**
	 * Same status rules as generate, but success moves the task into DEPLOYING.
	 */
	private static ExecutionTaskStatus callDeploy(final ExecutionTaskStatus taskState)
		throws ExecutionTaskStatusException {
		switch (taskState) {
			case REQUESTING_RUN:
			case RUNNING:
			case UNKNOWN:
			case DEPLOYING:
			case REQUESTING_STOP:
			case INCOMPLETE_CONFIGURATION:
			case GENERATING_SCRIPT:
			case SENDING_SCRIPT:
			case REQUESTING_SEND_AND_DEPLOY:
				throw new ExecutionTaskStatusException("Cannot call deploy from given status: ",
					taskState);

			case READY_TO_DEPLOY:
			case READY_TO_RUN:
			case READY_TO_GENERATE_SCRIPT:
			case READY_TO_SEND:
				return ExecutionTaskStatus.DEPLOYING;
			default:
				throw new ExecutionTaskStatusException("Cannot call deploy from given status: ",
					taskState);

		}
	}

}
