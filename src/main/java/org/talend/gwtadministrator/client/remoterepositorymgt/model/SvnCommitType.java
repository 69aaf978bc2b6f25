/*
 * Commit modes, each with a display label and a numeric code. The two get overloads look a mode up
 * by either one and return null when nothing matches.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.model;

public enum SvnCommitType {
	AUTO("Automatic", 0), SEMI("Unlocked Items",1);
	
	private String label;
	
	private int value;
	
	
	private SvnCommitType(String label, int value) {
		this.label = label;
		this.value = value;
	}

	public static SvnCommitType get(String label){
		for(SvnCommitType current : SvnCommitType.values()){
			if(current.getLabel().equals(label)){
				return current;
			}
		}
		return null;
	}
	
	/**
	 * The codes are 0 for AUTO and 1 for SEMI. For example, get(1) returns SEMI and get(2) returns
	 * null.
	 */
	public static SvnCommitType get(int value){
		for(SvnCommitType current : SvnCommitType.values()){
			if(current.getValue() == value){
				return current;
			}
		}
		return null;
	}

	public String getLabel() {
		return label;
	}

	public int getValue() {
		return value;
	}

	

}
