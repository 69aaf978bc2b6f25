/*
 * Adapts execution plans between the stored model and the client bean, and serves the plan
 * screen's server calls: listing, saving, deleting, reading execution history and clearing a
 * part's job parameters. As with the parameter adapter, one lazily created instance is shared
 * through getInstance. Conversion to the bean reads derived state from ExecutionPlanWrapper, such
 * as status, queue counts, trigger status and time to next fire. Save and delete open their own
 * transactions from the persistence adapter. On any failure they roll back and rethrow as
 * SystemException. Save also holds a per-plan lock while a plan that already has an id is edited.
 */
package org.talend.gwtadministrator.server.executionplan.view;

import java.util.List;

import org.apache.log4j.Logger;
import org.talend.administrator.common.constants.Constants;
import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.executionplan.business.ExecutionPlanHandler;
import org.talend.administrator.executionplan.business.cache.PlanCacheManager;
import org.talend.administrator.executionplan.business.wrapper.ExecutionPlanWrapper;
import org.talend.administrator.executionplan.persistence.helper.ExecutionPlanHelper;
import org.talend.administrator.executionplan.persistence.helper.ExecutionPlanPartHelper;
import org.talend.administrator.executionplan.persistence.helper.ExecutionPlanPrmHelper;
import org.talend.administrator.executionplan.persistence.helper.PartJobPrmsHelper;
import org.talend.administrator.executionplan.persistence.helper.PlanExecutionHistoryHelper;
import org.talend.administrator.scheduler.business.locking.LockersManager;
import org.talend.commons.exception.BusinessException;
import org.talend.gwtadministrator.client.common.model.PageableArrayBean;
import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanBean;
import org.talend.gwtadministrator.client.executionplan.model.PlanStatus;
import org.talend.gwtadministrator.client.executionplan.model.light.PlanExecutionLogBean;
import org.talend.gwtadministrator.client.scheduler.model.joblog.LogPageableArrayBean;
import org.talend.gwtadministrator.server.remoterepositorymgt.view.AbstractViewAdapter;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.ExecutionPlan;
import org.talend.model.tac.conductor.ExecutionPlanPart;
import org.talend.model.tac.conductor.ExecutionPlanPartJobPrm;
import org.talend.model.tac.conductor.ExecutionPlanPrm;
import org.talend.model.tac.conductor.PlanExecutionHistory;

public class PlanViewAdapter extends AbstractViewAdapter<ExecutionPlan, ExecutionPlanBean> {

    private static Logger log = Logger.getLogger(PlanViewAdapter.class);

    /**
     * Same lazy holder idiom as the parameter adapter: the single instance is created on the first
     * getInstance call.
     */
    static class ViewAdapterHolder {

        static final PlanViewAdapter INSTANCE = new PlanViewAdapter();
    }

    public static PlanViewAdapter getInstance() {
        return ViewAdapterHolder.INSTANCE;
    }

    private PlanViewAdapter() {
    }

    @Override
    public ExecutionPlan gwt2Hib(ExecutionPlanBean gwtBean, ITransactionHolder transaction) {
        // A null id selects ADD; any non-null id selects UPDATE, even when the plan no longer
        // exists.
        Constants.Action action = gwtBean.getId() == null ? Constants.Action.ADD : Constants.Action.UPDATE;

        ExecutionPlan hibBean = null;
        switch (action) {
        case ADD:
            hibBean = ConductorFactory.eINSTANCE.createExecutionPlan();
            // Every newly created plan starts in the STOPPED state.
            hibBean.setStatus(PlanStatus.STOPPED.toString());
            break;
        case UPDATE:
            // The id is unboxed and the plan is loaded inside the caller's transaction, so edits
            // join that transaction.
            hibBean = ExecutionPlanHelper.getInstance().findById(gwtBean.getId().intValue(), transaction);
            if (hibBean != null) {
                hibBean.setId(gwtBean.getId());
            } else {
                log.warn("Can't find the plan with the id=" + gwtBean.getId() + ", label=" + gwtBean.getLabel()
                        + ", the task might have been already deleted");
                // A missing plan produces null rather than an exception; callers receive that
                // null.
                return null;
            }
            break;
        default:
            break;
        }

        // Only label and description come from the client. Status, quartz job id and execution
        // flags keep their stored values, or the factory defaults for a new plan.
        hibBean.setLabel(gwtBean.getLabel());
        hibBean.setDescription(gwtBean.getDescription());
        return hibBean;
    }

