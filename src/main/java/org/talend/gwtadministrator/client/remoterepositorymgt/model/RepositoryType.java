/*
 * Lists the supported repository kinds with display labels, and get maps a label back to its
 * constant.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.model;

public enum RepositoryType {
	SUBVERSION("Subversion");

	private String label;

	private RepositoryType(String label) {
		this.label = label;
	}

	public static RepositoryType get(String value){
		for(RepositoryType current : RepositoryType.values()){
			// This is an exact, case-sensitive match. A null or unknown value falls through to the
			// final return of null.
			if(current.getLabel().equals(value)){
				return current;
			}
		}
		return null;
	}

	public String getLabel() {
		return label;
	}


}
