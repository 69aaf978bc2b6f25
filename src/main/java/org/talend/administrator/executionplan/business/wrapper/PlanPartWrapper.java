package org.talend.administrator.executionplan.business.wrapper;

import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.executionplan.business.cache.PlanCacheManager;
import org.talend.administrator.scheduler.persistence.helper.TaskExecutionHistoryHelper;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionBasicStatus;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionDetailedStatus;
import org.talend.model.tac.conductor.ExecutionPlanPart;
import org.talend.model.tac.conductor.TaskExecutionHistory;

/**
 * Reads the last execution status of a plan part's task through the request id cached in
 * PlanCacheManager, so a part with nothing cached yields null without a history lookup.
 */
public class PlanPartWrapper {

    private ExecutionPlanPart planPart;

    /**
     * Shared cache singleton, fetched once when the class loads.
     */
    private static PlanCacheManager planCacheManager = PlanCacheManager.getInstance();

    /**
     * Creates a wrapper for the given plan part.
     *
     * @param planPart ExecutionPlanPart instance.
     */
    public PlanPartWrapper(ExecutionPlanPart planPart) {
        this.planPart = planPart;
    }

    /**
     * @return basic status of the last task execution, or null if none is known
     */
    public TaskExecutionBasicStatus getExecutionBasicStatus() {
        return getExecutionBasicStatus(null);
    }

    /**
     * @param transaction transaction to use, may be null
     * @return basic status of the last task execution, or null if none is known
     */
    public TaskExecutionBasicStatus getExecutionBasicStatus(ITransactionHolder transaction) {
        // Null results come from a missing part or task, no cached request id, or no history for
        // that request id.
        if (planPart != null && planPart.getTask() != null) {
            String requestId = planCacheManager.getRequestId(planPart);

            if (requestId != null) {
                // The transaction is passed on as given, null included.
                TaskExecutionHistory history
                        = TaskExecutionHistoryHelper.getInstance().findByRequestId(requestId, transaction);

                if (history != null) {
                    return TaskExecutionBasicStatus.get(history.getBasicStatus());
                }
            }
        }

        return null;
    }

    /**
     * @return detailed task execution history summary status
     */
    public TaskExecutionDetailedStatus getExecutionDetailedStatus() {
        return getExecutionDetailedStatus(null);
    }

    /**
     * @param transaction transaction to use, may be null
     * @return detailed task execution history summary status
     */
    public TaskExecutionDetailedStatus getExecutionDetailedStatus(ITransactionHolder transaction) {
        // Same lookup path as the basic status; only the status field read from the history
        // differs.
        if (planPart != null && planPart.getTask() != null) {
            String requestId = planCacheManager.getRequestId(planPart);

            if (requestId != null) {
                TaskExecutionHistory history
                        = TaskExecutionHistoryHelper.getInstance().findByRequestId(requestId, transaction);

                if (history != null) {
                    return TaskExecutionDetailedStatus.get(history.getDetailedStatus());
                }
            }
        }

        return null;
    }

    /**
     * Status stored on the task itself, independent of the request id cache.
     */
    public String getTaskStatus() {
        if (planPart != null && planPart.getTask() != null)
            return planPart.getTask().getStatus();

        return null;
    }
}
