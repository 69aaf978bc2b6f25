package org.talend.administrator.scheduler.business;

import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.commons.exception.BusinessException;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatus;

/**
 * An exception that can occured during task, plan or virtual server execution.
 * 
 * 
 */
public class ExecutionTaskStatusException extends BusinessException {

	private static final long serialVersionUID = 2713802717257047438L;
	private final ExecutionTaskStatus executionTaskStatus;

	/**
	 * 
	 * @param message
	 * @param execTaskStatus
	 */
	public ExecutionTaskStatusException(final String message,
	final ExecutionTaskStatus execTaskStatus) {
		// The message is the text, a space, then the localized status label. A null status appends
		// the word "null" instead of a label.
		super(message + " "
		+ (execTaskStatus != null ? PropertiesLoaderProvider.getMessage(execTaskStatus
			.getI18nKey()) : null));
		this.executionTaskStatus = execTaskStatus;
	}

	/**
	 * 
	 * @param execTaskStatus
	 * @param key
	 */
	public ExecutionTaskStatusException(final ExecutionTaskStatus execTaskStatus,
	final String key) {
		// This constructor takes an i18n key with the localized status label as its only argument.
		// Unlike the other constructor, it needs a non-null status.
		super(key, new Object[] { PropertiesLoaderProvider.getMessage(execTaskStatus.getI18nKey()) });
		this.executionTaskStatus = execTaskStatus;
	}

	/**
	 * Getter for executionTaskStatus.
	 * 
	 * @return the executionTaskStatus
	 */
	public ExecutionTaskStatus getExecutionTaskStatus() {
		return executionTaskStatus;
	}

}
