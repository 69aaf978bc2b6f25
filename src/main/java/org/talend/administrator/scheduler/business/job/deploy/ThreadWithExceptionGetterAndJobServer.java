package org.talend.administrator.scheduler.business.job.deploy;

import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatusError;
import org.talend.model.tac.conductor.ExecutionServer;

/**
 * Thread that keeps the jobserver it works on and the error it met.
 *
 */
public class ThreadWithExceptionGetterAndJobServer extends Thread {
	/**
	 * These fields are not volatile. Another thread should read them only after join() on this
	 * thread, so the worker's writes are visible.
	 */
	private Throwable exception;
	private ExecutionServer jobServer;
	private ExecutionTaskStatusError taskStatusError;
	private boolean hasError;
	
	/**
	 * The name goes to Thread, and the jobserver stays fixed for the thread's lifetime.
	 */
	public ThreadWithExceptionGetterAndJobServer(String name, ExecutionServer jobServer){
		super(name);
		this.jobServer = jobServer;
	}

	/**
	 * @return the exception
	 */
	public Throwable getException() {
		return exception;
	}

	/**
	 * @param exception the exception to set
	 */
	public void setException(Throwable exception) {
		this.exception = exception;
	}

	/**
	 * @return the jobServer
	 */
	public ExecutionServer getJobServer() {
		return jobServer;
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
		// Returns the same flag as isHasError().
		return hasError;
	}

	/**
	 * @param hasError the hasError to set
	 */
	public void setHasError(boolean hasError) {
		this.hasError = hasError;
	}

	/**
	 * @return the hasError
	 */
	public boolean isHasError() {
		return hasError;
	}

	/**
	 * @param taskStatusError the taskStatusError to set
	 */
	public void setTaskStatusError(ExecutionTaskStatusError taskStatusError) {
		this.taskStatusError = taskStatusError;
	}
	
	
}
