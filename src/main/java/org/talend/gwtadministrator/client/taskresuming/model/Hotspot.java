/*
 * Serializable holder for one hotspot's checkpoint icons, log icons and tRunJob icons, plus
 * details of an optional parent job. Fields are plain getters and setters, and the arrays are
 * stored as given.
 */
package org.talend.gwtadministrator.client.taskresuming.model;

import java.io.Serializable;

import org.talend.gwtadministrator.client.taskresuming.model.icon.BaseIcon;
import org.talend.gwtadministrator.client.taskresuming.model.icon.TRunJobIcon;

public class Hotspot implements Serializable {

	private static final long serialVersionUID = -5066325138894271749L;

	private BaseIcon[] checkpointIcons;

	private BaseIcon[] logIcons;

	private TRunJobIcon[] tRunJobs;

	/**
	 * Starts as false, but being a Boolean it can still be set to null through the setter.
	 */
	private Boolean haveParentJob = false;

	private String parentJobPartId;

	private String parentJobName;

	public BaseIcon[] getCheckpointIcons() {
		return checkpointIcons;
	}

	public void setCheckpointIcons(BaseIcon[] checkpointIcons) {
		this.checkpointIcons = checkpointIcons;
	}

	public Boolean getHaveParentJob() {
		return haveParentJob;
	}

	public void setHaveParentJob(Boolean haveParentJob) {
		this.haveParentJob = haveParentJob;
	}

	public String getParentJobPartId() {
		return parentJobPartId;
	}

	public void setParentJobPartId(String parentJobPartId) {
		this.parentJobPartId = parentJobPartId;
	}

	public BaseIcon[] getLogIcons() {
		return logIcons;
	}

	public void setLogIcons(BaseIcon[] logIcons) {
		this.logIcons = logIcons;
	}

	public String getParentJobName() {
		return parentJobName;
	}

	public void setParentJobName(String parentJobName) {
		this.parentJobName = parentJobName;
	}

	public TRunJobIcon[] getTRunJobs() {
		return tRunJobs;
	}

	/**
	 * The setter's parameter name differs from the field, so the field is assigned without "this".
	 */
	public void setTRunJobs(TRunJobIcon[] runJobs) {
		tRunJobs = runJobs;
	}
}
