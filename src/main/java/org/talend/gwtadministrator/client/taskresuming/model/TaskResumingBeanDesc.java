package org.talend.gwtadministrator.client.taskresuming.model;

import java.util.Map;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwttoolkit.client.module.DescriptorEnum;
import org.talend.gwttoolkit.client.utils.MapUtil;

/**
 * Field descriptors for task resuming rows. Each label is looked up through I18nUtils when the
 * enum is initialised, using the constant name or an explicit key.
 */
public enum TaskResumingBeanDesc implements DescriptorEnum {
	// ID
	id,
	// Date
	eventDate,
	// Type
	logType("taskResuming_Type"),
	// Job logger
	jobName("job_name"),
	// Resume from here
	isResumeFromHere,
	// Checkpoint status
	checkpointStatus,
	// Component of start resuming
	startResumingComponent("start_resuming_component"),
	label,
	// Instructions
	failureInstructions,
	// Log priority
	logPriority,
	// message
	message,
	// Stack trace
	stackTrace,
	// errorcode
	errorCode,
	// project
	project,
	// job version
	jobVersion("job_version"),
	// context
	jobContext("context_name"),
	// context information
	contextInformation("context_information");

	private Object defaultValue;

	private String labelName;

	private Map<String, String> converter;

	private Map<String, String> reverseConverter;

	/**
	 * TaskResumingBeanDesc constructor.
	 */
	private TaskResumingBeanDesc() {
		// Look for message file
		labelName = I18nUtils.getField(name());
	}

	/**
	 * Used where the message key differs from the field name, e.g. jobContext uses "context_name".
	 */
	private TaskResumingBeanDesc(String key) {
		// Look for message file
		labelName = I18nUtils.getField(key);
	}

	private TaskResumingBeanDesc(Map<String, String> converter) {
		this();
		setConverter(converter);
	}

	/**
	 * Getter for label.
	 * 
	 * @return the label
	 */
	public String getLabel() {
		return labelName;
	}

	/**
	 * Getter for defaultValue.
	 * 
	 * @return the defaultValue
	 */
	public Object getDefaultValue() {
		return defaultValue;
	}

	/**
	 * Getter for name.
	 * 
	 * @return the name
	 */
	public String getName() {
		return name();
	}

	public String getKeyName() {
		return null;
	}

	public Map<String, String> getConverter() {
		return converter;
	}

	public void setConverter(Map<String, String> converter) {
		this.converter = converter;
	}

	/**
	 * The reverse map is built on the first call and then cached, so a converter set later is not
	 * reflected here.
	 */
	public Map<String, String> getReverseConverter() {
		if (null == reverseConverter)
			reverseConverter = MapUtil.reverse(converter);
		return reverseConverter;
	}
}
