/*
 * Lists the two access levels a user can have on a project. Each level has a display label, an
 * icon from the shared icon set and a stable key.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.model;

import com.google.gwt.resources.client.ImageResource;

import java.io.Serializable;

import org.talend.gwttoolkit.client.image.icons.Icons;

public enum ProjectAuthorizationType implements Serializable {

	READ_WRITE("Read write", Icons.INSTANCE.user_edit(), "ReadWrite"), READ_ONLY("Read only", Icons.INSTANCE.user(), "ReadOnly");

	private String label;

	private ImageResource imageResource;

    private String key;

	ProjectAuthorizationType(String label, ImageResource imageResource, String key) {
		this.label = label;
		this.imageResource = imageResource;
        this.key = key;
	}

	/**
	 * Matches on the key ("ReadWrite" or "ReadOnly"), not on the label; an unknown or null value
	 * returns null.
	 */
	public static ProjectAuthorizationType get(String value) {
		for (ProjectAuthorizationType current : values()) {
			if (current.getValue().equals(value)) {
				return current;
			}
		}
		return null;
	}

	/**
	 * Maps a read-only flag straight to a level: true gives READ_ONLY and false gives READ_WRITE.
	 */
	public static ProjectAuthorizationType get(boolean readOnly) {
		return readOnly ? READ_ONLY : READ_WRITE;
	}
	
	public String getValue() {
		return key;
	}

	public String getLabel() {
		return label;
	}

	public ImageResource getImageResource() {
		return imageResource;
	}

}
