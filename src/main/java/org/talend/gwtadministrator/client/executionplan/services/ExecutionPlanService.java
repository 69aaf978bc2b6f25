/*
 * Declares the synchronous GWT RPC contract for execution plans, served at the relative path
 * executionPlan. It covers generating, deploying, running and stopping plans, pausing and resuming
 * their triggers, and handling frozen executions. It also covers plan and plan-part storage, plan
 * and part job parameters, and paged execution logs. Client code does not call it directly:
 * Util.getInstance asks GWT.create for the generated proxy, which implements
 * ExecutionPlanServiceAsync, whose methods mirror these with a trailing callback.
 */
package org.talend.gwtadministrator.client.executionplan.services;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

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
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;

@RemoteServiceRelativePath("executionPlan")
public interface ExecutionPlanService extends RemoteService {

    /*
     * GENERATION AND EXECUTION
     */
    public void requestGenerate(ExecutionPlanBean executionPlanBean) throws ClientBusinessException, ClientSystemException;

    public void requestDeploy(ExecutionPlanBean executionPlanBean) throws ClientBusinessException, ClientSystemException;

    /**
     * The only generation-and-execution call that returns a value; the String reaches the client
     * through an AsyncCallback<String>.
     */
    public String requestRun(ExecutionPlanBean executionPlanBean) throws ClientBusinessException, ClientSystemException;

    public void requestStop(ExecutionPlanBean executionPlanBean) throws ClientBusinessException, ClientSystemException;

    public void requestPauseTriggers(ExecutionPlanBean executionPlanBean) throws ClientBusinessException, ClientSystemException;

    public void requestResumeTriggers(ExecutionPlanBean executionPlanBean) throws ClientBusinessException, ClientSystemException;

    /**
     * The frozen-execution calls identify the plan by its int id rather than by a plan bean.
     */
    public void killFrozenExecutions(int idExecutionPlan) throws ClientBusinessException, ClientSystemException;

    public void resumeFrozenExecutions(int idExecutionPlan) throws ClientBusinessException, ClientSystemException;

    public List<ExecutionPlanBean> getExecutionPlans() throws ClientBusinessException, ClientSystemException;

    public ExecutionPlanBean saveExecutionPlan(ExecutionPlanBean executionPlanBean) throws ClientBusinessException,
            ClientSystemException;

    /**
     * The boolean tells the server whether execution information associated with the plan is
     * removed as well. ExecutionPlanGridService fills it from a confirm dialog.
     */
    public void deleteExecutionPlan(ExecutionPlanBean executionPlanBean, boolean deleteAssociatedExecutionInfos)
            throws ClientBusinessException, ClientSystemException;

    public ExecutionPlanPartBean getRootExecutionPlanPart(ExecutionPlanBean executionPlanBean) throws ClientBusinessException,
            ClientSystemException;

    /**
     * Takes a light parent and returns light children. PlanPartClientAdapter can expand these into
     * full part beans.
     */
    public LightPlanPartBean[] getChildrenExecutionPlanParts(LightPlanPartBean parentExecutionPlanPartBean)
            throws ClientBusinessException, ClientSystemException;

    /**
     * From here on, several methods declare only ClientBusinessException, not
     * ClientSystemException.
     */
    public LightPlanPartBean[] getExecutionPlanParts(ExecutionPlanBean executionPlan) throws ClientBusinessException;

    /**
     * Fetches the statuses of a batch of parts by id in one call.
     */
    public PartStatusBean[] getPartsStatusByIds(Integer[] ids) throws ClientBusinessException;

    public ExecutionPlanPartBean saveExecutionPlanPart(ExecutionPlanPartBean executionPlanPartBean)
            throws ClientBusinessException, ClientSystemException;

    /**
     * Two overloads share this name, one taking a boolean for associated execution data and one
     * taking an ActionType. The async interface mirrors both, so calls are told apart by parameter
     * types.
     */
    public void deleteExecutionPlanPart(ExecutionPlanPartBean executionPlanPartBean, boolean deleteAssociatedExecutionInfos)
            throws ClientBusinessException;

    public void deleteExecutionPlanPart(ExecutionPlanPartBean executionPlanPartBean, ActionType actionType)
            throws ClientBusinessException;

    public ExecutionPlanPrmBean savePlanPrm(ExecutionPlanPrmBean execPlanPrmBean) throws ClientBusinessException;
    
    public Boolean overridePlanPrm(int planId) throws ClientBusinessException;

    public List<ExecutionPlanPrmBean> getPlanPrms(Integer planId) throws ClientBusinessException;

    public void deletePlanPrm(ExecutionPlanPrmBean execPlanPrmBean) throws ClientBusinessException;

    /**
     * Paging is given as an offset and a limit, and sorting as a column name and an order string.
     * The page comes back as a PageableArrayBean of PlanExecutionLogBean.
     */
    public PageableArrayBean<PlanExecutionLogBean> getPlanExecutionLogsLight(int idExecutionPlan, int offset, int limit,
            String columnSorted, String order) throws ClientBusinessException, ClientSystemException;

    public List<PartJobPrmBean> getPartJobPrms(Integer partId) throws ClientBusinessException;

    public PartJobPrmBean savePartJobPrm(PartJobPrmBean partJobPrmBean) throws ClientBusinessException;

    public Integer getExecutionHistoryIdByPlanId(int planId) throws ClientBusinessException;
    
    public void resetAllJobPrms(int planId) throws ClientBusinessException, ClientSystemException;

    public static class Util {

        /**
         * Each call goes through GWT.create. The cast relies on GWT generating, for this
         * interface, a proxy that implements the paired Async interface.
         */
        public static ExecutionPlanServiceAsync getInstance() {
            ExecutionPlanServiceAsync instance = (ExecutionPlanServiceAsync) GWT.create(ExecutionPlanService.class);
            return instance;
        }
    }
}
