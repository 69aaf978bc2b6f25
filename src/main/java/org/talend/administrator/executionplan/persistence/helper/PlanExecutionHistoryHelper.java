/*
 * Reads and writes PlanExecutionHistory records. Simple find, save, update and list calls go
 * through the shared persistence adapter. The idQuartzJob queries instead open their own
 * transaction from HibernatePersistenceAdapter and commit and close it in finally, logging a
 * failing commit rather than throwing it. retrieveLastExecution finds the highest matching id and
 * then calls findById to turn that id into a loaded entity.
 */
package org.talend.administrator.executionplan.persistence.helper;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.exception.ItemNotFoundException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.ExecutionPlan;
import org.talend.model.tac.conductor.PlanExecutionHistory;

public class PlanExecutionHistoryHelper {

    private static Logger log = Logger.getLogger(PlanExecutionHistoryHelper.class);
    
    private static class InstanceHolder {
        static final PlanExecutionHistoryHelper INSTANCE = new PlanExecutionHistoryHelper();
    }

    private PlanExecutionHistoryHelper() {
    }

    public static PlanExecutionHistoryHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Matches a probe that carries only the id. A missing row returns null, and any other
     * exception is wrapped in SystemException.
     */
    public PlanExecutionHistory findById(int id) {
        try {
            PlanExecutionHistory execution = ConductorFactory.eINSTANCE.createPlanExecutionHistory();
            execution.setId(id);

            return PersistenceUtil.getPersistenceAdapter().retrieveUnique(execution, new String[] { "id" });
        } catch (ItemNotFoundException e) {
            return null;
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }

    public void save(PlanExecutionHistory planExecutionHistory) {
        PersistenceUtil.getPersistenceAdapter().save(planExecutionHistory);
    }

    public void update(PlanExecutionHistory planExecutionHistory) {
        PersistenceUtil.getPersistenceAdapter().update(planExecutionHistory);
    }

    @SuppressWarnings("unchecked")
    public List<PlanExecutionHistory> listPlanExecutionHistory() {
        PlanExecutionHistory planExecutionHistory = ConductorFactory.eINSTANCE.createPlanExecutionHistory();
        return PersistenceUtil.getPersistenceAdapter().retrieve(planExecutionHistory);
    }
    
    /**
     * Returns every history row whose idQuartzJob equals the argument, in no set order. It uses a
     * Criteria on the entity name inside a transaction opened and closed here.
     */
    @SuppressWarnings("unchecked")
    public List<PlanExecutionHistory> listExecutionsHistory(Integer idQuartzJob) {
        HibernatePersistenceAdapter persistenceAdapter = (HibernatePersistenceAdapter) PersistenceUtil.getPersistenceAdapter();
        ITransactionHolder transaction = null;
        try {
            transaction = persistenceAdapter.createTransaction();
            Session session = transaction.getSession();
            Criteria c = session.createCriteria(PlanExecutionHistory.class.getSimpleName());
            c.add(Restrictions.eq("idQuartzJob", idQuartzJob));
            return c.list();
        } catch (SystemException e) {
            throw e;
        } catch (Exception e) {
            throw new SystemException(e);
        } finally {
            try {
                if (transaction != null) {
                    transaction.commitAndClose();
                }
            } catch (DBException e) {
                log.error(e.getMessage(), e);
            }
        }        
    }
    
    /**
     * plan must not be null; its idQuartzJob is boxed and passed to the overload below.
     */
    public PlanExecutionHistory retrieveLastExecution(ExecutionPlan plan) {
        return retrieveLastExecution(Integer.valueOf(plan.getIdQuartzJob()));
    }

    /**
     * Treats the history row with the highest id as the last execution. A null idQuartzJob drops
     * the filter, so the highest id across all jobs is used.
     */
    public PlanExecutionHistory retrieveLastExecution(Integer idQuartzJob) {
        HibernatePersistenceAdapter persistenceAdapter = (HibernatePersistenceAdapter) PersistenceUtil.getPersistenceAdapter();
        ITransactionHolder transaction = null;
        try {
            transaction = persistenceAdapter.createTransaction();
            Session session = transaction.getSession();
            String where = "";
            if (idQuartzJob != null) {
                where = "where idQuartzJob = " + idQuartzJob;
            }

            // Example: rows with ids 3, 7 and 12 for idQuartzJob 5 give a max of 12, which is then
            // loaded with findById. With no matching rows the aggregate yields null, and the size
            // and null checks both lead to a null result.
            Query queryMax = session.createQuery("select max(id) from " + PlanExecutionHistory.class.getSimpleName()
                    + " " + where);
            List results = queryMax.list();
            PlanExecutionHistory entry = null;
            if (results.size() > 0) {
                Integer countInteger = (Integer) results.get(0);
                if (countInteger != null) {
                    int idMax = countInteger.intValue();
                    // findById is called without this transaction, so the entity is fetched
                    // through the adapter's own handling rather than the session opened here.
                    entry = findById(idMax);
                }
            }
            return entry;
        } catch (SystemException e) {
            throw e;
        } catch (Exception e) {
            throw new SystemException(e);
        } finally {
            try {
                if (transaction != null) {
                    transaction.commitAndClose();
                }
            } catch (DBException e) {
                log.error(e.getMessage(), e);
            }
        }
    }
}