    @Override
    public ExecutionPlanBean hib2Gwt(ExecutionPlan hibBean) {
        ExecutionPlanBean executionPlanBean = new ExecutionPlanBean();
        // One wrapper is built per plan and reused for every derived value below, such as status,
        // error status, queue counts and triggers.
        ExecutionPlanWrapper executionPlanWrapper = new ExecutionPlanWrapper(hibBean);
        executionPlanBean.setId(hibBean.getId());
        executionPlanBean.setLabel(hibBean.getLabel());
        executionPlanBean.setDescription(hibBean.getDescription());
        executionPlanBean.setIdQuartzJob(hibBean.getIdQuartzJob());
        executionPlanBean.setStatus(executionPlanWrapper.getStatus());
        executionPlanBean.setErrorStatus(executionPlanWrapper.getErrorStatus());
        executionPlanBean.setConcurrentExecution(hibBean.isConcurrentExecution());
        executionPlanBean.setProcessingState(hibBean.isProcessingState());
        // Awaiting and frozen execution counts both come from the wrapper's queue state, not from
        // stored columns.
        executionPlanBean.setAwaitingExecutions(executionPlanWrapper.getExecutionQueueState().getAwaitingExecutions());
        executionPlanBean.setFrozenExecutions(executionPlanWrapper.getExecutionQueueState().getFrozenExecutions());
        executionPlanBean.setTriggersStatus(executionPlanWrapper.getTriggersStatus());
        executionPlanBean.setRemaingTimeForNextFire(executionPlanWrapper.getRemainingTimeBeforeNextFire());
        return executionPlanBean;
    }

    /**
     * Return all execution plans in database
     * 
     * @return all execution plans in database
     */
    public List<ExecutionPlanBean> getExecutionPlans(User user) {
        // The user argument is not consulted; every plan the helper lists is converted.
        List<ExecutionPlan> executionPlans = ExecutionPlanHelper.getInstance().listExecutionPlans();
        List<ExecutionPlanBean> viewBean = hib2Gwt(executionPlans);
        return viewBean;

    }

    /**
     * Delete the specific ExecutionPlan, and the parameters will be deleted.
     * 
     * @param viewBean
     * @param sessionUser
     * @throws ClientBusinessException
     * @throws SystemException
     */
    public void deletePlan(ExecutionPlanBean viewBean, User sessionUser) throws ClientBusinessException {

        HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
        ITransactionHolder transaction = null;

        try {
            // First transaction: it removes the plan's parameters one by one and is committed on
            // its own before the plan itself is touched.
            transaction = persistenceAdapter.createTransaction();
            ExecutionPlan executionPlan = gwt2Hib(viewBean, transaction);
            List<ExecutionPlanPrm> prms = ExecutionPlanPrmHelper.getInstance().listPrmsByPlan(executionPlan);

            if (prms != null && prms.size() > 0) {
                for (ExecutionPlanPrm prm : prms) {
                    ExecutionPlanPrmHelper.getInstance().delete(prm, transaction);
                }
            }

            // Because this commit happens first, parameter deletions stay committed even if the
            // later part or plan deletion fails and is rolled back.
            transaction.commitAndClose();
            transaction = persistenceAdapter.createTransaction();

            // The root part is looked up without the new transaction and deleted within it; a plan
            // with no root part skips this step.
            ExecutionPlanPart rootPart = ExecutionPlanPartHelper.getInstance().getRootPart(executionPlan);
            if (rootPart != null) {
                ExecutionPlanPartHelper.getInstance().delete(rootPart, transaction);
            }

            // The handler deletes the plan itself in the second transaction, with the session user
            // passed along.
            ExecutionPlanHandler.getInstance().delete(executionPlan, transaction, sessionUser);

            // The cache entry is dropped only after the handler call returns, so an earlier
            // failure leaves the cached data in place.
            PlanCacheManager.getInstance().removePlanData(executionPlan);

        } catch (Throwable ex) {
            // Rollback is attempted only on a transaction that is still open; a failure during
            // rollback is logged and does not hide the original error.
            if (transaction != null && !transaction.isClosed()) {
                try {
                    transaction.rollbackAndClose();
                } catch (DBException e1) {
                    log.error(e1.getMessage(), e1);
                }
            }
            // Every Throwable, checked or not, leaves as an unchecked SystemException wrapping the
            // cause.
            throw new SystemException(ex);

        } finally {
            if (transaction != null) {
                try {
                    // On the normal path this commit is what persists the part and plan deletion;
                    // any error it raises is only logged.
                    transaction.commitAndClose();
                } catch (Exception e) {
                    log.error(e.getMessage(), e);
                }
            }
        }

    }

