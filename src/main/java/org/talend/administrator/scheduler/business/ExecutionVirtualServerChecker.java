/*
 * Finds the execution tasks that refer to a given virtual server by loading the task list from
 * ExecutionTaskHelper and comparing each task's assigned server id. isVirtualServerLocked reports
 * whether such a task is in a processing state. listTasksUsingVirtualServer returns all such tasks
 * whatever their state. Both reload the task list on every call and keep no state.
 */
package org.talend.administrator.scheduler.business;

import java.util.ArrayList;
import java.util.List;

import org.talend.administrator.scheduler.persistence.helper.ExecutionTaskHelper;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.ExecutionVirtualServer;

public final class ExecutionVirtualServerChecker {

	private ExecutionVirtualServerChecker() { }

	/**
	 * Returns true at the first processing task assigned to the server, and tasks without a server
	 * are skipped. For example, server 3 with only idle tasks assigned returns false.
	 */
	public static boolean isVirtualServerLocked(final int idExecutionVirtualServer) {
		List<ExecutionTask> executionTasks = ExecutionTaskHelper.getInstance()
			.listExecutionTasks(true, new ApplicationType[0]);

		for (ExecutionTask executionTask : executionTasks) {
			ExecutionVirtualServer assignedVirtualServer = executionTask.getVirtualServer();
			if (executionTask.isProcessingState() && assignedVirtualServer != null) {
				int idVirtualServer = assignedVirtualServer.getId();
				if (idExecutionVirtualServer == idVirtualServer) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Lists the tasks assigned to the given virtual server.
	 * @param idExecutionVirtualServer
	 * @return the referencing tasks
	 */
	public static List<ExecutionTask> listTasksUsingVirtualServer(final int idExecutionVirtualServer) {
		// A fresh list, which is empty when no task uses the server.
		List<ExecutionTask> referencingTasks = new ArrayList<ExecutionTask>();
		List<ExecutionTask> executionTasks = ExecutionTaskHelper.getInstance()
			.listExecutionTasks(true, new ApplicationType[0]);
		for (ExecutionTask executionTask : executionTasks) {
			ExecutionVirtualServer virtualServer = executionTask.getVirtualServer();
			if (virtualServer != null) {
				if (idExecutionVirtualServer == virtualServer.getId()) {
					referencingTasks.add(executionTask);
				}
			}
		}
		return referencingTasks;
	}

}
