/*
 * Builds a hashable key from a part's parent job wrapper and a name, with equals and hashCode over
 * both fields. The two values are either passed in directly or taken from a wrapper, where the
 * kind of wrapper decides which name is used.
 */
package org.talend.administrator.taskresuming.model;

import org.talend.administrator.taskresuming.business.ConnectionTypeWrapper;

public class PartKey {

	private JobWrapper jobWrapper;
	private String emfUniqueName;

	public PartKey(JobWrapper jobWrapper, String emfUniqueName) {
		super();
		this.jobWrapper = jobWrapper;
		this.emfUniqueName = emfUniqueName;
	}
	
	public PartKey(PartTypeWrapper part) {
		super();
		this.jobWrapper = part.getParentJobWrapper();
		// Connections are keyed by their EMF model unique name; every other part is keyed by
		// getName.
		if (part instanceof ConnectionTypeWrapper) {
			emfUniqueName = part.getEmfModelUniqueName();
			
		} else {
			emfUniqueName = part.getName();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((emfUniqueName == null) ? 0 : emfUniqueName.hashCode());
		result = prime * result
				+ ((jobWrapper == null) ? 0 : jobWrapper.hashCode());
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		PartKey other = (PartKey) obj;
		if (emfUniqueName == null) {
			if (other.emfUniqueName != null) {
				return false;
			}
		} else if (!emfUniqueName.equals(other.emfUniqueName)) {
			return false;
		}
		if (jobWrapper == null) {
			if (other.jobWrapper != null) {
				return false;
			}
		} else if (!jobWrapper.equals(other.jobWrapper)) {
			return false;
		}
		return true;
	}
}