    /**
     * Add or update an execution plan.
     * 
     * @param viewBean -
     *            the execution plan to save
     * @return -
     * @throws BusinessException
     */
    public ExecutionPlanBean saveExecutionPlanBean(ExecutionPlanBean viewBean, User user) throws BusinessException {
        // Validation runs before any lock or transaction, so an invalid bean fails quickly without
        // waiting on triggers.
        ExecutionPlanHandler.getInstance().validateExecutionPlan(viewBean);

        Integer planId = viewBean.getId();

        HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
        ITransactionHolder transaction = null;
        boolean waitForLockInterrupted = false;

        try {
            // only when we want to edit the plan
            if (planId != null) {
                // we wait until all triggers ends their executions.
                LockersManager.getExecTriggerableLocker().waitForLock(planId,
                        "PlanViewAdapter.saveExecutionPlanBean(ExecutionPlanBean, User)");
            }
            transaction = persistenceAdapter.createTransaction();
            ExecutionPlan hibBean = gwt2Hib(viewBean, transaction);

            // Nothing in this method commits; the finally block only closes a transaction that is
            // still open.
            ExecutionPlanHandler.getInstance().store(hibBean, transaction, user);
            return hib2Gwt(hibBean);
        } catch (InterruptedException e) {
            // The flag records that the lock was never acquired, so the finally block skips the
            // unlock; the caller gets null.
            waitForLockInterrupted = true;
            log.warn(e.getMessage(), e);
            return null;
        } catch (Throwable ex) {
            if (transaction != null && !transaction.isClosed()) {
                try {
                    transaction.rollbackAndClose();
                } catch (DBException e1) {
                    log.error(e1.getMessage(), e1);
                }
            }
            throw new SystemException(ex);

        } finally {
            // Closing is skipped when store or a rollback has already closed the transaction.
            if (transaction != null && !transaction.isClosed()) {
                try {
                    transaction.close();
                } catch (Exception e) {
                    log.error(e.getMessage(), e);
                }
            }
            // Runs on success and on every exception except an interrupted wait, so a lock taken
            // above is always released.
            if (!waitForLockInterrupted && planId != null) {
                LockersManager.getExecTriggerableLocker().unlock(planId,
                        "PlanViewAdapter.saveExecutionPlanBean(ExecutionPlanBean, User)");
            }
        }

    }

    public PageableArrayBean<PlanExecutionLogBean> getExecutionLogs(int idQuartzJob, int start, int end, String sortCol,
            String sortDir) {
        try {
            // if no job have been executed
            List<PlanExecutionHistory> histories = PlanExecutionHistoryHelper.getInstance().listExecutionsHistory(idQuartzJob);
            if (histories == null) {
                // A null history list gives a null page, not an empty one.
                return null;
            }
            List<PlanExecutionLogBean> logBeans = PlanExecutionHistoryViewAdapter.getInstance().hib2Gwt(histories);
            LogPageableArrayBean<PlanExecutionLogBean> pagableArrayBean = new LogPageableArrayBean<PlanExecutionLogBean>();
            pagableArrayBean.setArray(logBeans.toArray(new PlanExecutionLogBean[logBeans.size()]));
            // The total equals the number of converted entries, so the client sees all of them on
            // one page.
            pagableArrayBean.setTotal(logBeans.size());
            // The file length is set to zero for every page built here.
            pagableArrayBean.setFileLength(0L);
            return pagableArrayBean;
        } catch (Throwable e) {
            throw new SystemException(e);
        }
    }

    public Integer getExecutionHistoryIdByPlanId(int planId) throws ClientBusinessException {
        // Returns the id of the plan's most recent execution, or null when either the plan or any
        // history is missing.
        ExecutionPlan executionPlan = ExecutionPlanHelper.getInstance().findById(planId);
        if (executionPlan != null) {
            PlanExecutionHistory planExecutionHistory = PlanExecutionHistoryHelper.getInstance().retrieveLastExecution(
                    Integer.valueOf(executionPlan.getIdQuartzJob()));
            if (planExecutionHistory != null) {
                return planExecutionHistory.getId();
            }
        }
        return null;
    }

    public void resetAllJobPrms(int partId) {

        // The part found by id is passed straight to the helper without a null check.
        ExecutionPlanPart part = ExecutionPlanPartHelper.getInstance().findById(partId);

        List<ExecutionPlanPartJobPrm> partPrms = PartJobPrmsHelper.getInstance().listPartJobPrmsByPart(part);

        // Each job parameter is removed by its own helper call; no transaction is opened here to
        // group them.
        for (ExecutionPlanPartJobPrm partJobPrm : partPrms) {
            PartJobPrmsHelper.getInstance().remove(partJobPrm);
        }
    }

}
