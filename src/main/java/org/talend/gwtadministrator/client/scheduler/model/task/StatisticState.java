/*
 * Statistics settings for a task. Each constant resolves its message key to a localized label
 * once, when the enum loads. getState finds a constant by its name, and setName changes only the
 * value getName reports.
 */
package org.talend.gwtadministrator.client.scheduler.model.task;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwttoolkit.client.module.Bean;

public enum StatisticState implements Bean  {

    ENABLED("executionTask.eastPanel.statistics.enabled"),
    ENABLED_REGENERATION_NEEDED("executionTask.eastPanel.statistics.enabled.regenerationNeeded"),
    DISABLED("executionTask.eastPanel.statistics.disabled"),
    REMOVED("executionTask.eastPanel.statistics.removed"),
    REMOVED_FASTEST("executionTask.eastPanel.statistics.removed.fastest"),
    REMOVED_REGENERATION_NEEDED_FASTEST("executionTask.eastPanel.statistics.removed.regenerationNeeded.fastest");

    private String key;
    private String label;
    private String name;
    private StatisticState(String key) {
        this.key = key;
        this.label = I18nUtils.getString(key);
        this.name = name();
    }

    
	public String getLabel() {
		return label;
	}

	public String getName() {
		return name;
	}
	
	/**
	 * Compares against name(), not the name field, so setName never affects lookup. Null or
	 * unknown input returns null, for example "DISABLED" gives DISABLED while "disabled" gives
	 * null.
	 */
	public static StatisticState getState(String stateName) {
		for (StatisticState state : StatisticState.values()) {
			if (state.name().equals(stateName))
				return state;
		}
		return null;
	}


	/**
	 * Mutates a shared constant, so every caller of getName sees the new value.
	 */
	public void setName(String name) {
		this.name = name;
	}
}
