/*
 * Process-wide singleton, created by the holder-class idiom on the first getInstance call, that
 * keeps RealtimeJobDataModel instances in a SimpleCache keyed by task execution history id.
 */
package org.talend.administrator.statistics.business;

import org.talend.administrator.statistics.model.RealtimeJobDataModel;
import org.talend.utils.cache.SimpleCache;

public class RealtimeTaskLoader {
	private SimpleCache<Integer, RealtimeJobDataModel> realtimeJobDataModels = new SimpleCache<Integer, RealtimeJobDataModel>(-1L, 10);

	private static class InstanceHolder {
		private static RealtimeTaskLoader instance = new RealtimeTaskLoader();
	}

	private RealtimeTaskLoader() {
	}

	public static RealtimeTaskLoader getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * Synchronized so two threads asking for the same id cannot both miss and create separate
	 * models. The model is built and cached on the first request for an id.
	 */
	public synchronized RealtimeJobDataModel getRealtimeJobDataModel(int taskExecutionHistoryId) {
		RealtimeJobDataModel realtimeJobDataModel = realtimeJobDataModels.get(taskExecutionHistoryId);
		if (realtimeJobDataModel == null) {
			realtimeJobDataModel = new RealtimeJobDataModel(taskExecutionHistoryId);
			realtimeJobDataModels.put(taskExecutionHistoryId, realtimeJobDataModel);
		}

		return realtimeJobDataModel;
	}

	/**
	 * Unlike getRealtimeJobDataModel, it never creates a model and returns null when none is
	 * cached for the id.
	 */
	public RealtimeJobDataModel getJobDataModel(int taskExecutionHistoryId) {
		return realtimeJobDataModels.get(taskExecutionHistoryId);
	}
}
