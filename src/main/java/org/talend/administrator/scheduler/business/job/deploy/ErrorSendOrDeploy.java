package org.talend.administrator.scheduler.business.job.deploy;

import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatus;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatusError;

/**
 * Holds an error met while sending or deploying a job.
 *
 */
public class ErrorSendOrDeploy {
	/**
	 * All fields are fixed at construction, and no setters exist.
	 */
	private String label; 

	private Throwable exception;
	private ExecutionTaskStatus taskStatus;
	private ExecutionTaskStatusError taskStatusError;
	/**
	 * Nothing in this class assigns this flag, so hasError() returns false for every instance.
	 */
	private boolean hasError;
	
	/**
	 * The status, error kind, label and cause are kept exactly as the caller passes them.
	 */
	public ErrorSendOrDeploy(ExecutionTaskStatus taskStatus, ExecutionTaskStatusError taskStatusError, String label, Throwable exception){
		this.taskStatus = taskStatus;
		this.taskStatusError = taskStatusError;
		this.label = label;
		this.exception = exception;
	}

	/**
	 * @return the taskStatus
	 */
	public ExecutionTaskStatus getTaskStatus() {
		return taskStatus;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @return the exception
	 */
	public Throwable getException() {
		return exception;
	}
	

	/**
	 * @return the taskStatusError
	 */
	public ExecutionTaskStatusError getTaskStatusError() {
		return taskStatusError;
	}

	/**
	 * @return the hasError
	 */
	public boolean hasError() {
		return hasError;
	}
	
}
