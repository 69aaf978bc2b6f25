/*
 * Presents a JobCheckpoint as a resuming log entry of type "CHECKPOINT". The label, job name,
 * unique name, instructions and part data all come from the wrapped checkpoint, while the
 * validation status is held here. That status starts as CURRENTLY_NOT_VALIDATED and changes only
 * through its setter. Identity rests on job name and unique name alone, and equals and hashCode
 * agree on this. Two beans for the same checkpoint are therefore equal whatever their statuses.
 */
package org.talend.administrator.taskresuming.model.processlog;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.talend.administrator.taskresuming.model.AbstractResumingLogBean;
import org.talend.administrator.taskresuming.model.PartTypeWrapper;
import org.talend.administrator.taskresuming.model.checkpoint.JobCheckpoint;
import org.talend.gwtadministrator.client.taskresuming.model.CheckpointStatus;

public class MergedCheckpointLogBean extends AbstractResumingLogBean implements Cloneable {

	private JobCheckpoint jobCheckpoint; // Contient le uniqueName
	
	private CheckpointStatus checkpointStatus = CheckpointStatus.CURRENTLY_NOT_VALIDATED;
	
	public MergedCheckpointLogBean(JobCheckpoint jobCheckpoint) {
		this.jobCheckpoint = jobCheckpoint;
	}

	public PartTypeWrapper getPartTypeWrapper() {
		return this.jobCheckpoint.getPartTypeWrapper();
	}

	@Override
	public String getLabel() {
		return this.jobCheckpoint.getCheckpointLabel();
	}

	@Override
	public String getJobName() {
		return this.jobCheckpoint.getJobName();
	}

	public String getUniqueName() {
		return this.jobCheckpoint.getUniqueName();
	}

	@Override
	public CheckpointStatus getCheckpointStatus() {
		return checkpointStatus;
	}
	
	public void setCheckpointStatus(CheckpointStatus checkpointStatus) {
		this.checkpointStatus = checkpointStatus;
	}

	@Override
	public String getLogType() {
		return "CHECKPOINT";
	}

	@Override
	public String getCheckpointInstructions() {
		return this.jobCheckpoint.getCheckpointInstructions();
	}

	/**
	 * Standard 31-multiplier combination, with a null name counted as 0; with both names null it
	 * gives 31*(31*1+0)+0 = 961.
	 */
	@Override
	public int hashCode() {
	     final int prime = 31;
	     int result = 1;
	     result = prime * result +
	             ((getJobName() == null) ? 0 : getJobName().hashCode());
	     result = prime * result +
	             ((getUniqueName() == null) ? 0 : getUniqueName().hashCode());
	     return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Requires the exact same runtime class, so an instance of a subclass never equals a plain
		// instance, even when the names match.
		if (this == obj) {
			return true;
		} else if (obj == null) {
			return false;
		} else if (getClass() != obj.getClass()) {
			return false;
		} else {
			MergedCheckpointLogBean other = (MergedCheckpointLogBean) obj;
			if (this.getJobName() == null) {
				if (other.getJobName() != null) {
					return false;
				}
			} else {
				if (!this.getJobName().equals(other.getJobName()))
					return false;
			}
			if (this.getUniqueName() == null) {
				if (other.getUniqueName() != null) {
					return false;
				}
			} else {
				if (!this.getUniqueName().equals(other.getUniqueName()))
					return false;
			}
		}
		return true;
	}

	@Override
	public String toString() {
	    // Reflection writes each field, including the wrapped checkpoint and the status, on its
	    // own line.
	    return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
	}		
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public String getPartId() {
		// Returns null when either the checkpoint or its part wrapper is missing, rather than
		// failing.
		if (this.jobCheckpoint != null) {
			if (this.jobCheckpoint.getPartTypeWrapper() != null) {
				return this.jobCheckpoint.getPartTypeWrapper().getPartId();
			}
		}
		return null;
	}
}
