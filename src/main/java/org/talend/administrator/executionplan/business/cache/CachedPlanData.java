package org.talend.administrator.executionplan.business.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Set of cached information for a single {@link ExecutionPlan}
 */
public final class CachedPlanData {

    /**
     * Cache io to plan parts data.
     */
    private Map<Integer, CachedPlanPartData> mapPlanPartToData = new ConcurrentHashMap<Integer, CachedPlanPartData>();

    /**
     * @param planPartId plan part id
     * @param data cached plan part data
     */
    public void put(Integer planPartId, CachedPlanPartData data) {
        // ConcurrentHashMap rejects null keys and values, so both arguments must be non-null.
        mapPlanPartToData.put(planPartId, data);
    }

    /**
     * @param planPartId plan part id
     * @return cached data for requested plan part id
     */
    public CachedPlanPartData get(Integer planPartId) {
        return mapPlanPartToData.get(planPartId);
    }
    
    /**
     * Removing an id that is not cached does nothing.
     */
    public void remove(Integer planPartId) {
        mapPlanPartToData.remove(planPartId);
    }

    /**
     * Clear cached information
     */
    public void clear() {
        mapPlanPartToData.clear();
    }
}
