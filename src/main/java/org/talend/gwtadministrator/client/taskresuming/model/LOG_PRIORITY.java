/*
 * Maps each log priority to an image file name; SYSTEM_FATAL and FATAL share the same image.
 */
package org.talend.gwtadministrator.client.taskresuming.model;

import java.io.Serializable;

public enum LOG_PRIORITY implements Serializable {
	SYSTEM_FATAL("fatal.png"),

	FATAL("fatal.png"),

	ERROR("error.png"),

	WARN("warn.png"),

	INFO("info.png"),

	TRACE("trace.png"),

	DEBUG("debug.gif");

	private String imageName;

	private LOG_PRIORITY(String imageName) {
		this.imageName = imageName;
	}

	public String getImageName() {
		return imageName;
	}

	/**
	 * Matches on the exact constant name and returns null when nothing matches, so callers must
	 * handle null.
	 */
	public static LOG_PRIORITY get(String name) {
		LOG_PRIORITY[] values = LOG_PRIORITY.values();
		for (LOG_PRIORITY logType : values) {
			if (logType.toString().equals(name)) {
				return logType;
			}
		}
		return null;
	}
}
