/*
 * Maps each checkpoint validation state to its image file name and looks up a state from its
 * constant name. An unknown name falls back to CURRENTLY_NOT_VALIDATED rather than null.
 */
package org.talend.gwtadministrator.client.taskresuming.model;

import java.io.Serializable;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;

public enum CheckpointStatus implements Serializable {

	CURRENTLY_LOGICAL_NOT_VALIDATED("checkpoint_currently_logical_not_validated.png"),

	CURRENTLY_NOT_VALIDATED("checkpoint_currently_not_validated.png"),

	CURRENTLY_VALIDATED("checkpoint_currently_validated.png"),

	PREVIOUSLY_LOGICAL_NOT_VALIDATED("checkpoint_previously_logical_not_validated.png"),

	PREVIOUSLY_NOT_VALIDATED("checkpoint_previously_not_validated.png"),

	PREVIOUSLY_VALIDATED("checkpoint_previously_validated.png"),

	START_LOGICAL_NOT_VALIDATED("checkpoint_start_logical_not_validated.png"),

	START_NOT_VALIDATED("checkpoint_start_not_validated.png"),

	START_VALIDATED("checkpoint_start_validated.png");

	private String imageName;

	private CheckpointStatus(String imageName) {
		this.imageName = imageName;
	}

	public String getImageName() {
		return imageName;
	}

	/**
	 * Compares against toString(), which for these constants is the constant name, so
	 * "START_VALIDATED" matches and any other text hits the fallback.
	 */
	public static CheckpointStatus get(String name) {
		CheckpointStatus[] values = CheckpointStatus.values();
		for (CheckpointStatus checkPointStatus : values) {
			if (checkPointStatus.toString().equals(name)) {
				return checkPointStatus;
			}
		}
		return CheckpointStatus.CURRENTLY_NOT_VALIDATED;
	}

	/**
	 * Get the i18n name of the field.
	 * 
	 * @return i18n of the field
	 */
	public String getI18nValue() {
		// The i18n key is the fixed prefix plus the constant name, for example
		// "taskresuming.checkpoint.status.PREVIOUSLY_VALIDATED".
		return I18nUtils.getString("taskresuming.checkpoint.status." + this.toString());
	}
}
