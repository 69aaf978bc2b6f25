package org.talend.administrator.taskresuming.model;

/**
 * Base for every job part. Subclasses build equals and hashCode from commonEquals and
 * commonHashCode, plus their own fields.
 */
public abstract class PartTypeWrapper {

	protected String partId;
	/**
	 * When set, it defines this part as belonging to a parent job. It can also
	 * be the part of this current job, just like a node which results from a
	 * tRunJob
	 */
	protected JobWrapper parentJobWrapper;

	public PartTypeWrapper() {
		super();
	}

	/**
	 * PartTypeWrapper constructor.
	 * 
	 * @param parentJobWrapper
	 */
	public PartTypeWrapper(JobWrapper parentJobWrapper) {
		super();
		this.parentJobWrapper = parentJobWrapper;
	}

	/**
	 * getPartName method.
	 * 
	 * @return String
	 */
	public abstract String getPartName();

	/**
	 * getPartType method.
	 * 
	 * @return PART_TYPE
	 */
	public abstract PART_TYPE getPartType();

	/**
	 * Setter for parentJobWrapper.
	 * 
	 * @param parentJobWrapper
	 *            the parentJobWrapper to set
	 */
	protected void setParentJobWrapper(JobWrapper parentJobWrapper) {
		this.parentJobWrapper = parentJobWrapper;
	}

	/**
	 * getJobPartName method.
	 * 
	 * @return String
	 */
	public String getJobPartName() {
		// Without a parent job this is null. JobWrapper overrides it to return its own part name.
		if (parentJobWrapper != null) {
			return parentJobWrapper.getUniqueName();
		}
		return null;
	}

	/**
	 * getJobName method.
	 * 
	 * @return String
	 */
	public String getJobName() {
		if (parentJobWrapper != null) {
			return parentJobWrapper.getJobName();
		}
		return null;
	}
	
	/**
	 * getParentJobPartName method.
	 * 
	 * @return String
	 */
	public String getParentJobPartName() {
		// This climbs one level. For a node in job B called from job A, B answers with the part
		// name of A, taken from its calling node.
		if (parentJobWrapper != null) {
			return parentJobWrapper.getParentJobPartName();
		}
		return null;
	}
	
	/**
	 * getParentJobName method.
	 * 
	 * @return String
	 */
	public String getParentJobName() {
		if (parentJobWrapper != null) {
			return parentJobWrapper.getParentJobName();
		}
		return null;
	}

	/**
	 * getUniqueName method.
	 * 
	 * @return String
	 */
	public abstract String getUniqueName();

	/**
	 * getEmfModelUniqueName method.
	 * 
	 * @return String
	 */
	public String getEmfModelUniqueName() {
		// Defaults to the unique name. PartKey uses this value to key connections.
		return getUniqueName();
	}

	/**
	 * getName method.
	 * 
	 * @return String
	 */
	public abstract String getName();

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The unique name doubles as the display text, so reflective dumps of checkpoints show it
		// for the wrapper field.
		return getUniqueName();
	}

	/**
	 * isTRunJob method.
	 * 
	 * @return boolean
	 */
	public boolean isTRunJob() {
		return false;
	}

	/**
	 * Getter for parentJobWrapper.
	 * 
	 * @return JobWrapper
	 */
	public JobWrapper getParentJobWrapper() {
		return parentJobWrapper;
	}

	/**
	 * getLocation method.
	 * 
	 * @return String
	 */
	public String getLocation() {
		return null;
	}

	/**
	 * getParentNodeJobUniqueName method.
	 * 
	 * @return String
	 */
	public String getParentNodeJobUniqueName() {
		if (parentJobWrapper != null) {
			return parentJobWrapper.getParentNodeJobUniqueName();
		}
		return null;
	}

	/**
	 * commonHashCode method.
	 * 
	 * @param prime
	 * @param result
	 * @return int
	 */
	protected int commonHashCode(final int prime, int result) {
		// Each name is folded as prime*result+hash, with null counted as 0. The fields must match
		// commonEquals. Each getter is called twice, so it must return the same value both times.
		result = prime * result
				+ ((getJobPartName() == null) ? 0 : getJobPartName().hashCode());
		result = prime
				* result
				+ ((getParentJobPartName() == null) ? 0
						: getParentJobPartName().hashCode());
		result = prime
				* result
				+ ((getParentNodeJobUniqueName() == null) ? 0
						: getParentNodeJobUniqueName().hashCode());
		return result;
	}

	/**
	 * commonEquals method.
	 * 
	 * @param other
	 * @return boolean
	 */
	protected boolean commonEquals(PartTypeWrapper other) {
		// Null-safe comparison of the same three names hashed in commonHashCode. Two nulls count
		// as equal.
		if (getJobPartName() == null) {
			if (other.getJobPartName() != null) {
				return false;
			}
		} else if (!getJobPartName().equals(other.getJobPartName())) {
			return false;
		}
		if (getParentJobPartName() == null) {
			if (other.getParentJobPartName() != null) {
				return false;
			}
		} else if (!getParentJobPartName().equals(other.getParentJobPartName())) {
			return false;
		}
		if (getParentNodeJobUniqueName() == null) {
			if (other.getParentNodeJobUniqueName() != null) {
				return false;
			}
		} else if (!getParentNodeJobUniqueName().equals(
				other.getParentNodeJobUniqueName())) {
			return false;
		}
		return true;
	}
	
	/**
	 * Getter for partId.
	 * 
	 * @return String
	 */
	public String getPartId() {
		return partId;
	}

	/**
	 * Setter for partId.
	 * 
	 * @param partId
	 *            the partId to set
	 */
	public void setPartId(String partId) {
		this.partId = partId;
	}

}
