/*
 * Holds one context parameter of a task: its name, original and custom values, an override flag
 * and an item type. It offers plain accessors, a name-based comparison and a field dump for
 * logging.
 */
package org.talend.gwtadministrator.client.scheduler.model.task;

import java.io.Serializable;

import org.talend.gwttoolkit.client.module.Bean;

public class JobPrmBean implements Serializable, Bean {

    private static final long serialVersionUID = 2519332807197374158L;

    private Integer id;

    private Integer taskId;

    private String parameter;

    private String originalValue;

    private String customValue;

	private boolean override;

	private String itemType;

    public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public boolean isOverride() {
		return override;
	}

	public void setOverride(boolean override) {
		this.override = override;
	}

	public Integer getTaskId() {
		return taskId;
	}

	public void setTaskId(Integer taskId) {
		this.taskId = taskId;
	}

	public String getOriginalValue() {
		return originalValue;
	}

	public void setOriginalValue(String originalValue) {
		this.originalValue = originalValue;
	}

	public String getCustomValue() {
		return customValue;
	}

	public void setCustomValue(String customValue) {
		this.customValue = customValue;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	/**
	 * Compares parameter names in String order. For example, "alpha" against "beta" gives a
	 * negative result. It returns 0 when this parameter or o is null. If o's parameter is null
	 * while this one is not, String.compareTo throws NullPointerException.
	 */
	public int compareTo(JobPrmBean o) {
		if (getParameter() != null && o != null) {
			return getParameter().compareTo(o.getParameter());
		}
		return 0;
	}

	@Override
	public String toString() {
		return "JobPrmBean [id=" + id + ", taskId=" + taskId + ", parameter="
				+ parameter + ", originalValue=" + originalValue
				+ ", customValue=" + customValue + ", override=" + override
				+ ", itemType=" + itemType + "]";
	}

}
