/*
 * Asynchronous counterpart of ExecutionPlanService that GWT RPC requires, with one method per
 * synchronous method taking the same parameters plus a trailing AsyncCallback. A void return there
 * becomes AsyncCallback<Void>, and any other return type becomes the callback's type parameter.
 * The declared exceptions are not listed here; they arrive through onFailure instead. The method
 * order differs from the synchronous interface, which GWT ignores, but names and parameter types
 * must match.
 */
package org.talend.gwtadministrator.client.executionplan.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.talend.gwtadministrator.client.common.model.PageableArrayBean;
import org.talend.gwtadministrator.client.executionplan.model.ActionType;
import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanBean;
import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanPartBean;
import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanPrmBean;
import org.talend.gwtadministrator.client.executionplan.model.PartJobPrmBean;
import org.talend.gwtadministrator.client.executionplan.model.light.LightPlanPartBean;
import org.talend.gwtadministrator.client.executionplan.model.light.PartStatusBean;
import org.talend.gwtadministrator.client.executionplan.model.light.PlanExecutionLogBean;

public interface ExecutionPlanServiceAsync {

    void requestGenerate(ExecutionPlanBean executionPlanBean, AsyncCallback<Void> callback);

    void requestDeploy(ExecutionPlanBean executionPlanBean, AsyncCallback<Void> callback);

    /**
     * The one execution request whose callback carries a value, the String returned by the server.
     */
    void requestRun(ExecutionPlanBean executionPlanBean, AsyncCallback<String> callback);

    void requestStop(ExecutionPlanBean executionPlanBean, AsyncCallback<Void> callback);

    void requestPauseTriggers(ExecutionPlanBean executionPlanBean, AsyncCallback<Void> callback);

    void requestResumeTriggers(ExecutionPlanBean executionPlanBean, AsyncCallback<Void> callback);

    /**
     * Frozen-execution calls take the plan id as a plain int.
     */
    void killFrozenExecutions(int idExecutionPlan, AsyncCallback<Void> callback);

    void resumeFrozenExecutions(int idExecutionPlan, AsyncCallback<Void> callback);

    /**
     * Called by ExecutionPlanGridService.onRefresh, possibly with a composite callback.
     */
    void getExecutionPlans(AsyncCallback<List<ExecutionPlanBean>> callback);

    void saveExecutionPlan(ExecutionPlanBean executionPlanBean, AsyncCallback<ExecutionPlanBean> callback);

    /**
     * ExecutionPlanGridService sets the boolean from the user's answer to a confirm dialog.
     */
    void deleteExecutionPlan(ExecutionPlanBean executionPlanBean, boolean deleteAssociatedExecutionInfos,
            AsyncCallback<Void> callback);

    void getRootExecutionPlanPart(ExecutionPlanBean executionPlanBean, AsyncCallback<ExecutionPlanPartBean> callback);

    void getChildrenExecutionPlanParts(LightPlanPartBean parentExecutionPlanPartBean,
            AsyncCallback<LightPlanPartBean[]> callback);

    /**
     * Returns light beans; PlanPartClientAdapter.getBeans can turn them into full part beans.
     */
    void getExecutionPlanParts(ExecutionPlanBean executionPlanBean, AsyncCallback<LightPlanPartBean[]> callback);

    void getPartsStatusByIds(Integer[] ids, AsyncCallback<PartStatusBean[]> callback);

    /**
     * The Integer passed to onSuccess is the synchronous method's boxed return, so it may be null.
     */
    void getExecutionHistoryIdByPlanId(int planId, AsyncCallback<Integer> callback);

    void saveExecutionPlanPart(ExecutionPlanPartBean executionPlanPartBean, AsyncCallback<ExecutionPlanPartBean> callback);

    void deleteExecutionPlanPart(ExecutionPlanPartBean executionPlanPartBean, boolean deleteAssociatedExecutionInfos,
            AsyncCallback<Void> callback);

    /**
     * Overload told apart from the previous one by its second parameter, as on the synchronous
     * side.
     */
    void deleteExecutionPlanPart(ExecutionPlanPartBean executionPlanPartBean, ActionType actionType, AsyncCallback<Void> callback);

    void savePlanPrm(ExecutionPlanPrmBean execPlanPrmBean, AsyncCallback<ExecutionPlanPrmBean> callback);

    void getPlanPrms(Integer planId, AsyncCallback<List<ExecutionPlanPrmBean>> callback);

    void deletePlanPrm(ExecutionPlanPrmBean execPlanPrmBean, AsyncCallback<Void> callback);

    void getPlanExecutionLogsLight(int idExecutionPlan, int offset, int limit, String columnSorted, String order,
            AsyncCallback<PageableArrayBean<PlanExecutionLogBean>> callback);

    /**
     * Used by PartJobPrmsGridService to fill its grid for one part id.
     */
    void getPartJobPrms(Integer partId, AsyncCallback<List<PartJobPrmBean>> callback);

    void savePartJobPrm(PartJobPrmBean partJobPrmBean, AsyncCallback<PartJobPrmBean> callback);

    /**
     * The reply is a boxed Boolean, matching the synchronous return type.
     */
    void overridePlanPrm(int planId, AsyncCallback<Boolean> callback);

    void resetAllJobPrms(int planId, AsyncCallback<Void> callback);

}
