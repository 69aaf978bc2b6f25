/*
 * Finds, saves and deletes plan-level parameters through the shared persistence adapter, each
 * query matching on fields set on an example parameter. Deleting a plan parameter also removes the
 * parameter of the same name from every part of its plan. It uses ExecutionPlanPartHelper to list
 * the parts and PartJobPrmsHelper to find each part's parameter. The one-argument delete wraps
 * that work in a transaction it opens and closes itself.
 */
package org.talend.administrator.executionplan.persistence.helper;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.exception.ItemNotFoundException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.ExecutionPlan;
import org.talend.model.tac.conductor.ExecutionPlanPart;
import org.talend.model.tac.conductor.ExecutionPlanPartJobPrm;
import org.talend.model.tac.conductor.ExecutionPlanPrm;

public class ExecutionPlanPrmHelper {
    
    private static Logger log = Logger.getLogger(ExecutionPlanPrmHelper.class);
    
    /**
     * Lazy holder; together with the private constructor, getInstance always returns this one
     * instance, created on first call.
     */
    static class HelperHolder {
        final static ExecutionPlanPrmHelper INSTANCE = new ExecutionPlanPrmHelper();
    }
    
    private ExecutionPlanPrmHelper() {}
    
    public static ExecutionPlanPrmHelper getInstance() {
        return HelperHolder.INSTANCE;
    }

    /**
     * Find a plan prm by id.
     * 
     * @param executionPlanPrmId
     * @param transaction can be null
     * @param dependencies
     * @return
     */
    public ExecutionPlanPrm findById(int executionPlanPrmId, ITransactionHolder transaction, String... dependencies) {
        ExecutionPlanPrm executionPlanPrm = ConductorFactory.eINSTANCE.createExecutionPlanPrm();
        executionPlanPrm.setId(executionPlanPrmId);
        // A missing id gives null, and any other failure becomes the unchecked SystemException.
        try {
            if (transaction == null) {
                return PersistenceUtil.getPersistenceAdapter().retrieveUnique(executionPlanPrm, new String[] { "id" }, dependencies);
            }
            return PersistenceUtil.getPersistenceAdapter().retrieveUnique(transaction, executionPlanPrm, new String[] { "id" }, dependencies);
        } catch (ItemNotFoundException e) {
            return null;
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }
    
    public void saveOrUpdate(ExecutionPlanPrm executionPlanPrm) {
        PersistenceUtil.getPersistenceAdapter().saveOrUpdate(executionPlanPrm);
    }

    /**
     * Finds prm by name and plan, with no transaction.
     * 
     * @param plan
     * @param parameterName
     * @return the plan prm if found, null if not found.
     */
    public ExecutionPlanPrm findByPlanAndName(ExecutionPlan plan, String parameterName) {
        ExecutionPlanPrm executionPlanPrm = ConductorFactory.eINSTANCE.createExecutionPlanPrm();
        executionPlanPrm.setExecutionPlan(plan);
        executionPlanPrm.setName(parameterName);
        try {
            // Both plan and name must match, and no dependencies are loaded; when nothing matches,
            // null is returned.
            return PersistenceUtil.getPersistenceAdapter().retrieveUnique(executionPlanPrm, new String[] { "executionPlan", "name" });
        } catch (ItemNotFoundException e) {
            return null;
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }

    /**
     * Delete the plan prm in its own transaction; on failure the transaction is rolled back.
     * 
     * @param executionPlanPrm
     */
    public void delete(ExecutionPlanPrm executionPlanPrm) {
        HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
        ITransactionHolder transaction = null;
        try {
            // The transaction is opened here so that the part-parameter deletions and the
            // plan-parameter deletion share it.
            transaction = persistenceAdapter.createTransaction();
            delete(executionPlanPrm, transaction);
        } catch (Throwable ex) {
            log.error(ex.getMessage(), ex);
            // Rolls back only if the failure left the transaction open.
            if (transaction != null && !transaction.isClosed()) {
                try {
                    transaction.rollbackAndClose();
                } catch (DBException e1) {
                    log.error(e1.getMessage(), e1);
                }
            }
            // Unchecked throwables are rethrown as they are, and checked exceptions are wrapped in
            // SystemException.
            if (ex instanceof RuntimeException) {
                throw (RuntimeException) ex;
            }
            if (ex instanceof Error) {
                throw (Error) ex;
            }
            throw new SystemException((Exception) ex);
        } finally {
            // On success this commit is what persists the deletions; errors from it are logged,
            // not thrown.
            if (transaction != null) {
                try {
                    transaction.commitAndClose();
                } catch (Exception e) {
                    log.error(e.getMessage(), e);
                }
            }
        }
    }
    
    /**
     * Delete the plan prm and the same parameter of all parts of its plan, within the given transaction.
     * 
     * @param executionPlanPrm
     * @param transaction
     */
    public void delete(ExecutionPlanPrm executionPlanPrm, ITransactionHolder transaction) {
        // for all parts of the plan, remove the same parameter, if present
        ExecutionPlan plan = executionPlanPrm.getExecutionPlan();
        // Parts are read inside the same transaction, so they reflect its uncommitted state.
        List<ExecutionPlanPart> parts = ExecutionPlanPartHelper.getInstance().findByPlan(plan, transaction);
        for (ExecutionPlanPart part : parts) {
            // Looks up each part's parameter by part id and the plan parameter's name; parts
            // without it are skipped.
            ExecutionPlanPartJobPrm partJobPrm = PartJobPrmsHelper.getInstance().findByParamByName(part.getId(), executionPlanPrm.getName(), transaction);
            if (partJobPrm != null) {
                PersistenceUtil.getPersistenceAdapter().delete(partJobPrm, transaction);
            }
        }
        // The plan parameter is deleted last, after every part's copy.
        PersistenceUtil.getPersistenceAdapter().delete(executionPlanPrm, transaction);
    }


    /**
     * Find all plan prms for a plan.
     * 
     * @param plan
     * @return
     */
    public List<ExecutionPlanPrm> listPrmsByPlan(ExecutionPlan plan) {
        try {
            ExecutionPlanPrm executionPlanPrm = ConductorFactory.eINSTANCE.createExecutionPlanPrm();
            executionPlanPrm.setExecutionPlan(plan);
            List<String> matches = new ArrayList<String>();
            matches.add("executionPlan");
            // Returns all parameters of the plan, or null after logging if anything fails.
            return PersistenceUtil.getPersistenceAdapter().retrieve(executionPlanPrm, HibernatePersistenceAdapter.createCriterions(
                    executionPlanPrm, matches.toArray(new String[0])));
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return null;
        }
    }
}
