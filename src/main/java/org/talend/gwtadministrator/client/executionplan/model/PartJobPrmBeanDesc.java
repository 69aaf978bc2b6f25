/*
 * Describes the columns shown for part job parameters. Each label is resolved once through
 * I18nUtils.getField, from either the constant name or a given key; for example, id is labelled by
 * "context_parameter". Every default value, key name and converter accessor returns null.
 */
package org.talend.gwtadministrator.client.executionplan.model;

import java.util.Map;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwttoolkit.client.module.DescriptorEnum;

public enum PartJobPrmBeanDesc implements DescriptorEnum {

	partCustomValue,
	defaultUsedValue("task_value"),
	id("context_parameter"),
	taskId,
	parameter("plan_parameter"),
	originalValue,
	customValue("custom_value"),
	override,
	itemType
	;

	String label;

	private PartJobPrmBeanDesc() {
		this.label = I18nUtils.getField(this.name());
	}

	private PartJobPrmBeanDesc(String label) {
		this.label = I18nUtils.getField(label);
	}

	public String getLabel() {
		return label;
	}

	public Object getDefaultValue() {
		return null;
	}

	public String getName() {
		return this.name();
	}

	public String getKeyName() {
		return null;
	}

	public Map<String, String> getConverter() {
		return null;
	}

	public Map<String, String> getReverseConverter() {
		return null;
	}

}
