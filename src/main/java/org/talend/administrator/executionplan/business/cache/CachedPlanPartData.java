package org.talend.administrator.executionplan.business.cache;

/**
 * Cached information about {@link ExecutionPlanPart}.
 */
public class CachedPlanPartData {

    /**
     * last request id for given {@link ExecutionPlanPart}
     */
    private String requestId;


    /**
     * Id of the {@link ExecutionPlanPart} that cache data in hold
     */
    @SuppressWarnings("unused")
    private int planPartId;

    /**
     * Create instance for a given {@link ExecutionPlanPart}
     *
     * @param planPartId  for cached data
     */
    public CachedPlanPartData(int planPartId) {
        // The id is kept with the data only; no accessor reads it back.
        this.planPartId = planPartId;
    }

    /**
     * Null until setRequestId is called, which callers read as no known request.
     */
    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

}
