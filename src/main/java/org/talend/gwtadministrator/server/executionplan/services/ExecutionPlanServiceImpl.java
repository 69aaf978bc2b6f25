/*
 * Server side of the execution-plan remote service: each public method takes beans sent by the
 * browser client, hands them to a view-adapter or business-handler singleton (usually with the
 * current session user), and returns what that call gives back. Operations on the live plan first
 * turn the bean into the persistent ExecutionPlan with gwt2Hib, then ask ExecutionPlanHandler to
 * schedule, pause, resume or stop it. Every public method catches any Throwable and passes it to
 * the inherited processException. If that returns normally, methods with a result return null,
 * except overridePlanPrm, which returns true. The class keeps no instance state between calls
 * beyond what the servlet base supplies.
 */
package org.talend.gwtadministrator.server.executionplan.services;

import java.util.List;

import org.talend.administrator.executionplan.business.ExecutionPlanHandler;
import org.talend.administrator.executionplan.business.ModifiedPlansManager;
import org.talend.administrator.executionplan.business.PlanOperationType;
import org.talend.administrator.executionplan.business.PlanPrmsHandler;
import org.talend.administrator.scheduler.business.ExecutionTriggerableLogsCleaner;
import org.talend.gwtadministrator.client.common.model.PageableArrayBean;
import org.talend.gwtadministrator.client.executionplan.model.ActionType;
import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanBean;
import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanPartBean;
import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanPrmBean;
import org.talend.gwtadministrator.client.executionplan.model.PartJobPrmBean;
import org.talend.gwtadministrator.client.executionplan.model.light.LightPlanPartBean;
import org.talend.gwtadministrator.client.executionplan.model.light.PartStatusBean;
import org.talend.gwtadministrator.client.executionplan.model.light.PlanExecutionLogBean;
import org.talend.gwtadministrator.client.executionplan.model.light.PlanPartClientAdapter;
import org.talend.gwtadministrator.client.executionplan.services.ExecutionPlanService;
import org.talend.gwtadministrator.server.LoggedAndLicenseCheckRemoteServiceServlet;
import org.talend.gwtadministrator.server.executionplan.view.PartJobPrmViewAdapter;
import org.talend.gwtadministrator.server.executionplan.view.PlanPartViewAdapter;
import org.talend.gwtadministrator.server.executionplan.view.PlanPrmViewAdapter;
import org.talend.gwtadministrator.server.executionplan.view.PlanViewAdapter;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;
import org.talend.model.tac.conductor.ExecutionPlan;

public class ExecutionPlanServiceImpl extends LoggedAndLicenseCheckRemoteServiceServlet implements ExecutionPlanService {

	private static final long serialVersionUID = -5035799605677104972L;

	public void deleteExecutionPlan(ExecutionPlanBean executionPlanBean, boolean deleteAllRelatedDatas)
			throws ClientBusinessException {
		try {
			// Related data is cleared before deletePlan runs, while the plan still exists to be
			// converted from the bean; with the flag false only the plan itself is deleted.
			if (deleteAllRelatedDatas) {
				ExecutionPlan triggerable = PlanViewAdapter.getInstance().gwt2Hib(executionPlanBean);
				new ExecutionTriggerableLogsCleaner().clearRelatedData(triggerable);
			}
			// The session user goes with the delete, so the adapter can act for the caller.
			PlanViewAdapter.getInstance().deletePlan(executionPlanBean, getSessionUser());
		} catch (Throwable ex) {
			this.processException(ex);
		}
	}

	public List<ExecutionPlanBean> getExecutionPlans() throws ClientBusinessException, ClientSystemException {
		try {
			return getExecutionPlansInternal();
		} catch (Throwable e) {
			this.processException(e);
			return null;
		}
	}

	/**
	 * Has no exception handling of its own; getExecutionPlans catches anything thrown here.
	 */
	private List<ExecutionPlanBean> getExecutionPlansInternal() throws ClientBusinessException {
		List<ExecutionPlanBean> planBeans = PlanViewAdapter.getInstance().getExecutionPlans(getSessionUser());
		return planBeans;
	}

