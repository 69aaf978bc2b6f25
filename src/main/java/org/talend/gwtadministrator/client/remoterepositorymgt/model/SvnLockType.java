/*
 * Lock modes with a display label and a numeric code from 0 to 2, looked up by either one through
 * a linear scan over values().
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.model;

public enum SvnLockType {
	AUTO("Automatic", 0), ASK("Ask user", 1), MANUAL("Manual",2);
	
	private String label;
	private int value;
	
	private SvnLockType(String label, int value){
		this.label =label;
		this.value = value;
	}

	/**
	 * A null or unmatched label returns null rather than throwing, so callers must check the
	 * result.
	 */
	public static SvnLockType get(String label){
		for(SvnLockType current : SvnLockType.values()){
			if(current.getLabel().equals(label)){
				return current;
			}
		}
		return null;
	}
	
	/**
	 * For example, get(2) yields MANUAL, and any code outside 0 to 2 yields null.
	 */
	public static SvnLockType get(int value){
		for(SvnLockType current : SvnLockType.values()){
			if(current.getValue() == value){
				return current;
			}
		}
		return null;
	}
	

	public int getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

}
