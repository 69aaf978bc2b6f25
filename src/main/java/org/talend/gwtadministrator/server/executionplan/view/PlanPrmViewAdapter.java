/*
 * Converts execution-plan parameters between the stored model object and the client-side bean, and
 * offers save, list-by-plan and delete operations built on those conversions. One instance is
 * created lazily through the holder class and handed out by getInstance. Conversion to the model
 * either creates a new object when the bean has no id or loads the stored one inside the given
 * transaction. It then copies the name and value and reloads the owning plan by id. Conversion
 * back copies the same fields and hands the plan to PlanViewAdapter.
 */
package org.talend.gwtadministrator.server.executionplan.view;

import java.util.List;

import org.apache.log4j.Logger;
import org.talend.administrator.common.constants.Constants;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.executionplan.persistence.helper.ExecutionPlanHelper;
import org.talend.administrator.executionplan.persistence.helper.ExecutionPlanPrmHelper;
import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanBean;
import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanPrmBean;
import org.talend.gwtadministrator.server.remoterepositorymgt.view.AbstractViewAdapter;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.ExecutionPlan;
import org.talend.model.tac.conductor.ExecutionPlanPrm;

public class PlanPrmViewAdapter extends AbstractViewAdapter<ExecutionPlanPrm, ExecutionPlanPrmBean> {

    private static Logger log = Logger.getLogger(PlanPrmViewAdapter.class);

    /**
     * Holder idiom: INSTANCE is built when ViewAdapterHolder is first loaded, that is on the first
     * getInstance call, and JVM class initialisation runs the constructor once even under
     * concurrent calls.
     */
    static class ViewAdapterHolder {

        static final PlanPrmViewAdapter INSTANCE = new PlanPrmViewAdapter();
    }

    /**
     * Get an PlanPrmViewAdapter.
     * 
     * @return the shared instance
     */
    public static PlanPrmViewAdapter getInstance() {
        return ViewAdapterHolder.INSTANCE;
    }

    private PlanPrmViewAdapter() {
    }

    @Override
    public ExecutionPlanPrm gwt2Hib(ExecutionPlanPrmBean gwtBean, ITransactionHolder transaction) {
        // A null id means the bean was never stored, so ADD is chosen; any non-null id, even one
        // already deleted, takes the UPDATE path.
        Constants.Action action = gwtBean.getId() == null ? Constants.Action.ADD : Constants.Action.UPDATE;

        ExecutionPlanPrm hibBean = null;
        switch (action) {
        case ADD:
            hibBean = ConductorFactory.eINSTANCE.createExecutionPlanPrm();
            break;
        case UPDATE:
            // Loading through the caller's transaction makes the later field changes part of that
            // same unit of work.
            hibBean = ExecutionPlanPrmHelper.getInstance().findById(gwtBean.getId(), transaction);
            if (hibBean != null) {
                hibBean.setId(gwtBean.getId());
            } else {
                log
                        .warn("Can't find the planPrm with the id=" + gwtBean.getId() + ", label=" + gwtBean.getParameter()
                                + ", the planPrm might have been already deleted");
                // A stale id yields null instead of an exception, and nothing below is applied.
                return null;
            }
            break;
        default:
            break;
        }

        // The bean's "parameter" field carries the parameter name and its "description" field
        // carries the value; hib2Gwt maps them back the same way.
        hibBean.setName(gwtBean.getParameter());
        hibBean.setValue(gwtBean.getDescription());
        if (gwtBean.getExecutionPlanBean() != null) {
            // Only the id is read from the nested plan bean, so the stored plan, not the client's
            // copy, is linked to the parameter.
            ExecutionPlan plan = ExecutionPlanHelper.getInstance().findById(gwtBean.getExecutionPlanBean().getId().intValue(), transaction);
            hibBean.setExecutionPlan(plan);
        }

        return hibBean;
    }

    @Override
    public ExecutionPlanPrmBean hib2Gwt(ExecutionPlanPrm hibBean) {

        ExecutionPlanPrmBean executionPlanPrmBean = new ExecutionPlanPrmBean();
        executionPlanPrmBean.setId(hibBean.getId());
        // Every converted parameter is reported active, whatever its stored state.
        executionPlanPrmBean.setActive(true);
        executionPlanPrmBean.setParameter(hibBean.getName());
        executionPlanPrmBean.setDescription(hibBean.getValue());

        if (hibBean.getExecutionPlan() != null) {
            // Nests a full plan bean, so each parameter bean also carries the plan's status, queue
            // and trigger data.
            ExecutionPlanBean planBean = PlanViewAdapter.getInstance().hib2Gwt(hibBean.getExecutionPlan());
            executionPlanPrmBean.setExecutionPlan(planBean);
        }

        return executionPlanPrmBean;
    }

    /**
     * Save the planPrm The name of the planPrm can't be reduplicated
     * 
     * @param executionPlanPrmBean
     * @param user
     * @return
     * @throws ClientBusinessException
     */
    public ExecutionPlanPrmBean save(ExecutionPlanPrmBean executionPlanPrmBean, User user) throws ClientBusinessException {
        // Uses the single-argument gwt2Hib form, so no transaction from this method is involved in
        // loading an existing parameter.
        ExecutionPlanPrm executionPlanPrm = gwt2Hib(executionPlanPrmBean);

        if (executionPlanPrm.getExecutionPlan() != null) {
            // before save, check the prmName has reduplicated in the plan or
            // not
            ExecutionPlanPrm planPrm = ExecutionPlanPrmHelper.getInstance().findByPlanAndName(
                    executionPlanPrm.getExecutionPlan(), executionPlanPrm.getName());
            // Example: a plan already holds "env" with id 7; a new bean named "env" (id null) is
            // rejected, re-saving id 7 passes, and renaming id 9 to "env" is rejected.
            if (planPrm != null
                    && (executionPlanPrmBean.getId() == null || planPrm.getId() != executionPlanPrmBean.getId().intValue())) {
                throw new ClientBusinessException("executionPlan.parameter.reduplicate");
            }

            // Only a parameter attached to a plan is persisted; without a plan the converted
            // object is returned unsaved.
            ExecutionPlanPrmHelper.getInstance().saveOrUpdate(executionPlanPrm);
        }
        return hib2Gwt(executionPlanPrm);
    }

    /**
     * @param planId
     * @return
     */
    public List<ExecutionPlanPrmBean> getPrmBeansByPlan(Integer planId) {
        // planId is unboxed, so it must not be null.
        ExecutionPlan plan = ExecutionPlanHelper.getInstance().findById(planId.intValue());
        List<ExecutionPlanPrm> prms = ExecutionPlanPrmHelper.getInstance().listPrmsByPlan(plan);
        if (prms != null) {
            List<ExecutionPlanPrmBean> viewBean = hib2Gwt(prms);
            return viewBean;
        }
        // Null is returned only when the helper's list itself is null; an empty list converts to
        // an empty result.
        return null;
    }

    /**
     * delete the specify plan prm
     * 
     * @param executionPlanPrmBean
     */
    public void deletePrm(ExecutionPlanPrmBean executionPlanPrmBean) {
        // Converting first loads the stored object by id, so the helper deletes the persisted
        // instance rather than a detached copy.
        ExecutionPlanPrm planPrm = gwt2Hib(executionPlanPrmBean);
        ExecutionPlanPrmHelper.getInstance().delete(planPrm);
    }

}