	public ExecutionPlanBean saveExecutionPlan(ExecutionPlanBean executionPlanBean) throws ClientBusinessException,
			ClientSystemException {
		try {
			// The bean returned by the save, not the argument, is used from here on, and it is
			// also what the client gets back.
			ExecutionPlanBean planBean = PlanViewAdapter.getInstance().saveExecutionPlanBean(executionPlanBean,
					getSessionUser());
			ExecutionPlanPartBean executionPlanPartBean = PlanPartViewAdapter.getInstance().getRootExecutionPlanPart(
					planBean, getSessionUser());
			// When the saved plan has no root part yet, a new empty part is made, so each
			// successful save leaves the plan with a root part linked to it.
			if(executionPlanPartBean == null){
				executionPlanPartBean = new ExecutionPlanPartBean();
			}
			executionPlanPartBean.setPlanBean(planBean);
			// The root part is saved after the plan; if this step throws, the plan save has
			// already happened and the client only sees the error path.
			PlanPartViewAdapter.getInstance().saveExecutionPlanPartBean(executionPlanPartBean, getSessionUser());
			return planBean;
		} catch (Throwable e) {
			this.processException(e);
			return null;
		}
	}

	/**
	 * Overload that passes a boolean related-data flag to the adapter; the other
	 * deleteExecutionPlanPart passes an ActionType instead.
	 */
	public void deleteExecutionPlanPart(ExecutionPlanPartBean executionPlanPartBean, boolean deleteAllRelatedDatas)
			throws ClientBusinessException, ClientSystemException {
		try {
			PlanPartViewAdapter.getInstance().deleteExecutionPlanPart(executionPlanPartBean, deleteAllRelatedDatas);
		} catch (Throwable ex) {
			this.processException(ex);
		}
	}

	public LightPlanPartBean[] getChildrenExecutionPlanParts(LightPlanPartBean executionPlanPartBean)
			throws ClientBusinessException {
		try {
			// The client sends a light bean, so it is widened to a full part bean for the adapter,
			// and the children are narrowed back to light beans for the reply.
			ExecutionPlanPartBean[] beans = PlanPartViewAdapter.getInstance().getChildrenExecutionPlanParts(
					PlanPartClientAdapter.getBeanByLight(executionPlanPartBean), getSessionUser());
			return PlanPartClientAdapter.getLightBeans(beans);
		} catch (Throwable ex) {
			this.processException(ex);
			return null;
		}
	}

	public ExecutionPlanPartBean saveExecutionPlanPart(ExecutionPlanPartBean executionPlanPartBean)
			throws ClientBusinessException, ClientSystemException {
		try {
			return PlanPartViewAdapter.getInstance().saveExecutionPlanPartBean(executionPlanPartBean, getSessionUser());
		} catch (Throwable e) {
			this.processException(e);
			return null;
		}
	}

	public void requestDeploy(ExecutionPlanBean executionPlanBean) throws ClientBusinessException, ClientSystemException {
		try {
			ExecutionPlan plan = PlanViewAdapter.getInstance().gwt2Hib(executionPlanBean);
			// Deploy, generate and run all go through schedulePlanForOperation with the same false
			// flag and session user, differing only in the PlanOperationType.
			ExecutionPlanHandler.getInstance().schedulePlanForOperation(PlanOperationType.DEPLOY, plan, false,getSessionUser());
		} catch (Throwable e) {
			this.processException(e);
		}
	}

	public void requestGenerate(ExecutionPlanBean executionPlanBean) throws ClientBusinessException, ClientSystemException {
		try {
			ExecutionPlan plan = PlanViewAdapter.getInstance().gwt2Hib(executionPlanBean);
			ExecutionPlanHandler.getInstance().schedulePlanForOperation(PlanOperationType.GENERATE, plan, false,getSessionUser());
		} catch (Throwable e) {
			this.processException(e);
		}
	}

