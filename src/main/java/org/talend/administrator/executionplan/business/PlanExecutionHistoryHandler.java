/*
 * Singleton that creates and stores plan execution history entries. Every insert and update goes
 * through one static lock, so concurrent writers never overlap in PlanExecutionHistoryHelper.
 * beginLog builds an entry for a plan starting now, attaches the plan's parameters and inserts it,
 * and callers can later pass the same entry to updateExecutionEntry.
 */
package org.talend.administrator.executionplan.business;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.talend.administrator.executionplan.business.wrapper.PlanExecutionHistoryWrapper;
import org.talend.administrator.executionplan.persistence.helper.ExecutionPlanPrmHelper;
import org.talend.administrator.executionplan.persistence.helper.PlanExecutionHistoryHelper;
import org.talend.gwtadministrator.client.common.gwt.StringUtil;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.ExecutionPlan;
import org.talend.model.tac.conductor.ExecutionPlanPrm;
import org.talend.model.tac.conductor.PlanExecutionHistory;

public final class PlanExecutionHistoryHandler {

    private static Logger log = Logger.getLogger(PlanExecutionHistoryHandler.class);

    private static class InstanceHolder {

        static final PlanExecutionHistoryHandler INSTANCE = new PlanExecutionHistoryHandler();
    }

    /**
     * This zero-length array serves only as the monitor. Being static, it serialises stores across
     * all callers of this handler.
     */
    private static final byte[] LOCK_STORE_EXECUTION = new byte[0];

    private PlanExecutionHistoryHandler() {
    }

    public static PlanExecutionHistoryHandler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public PlanExecutionHistory createEntry() {

        return ConductorFactory.eINSTANCE.createPlanExecutionHistory();
    }

    public void insertExecutionEntry(PlanExecutionHistory execution) {

        synchronized (LOCK_STORE_EXECUTION) {

            PlanExecutionHistoryHelper.getInstance().save(execution);
        }

    }

    /**
     * Update the given execution entry.
     */
    public void updateExecutionEntry(PlanExecutionHistory execution) {

        synchronized (LOCK_STORE_EXECUTION) {

            PlanExecutionHistoryHelper.getInstance().update(execution);
        }

    }

    /**
     * Create and store a new execution history entry for the given plan.
     * 
     * @param plan
     * @return PlanExecutionHistory
     */
    public PlanExecutionHistory beginLog(ExecutionPlan plan) {

        PlanExecutionHistory planExecutionHistory = createEntry();

        // The start date and the expected triggering date are both set to the current time, using
        // two separate Date objects.
        planExecutionHistory.setTaskStartDate(new Date());
        planExecutionHistory.setExpectedTriggeringDate(new Date());
        // The displayed label carries the plan prefix, while originalLabel keeps the plan's
        // unprefixed label.
        planExecutionHistory.setTaskLabel(StringUtil.getPlanPrefix() + plan.getLabel());
        planExecutionHistory.setIdQuartzJob(plan.getIdQuartzJob());
        planExecutionHistory.setOriginalLabel(plan.getLabel());
        planExecutionHistory.setRequestId(plan.getRequestId());

        PlanExecutionHistoryWrapper planExecutionHistoryWrapper = new PlanExecutionHistoryWrapper(
                planExecutionHistory);
        // The plan's parameters are set through a wrapper around this same entry before it is
        // inserted; the wrapper itself is not kept.
        List<ExecutionPlanPrm> prms = ExecutionPlanPrmHelper.getInstance().listPrmsByPlan(plan);
        planExecutionHistoryWrapper.setPlanPrms(prms);

        insertExecutionEntry(planExecutionHistory);

        return planExecutionHistory;
    }

}
