package org.talend.administrator.executionplan.business.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.talend.model.tac.conductor.ExecutionPlan;
import org.talend.model.tac.conductor.ExecutionPlanPart;

/**
 * Management for cached execution plan data.
 */
public class PlanCacheManager {
    /**
     * Created lazily under the class lock; the package-private constructor still lets same-package
     * code make separate instances.
     */
    private static PlanCacheManager instance = null;

    public synchronized static PlanCacheManager getInstance() {
        if(instance == null)
            instance = new PlanCacheManager();
        return instance;
    }

    // Package-private constructor
    PlanCacheManager()
    {}

    /**
     * Cache io PlanDatas
     */
    private Map<Integer, CachedPlanData> mapPlanToData
            = new ConcurrentHashMap<Integer, CachedPlanData>();

    /**
     * Remove cached planPart data
     *
     * @param planPart removed plan part
     */
    public void removePlanPartData(ExecutionPlanPart planPart) {
        // Passing false keeps removal from creating an empty plan entry; a part without a plan
        // throws NullPointerException.
        CachedPlanData cachedPlanData = getPlanData(planPart.getExecutionPlan(), false);
        if (cachedPlanData != null) {
            cachedPlanData.remove(planPart.getId());
        }
    }


    /**
     * Remove cached {@link ExecutionPlan} and all of its parts data
     *
     * @param plan removed plan
     */
    public void removePlanData(ExecutionPlan plan) {
        // Drops the plan entry and with it the data of every part of the plan.
        mapPlanToData.remove(Integer.valueOf(plan.getId()));
    }

    /**
     * Clear all cache
     */
    public void clear() {
        mapPlanToData.clear();
    }


    /**
     * request id for given {@link ExecutionPlanPart}
     * @param planPart for requests cached data
     * @return requestId, or null if no data found
     */
    public String getRequestId(ExecutionPlanPart planPart) {
        // Read without creating entries, so lookups never grow the cache.
        CachedPlanPartData planPartData = getPlanPartData(planPart, false);
        if (planPartData != null) {
            return planPartData.getRequestId();
        }

        return null;
    }

    /**
     * Store request id for given {@link ExecutionPlanPart}
     * @param planPart for that store data
     * @param requestId the id to store
     */
    public void putRequestId(ExecutionPlanPart planPart, String requestId) {
        // Creates the plan and part entries when missing, so storing always succeeds for a part
        // whose plan is set.
        CachedPlanPartData planPartData = getPlanPartData(planPart, true);
        planPartData.setRequestId(requestId);
    }


    /**
     * @param planPart for searching
     * @param createIfNotExist whether or not create cache data if it not exist
     * @return cache data object for given {@link ExecutionPlanPart} if there is one,
     * null otherwise
     */
    private CachedPlanPartData getPlanPartData(ExecutionPlanPart planPart, boolean createIfNotExist) {
        CachedPlanData cachedPlanData = getPlanData(planPart.getExecutionPlan(), createIfNotExist);
        int planPartId = planPart.getId();

        CachedPlanPartData planPartData = null;
        if (cachedPlanData != null) {
            planPartData = cachedPlanData.get(planPartId);
            if (planPartData == null && createIfNotExist) {
                planPartData = new CachedPlanPartData(planPartId);
                cachedPlanData.put(planPartId, planPartData);
            }
        }
        return planPartData;
    }

    /**
     * @param createIfNotExist whether or not create cache data if it not exist
     * @param executionPlan which cached data looks for
     * @return cache plan for given ExecutionPlan
     */
    private CachedPlanData getPlanData(ExecutionPlan executionPlan, boolean createIfNotExist) {
        // Fails with an explicit message rather than at getId, since every lookup and store passes
        // through here.
        if (executionPlan == null)
            throw new NullPointerException("ExecutionPlan in ExecutionPlanPart can't be null");

        int planId = executionPlan.getId();

        CachedPlanData cachedPlanData = mapPlanToData.get(planId);
        if (cachedPlanData == null && createIfNotExist) {
            cachedPlanData = new CachedPlanData();
            mapPlanToData.put(planId, cachedPlanData);
        }
        return cachedPlanData;
    }
}