	public void requestPauseTriggers(ExecutionPlanBean executionPlanBean) throws ClientBusinessException, ClientSystemException {
		try {
			ExecutionPlan plan = PlanViewAdapter.getInstance().gwt2Hib(executionPlanBean);
			// Unlike the scheduling and stop calls, pause and resume pass only the converted plan,
			// with no session user.
			ExecutionPlanHandler.getInstance().pauseTriggersPlan(plan);
		} catch (Throwable e) {
			this.processException(e);
		}
	}

	public void requestResumeTriggers(ExecutionPlanBean executionPlanBean) throws ClientBusinessException, ClientSystemException {
		try {
			ExecutionPlan plan = PlanViewAdapter.getInstance().gwt2Hib(executionPlanBean);
			ExecutionPlanHandler.getInstance().resumeTriggersPlan(plan);
		} catch (Throwable e) {
			this.processException(e);
		}
	}
	
	public String requestRun(ExecutionPlanBean executionPlanBean) throws ClientBusinessException,
			ClientSystemException {
		try {
			ExecutionPlan plan = PlanViewAdapter.getInstance().gwt2Hib(executionPlanBean);
			// Run is the only scheduling request that hands the handler's String result back to
			// the client; deploy and generate discard it.
			return ExecutionPlanHandler.getInstance().schedulePlanForOperation(PlanOperationType.RUN, plan, false,getSessionUser());
		} catch (Throwable e) {
			this.processException(e);
			return null;
		}
	}
	
	public void requestStop(ExecutionPlanBean executionPlanBean) throws ClientBusinessException, ClientSystemException {
		try {
			ExecutionPlan plan = PlanViewAdapter.getInstance().gwt2Hib(executionPlanBean);
			// Stop goes through stopPlan rather than schedulePlanForOperation, but still carries
			// the session user.
			ExecutionPlanHandler.getInstance().stopPlan(plan, getSessionUser());
		} catch (Throwable e) {
			this.processException(e);
		}
	}

	public ExecutionPlanPartBean getRootExecutionPlanPart(ExecutionPlanBean executionPlanBean)
			throws ClientBusinessException, ClientSystemException {
		try {
			// Same lookup that saveExecutionPlan uses, exposed directly; a plan with no root part
			// gives whatever null or value the adapter returns.
			return PlanPartViewAdapter.getInstance().getRootExecutionPlanPart(executionPlanBean, getSessionUser());
		} catch (Throwable ex) {
			this.processException(ex);
			return null;
		}
	}

	public ExecutionPlanPrmBean savePlanPrm(ExecutionPlanPrmBean planPrmBean) throws ClientBusinessException {
		try {
			return PlanPrmViewAdapter.getInstance().save(planPrmBean, getSessionUser());
		} catch (Throwable ex) {
			this.processException(ex);
			return null;
		}
	}

	public List<ExecutionPlanPrmBean> getPlanPrms(Integer planId) throws ClientBusinessException {
		try {
			// Looks up parameters by plan id alone, without the session user.
			return PlanPrmViewAdapter.getInstance().getPrmBeansByPlan(planId);
		} catch (Throwable ex) {
			this.processException(ex);
			return null;
		}
	}

	public void deletePlanPrm(ExecutionPlanPrmBean planPrmBean) throws ClientBusinessException {
		try {
			PlanPrmViewAdapter.getInstance().deletePrm(planPrmBean);
		} catch (Throwable ex) {
			this.processException(ex);
		}
	}

	public LightPlanPartBean[] getExecutionPlanParts(ExecutionPlanBean executionPlanBean) throws ClientBusinessException {
		try {
			// Full part beans for the whole plan are narrowed to light beans before they go back
			// to the client.
			ExecutionPlanPartBean[] beans = PlanPartViewAdapter.getInstance().getExecutionPlanParts(executionPlanBean,getSessionUser());
			return PlanPartClientAdapter.getLightBeans(beans);
		} catch (Throwable ex) {
			this.processException(ex);
			return null;
		}
	}

