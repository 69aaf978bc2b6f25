/*
 * Abstract base for a resumable checkpoint tied to one part wrapper that the subclass supplies. It
 * holds a free-text label and instructions, and it answers job and parent-job names by asking that
 * wrapper. Equality and hashing use the subclass's unique name plus the wrapper's job part name
 * and parent job part name, and they require the same concrete class.
 */
package org.talend.administrator.taskresuming.model.checkpoint;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.talend.administrator.taskresuming.model.PartTypeWrapper;

public abstract class JobCheckpoint {

	private String checkpointLabel;
	private String checkpointInstructions;

	public abstract String getId();
	
	public abstract String getUniqueName();

	/**
	 * Getter for checkpointLabel.
	 * 
	 * @return String
	 */
	public String getCheckpointLabel() {
		return checkpointLabel;
	}

	/**
	 * Setter for checkpointLabel.
	 * 
	 * @param label
	 *            the checkpointLabel to set
	 */
	public void setCheckpointLabel(final String label) {
		this.checkpointLabel = label;
	}
	
	/**
	 * Getter for checkpointInstructions.
	 * 
	 * @return String
	 */
	public String getCheckpointInstructions() {
		return checkpointInstructions;
	}

	/**
	 * Setter for checkpointInstructions.
	 * 
	 * @param instructions
	 *            the checkpointInstructions to set
	 */
	public void setCheckpointInstructions(final String instructions) {
		this.checkpointInstructions = instructions;
	}

	/**
	 * Must not return null, because the job-name getters, hashCode and equals all call straight
	 * through it.
	 */
	public abstract PartTypeWrapper getPartTypeWrapper();

	/**
	 * getJobName method.
	 * 
	 * @return String
	 */
	public String getJobName() {
		return getPartTypeWrapper().getJobName();
	}

	/**
	 * getParentJobName method.
	 * 
	 * @return String
	 */
	public String getParentJobName() {
		return getPartTypeWrapper().getParentJobName();
	}

	/**
	 * getJobPartName method.
	 */
	public String getJobPartName() {
		return getPartTypeWrapper().getJobPartName();
	}

	/**
	 * getParentJobPartName method.
	 * 
	 * @return String
	 */
	public String getParentJobPartName() {
		return getPartTypeWrapper().getParentJobPartName();
	}

	@Override
	public int hashCode() {
		// Mixes the same three names that equals compares, counting each as 0 when null, so equal
		// checkpoints hash alike; the id, label and instructions are left out.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((getUniqueName() == null) ? 0 : getUniqueName().hashCode());
		result = prime * result
				+ ((getJobPartName() == null) ? 0 : getJobPartName().hashCode());
		result = prime
				* result
				+ ((getParentJobPartName() == null) ? 0 : getParentJobPartName()
						.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact class match means checkpoints of different subclasses never compare equal,
		// even when their names are identical.
		if (getClass() != obj.getClass())
			return false;
		final JobCheckpoint other = (JobCheckpoint) obj;
		if (getUniqueName() == null) {
			if (other.getUniqueName() != null)
				return false;
		} else if (!getUniqueName().equals(other.getUniqueName()))
			return false;
		if (getJobPartName() == null) {
			if (other.getJobPartName() != null)
				return false;
		} else if (!getJobPartName().equals(other.getJobPartName()))
			return false;
		if (getParentJobPartName() == null) {
			if (other.getParentJobPartName() != null)
				return false;
		} else if (!getParentJobPartName().equals(other.getParentJobPartName()))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Reflection lists the fields of the runtime class and its superclasses, including label
		// and instructions, one per line.
		return ToStringBuilder.reflectionToString(this,
				ToStringStyle.MULTI_LINE_STYLE);
	}
}
