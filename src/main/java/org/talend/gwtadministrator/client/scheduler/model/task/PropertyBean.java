/*
 * Holds one ESB property setting of a task: record id, owning task id, property name, current
 * value, original value and an active flag. It is a plain serializable bean with one getter and
 * setter per field and no logic, and it is bound to grids through PropertyBeanModel.
 */
package org.talend.gwtadministrator.client.scheduler.model.task;

import java.io.Serializable;

import org.talend.gwttoolkit.client.module.Bean;

public class PropertyBean implements Serializable, Bean {

	private static final long serialVersionUID = -413100183622171095L;
	
	private Integer id;
	private Integer taskId;
	private String property;
	private String esbvalue;
	private boolean active;
	private String esbOriginalValue;
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getTaskId() {
		return taskId;
	}
	public void setTaskId(Integer taskId) {
		this.taskId = taskId;
	}
	public String getProperty() {
		return property;
	}
	public void setProperty(String property) {
		this.property = property;
	}
	public String getEsbvalue() {
		return esbvalue;
	}
	public void setEsbvalue(String esbvalue) {
		this.esbvalue = esbvalue;
	}
	public boolean isActive() {
		return active;
	}
	public void setActive(boolean active) {
		this.active = active;
	}
	public String getEsbOriginalValue() {
		return esbOriginalValue;
	}
	public void setEsbOriginalValue(String esbOriginalValue) {
		this.esbOriginalValue = esbOriginalValue;
	}

}