	public void killFrozenExecutions(int planId) throws ClientBusinessException, ClientSystemException {
		try {
			// notifyUpdate runs only after the kill succeeds; if killFrozenTriggers throws, the
			// plan is not marked as modified.
			ExecutionPlanHandler.getInstance().killFrozenTriggers(planId);
			ModifiedPlansManager.getInstance().notifyUpdate(planId);
		} catch (Throwable e) {
			this.processException(e);
		}
	}

	public void resumeFrozenExecutions(int planId) throws ClientBusinessException, ClientSystemException {
		try {
			// Same order as killFrozenExecutions: resume first, then notify ModifiedPlansManager
			// for the same plan id.
			ExecutionPlanHandler.getInstance().resumeFrozenTriggers(planId);
			ModifiedPlansManager.getInstance().notifyUpdate(planId);
		} catch (Throwable e) {
			this.processException(e);
		}
	}

	public void deleteExecutionPlanPart(ExecutionPlanPartBean parentPartBean,ActionType type) throws ClientBusinessException {
		try {
			// The ActionType is passed unchanged to the adapter, which decides what the deletion
			// covers.
			PlanPartViewAdapter.getInstance().deleteExecutionPlanPart(parentPartBean, type);
		} catch (Throwable ex) {
			this.processException(ex);
		}		
	}

	public PartStatusBean[] getPartsStatusByIds(Integer[] ids) throws ClientBusinessException {
		try {
			// The id array goes straight to the adapter, without checks here for null or empty
			// input.
			return PlanPartViewAdapter.getInstance().getPartsStatusByIds(ids);
		} catch (Throwable ex) {
			this.processException(ex);
			return null;
		}
	}

	public PageableArrayBean<PlanExecutionLogBean> getPlanExecutionLogsLight(
			int idQuartzJob, int start, int limit, String dir, String sort) throws ClientBusinessException {
		try {
			// Paging and sorting arguments (start, limit, dir, sort) are passed through unchecked,
			// so their ranges and allowed values are the adapter's rules.
			return PlanViewAdapter.getInstance().getExecutionLogs(idQuartzJob, start, limit, dir, sort);
		} catch (Throwable e) {
			processException(e);
			return null;
		}
	}
	
	public List<PartJobPrmBean> getPartJobPrms(Integer partId) throws ClientBusinessException {
		try {
			// Reads the job parameters of one plan part by its id, with no session user.
			return PartJobPrmViewAdapter.getInstance().getPartJobPrms(partId);
		} catch (Throwable ex) {
			this.processException(ex);
			return null;
		}
	}

	public PartJobPrmBean savePartJobPrm(PartJobPrmBean jobPrmBean) throws ClientBusinessException {
		try {
			// Returns the bean the adapter gives back after saving, not the argument.
			return PartJobPrmViewAdapter.getInstance().savePartJobPrm(jobPrmBean);
		} catch (Throwable ex) {
			this.processException(ex);
			return null;
		}
	}

	public Boolean overridePlanPrm(int parameterId) throws ClientBusinessException {
		try {
			// Delegates straight to the business handler rather than a view adapter.
			return PlanPrmsHandler.getInstance().overridePlanPrm(parameterId);
		} catch (Throwable ex) {
			this.processException(ex);
			// On failure this returns true rather than null, so a client that gets a normal reply
			// reads it as an override.
			return true;
		}
	}

	public Integer getExecutionHistoryIdByPlanId(int planId) throws ClientBusinessException {
		try {
			return PlanViewAdapter.getInstance().getExecutionHistoryIdByPlanId(planId);
		} catch (Throwable ex) {
			this.processException(ex);
			return null;
		}		
	}


	public void resetAllJobPrms(int partId) throws ClientBusinessException ,ClientSystemException {
		try {
			// Although the argument is a part id, the reset is routed through PlanViewAdapter, not
			// PartJobPrmViewAdapter.
			PlanViewAdapter.getInstance().resetAllJobPrms(partId);
		} catch (Throwable ex) {
			this.processException(ex);
		}		
	}

}
