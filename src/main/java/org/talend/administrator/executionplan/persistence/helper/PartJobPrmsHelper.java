/*
 * Finds, creates, saves, updates and deletes ExecutionPlanPartJobPrm entities through the shared
 * persistence adapter. Lookups work by example: a fresh entity from ConductorFactory gets only the
 * fields to match, and the field names passed to the adapter decide which of those fields count.
 * Most operations come in two forms. One relies on the adapter's own transaction handling, and the
 * other joins an ITransactionHolder supplied by the caller.
 */
package org.talend.administrator.executionplan.persistence.helper;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.talend.administrator.common.exception.ItemNotFoundException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.ExecutionPlanPart;
import org.talend.model.tac.conductor.ExecutionPlanPartJobPrm;

public class PartJobPrmsHelper {

    private static Logger log = Logger.getLogger(PartJobPrmsHelper.class);
    
    private static class InstanceHolder {
        static final PartJobPrmsHelper INSTANCE = new PartJobPrmsHelper();
    }

    private PartJobPrmsHelper() {
    }

    public static PartJobPrmsHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * A null transaction selects the adapter overload that takes no transaction; otherwise the
     * lookup runs in the caller's transaction. Not found gives null, and any other failure becomes
     * a SystemException.
     */
    public ExecutionPlanPartJobPrm findById(int executionPlanPartJobPrmId, ITransactionHolder transaction,
            String... dependencies) {
        ExecutionPlanPartJobPrm executionPlanPartJobPrm = ConductorFactory.eINSTANCE.createExecutionPlanPartJobPrm();
        executionPlanPartJobPrm.setId(executionPlanPartJobPrmId);

        try {
            if (transaction == null) {
                return PersistenceUtil.getPersistenceAdapter().retrieveUnique(executionPlanPartJobPrm,
                        new String[] { "id" }, dependencies);
            } else {
                return PersistenceUtil.getPersistenceAdapter().retrieveUnique(transaction, executionPlanPartJobPrm,
                        new String[] { "id" }, dependencies);
            }
        } catch (ItemNotFoundException e) {
            return null;
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }

    /**
     * Creates an unsaved entity in memory only; nothing is written until save or saveOrUpdate is
     * called.
     */
    public ExecutionPlanPartJobPrm createEntry() {
        return ConductorFactory.eINSTANCE.createExecutionPlanPartJobPrm();
    }

    public void saveOrUpdate(ExecutionPlanPartJobPrm jobPrm) {
        PersistenceUtil.getPersistenceAdapter().saveOrUpdate(jobPrm);
    }

    public void update(ExecutionPlanPartJobPrm jobPrm) {
        PersistenceUtil.getPersistenceAdapter().update(jobPrm);
    }

    public void update(ExecutionPlanPartJobPrm jobPrm, ITransactionHolder transaction) {
        PersistenceUtil.getPersistenceAdapter().update(jobPrm, transaction);
    }

    public void save(ExecutionPlanPartJobPrm jobPrm) {
        PersistenceUtil.getPersistenceAdapter().save(jobPrm);
    }

    public void save(ExecutionPlanPartJobPrm jobPrm, ITransactionHolder transaction) {
        PersistenceUtil.getPersistenceAdapter().save(jobPrm, transaction);
    }

    /**
     * Same lookup without a caller transaction.
     */
    public ExecutionPlanPartJobPrm findByParamByName(int partId, String paramName) {
        return findByParamByName(partId, paramName, null);
    }

    /**
     * Parameter names are matched within one part. The part is loaded first, in the same
     * transaction when one is given, and set on the probe so that retrieveUnique matches on both
     * executionPlanPart and name. Returns null when that part has no parameter with that name.
     */
    public ExecutionPlanPartJobPrm findByParamByName(int partId, String paramName, ITransactionHolder transaction) {
        ExecutionPlanPartJobPrm executionPlanPartJobPrm = ConductorFactory.eINSTANCE.createExecutionPlanPartJobPrm();
        ExecutionPlanPart part = ExecutionPlanPartHelper.getInstance().findById(partId, transaction);
        executionPlanPartJobPrm.setExecutionPlanPart(part);
        executionPlanPartJobPrm.setName(paramName);

        try {
            // With a transaction the probe is matched inside it; otherwise the adapter call
            // without a transaction is used.
            if (transaction != null)
                return PersistenceUtil.getPersistenceAdapter().retrieveUnique(transaction, executionPlanPartJobPrm,
                        new String[] { "executionPlanPart", "name" });
            return PersistenceUtil.getPersistenceAdapter().retrieveUnique(executionPlanPartJobPrm,
                    new String[] { "executionPlanPart", "name" });
        } catch (ItemNotFoundException e) {
            return null;
        } catch (Exception e) {
            throw new SystemException(e);
        }
    } 
    
    /**
     * Matches only on executionPlanPart, so all parameters of the part come back. Any failure is
     * logged and null is returned, so callers must handle null as well as an empty list.
     */
    public List<ExecutionPlanPartJobPrm> listPartJobPrmsByPart(ExecutionPlanPart part) {
        try {
            ExecutionPlanPartJobPrm planPartJobPrm = ConductorFactory.eINSTANCE.createExecutionPlanPartJobPrm();
            planPartJobPrm.setExecutionPlanPart(part);
            List<String> matches = new ArrayList<String>();
            matches.add("executionPlanPart");
            return PersistenceUtil.getPersistenceAdapter().retrieve(planPartJobPrm,
                    HibernatePersistenceAdapter.createCriterions(planPartJobPrm, matches.toArray(new String[0])));
        } catch (Throwable e) {
            log.error(e.getMessage(), e);
        }
        return null;
    }
    
    /**
     * Deletes through the adapter without a caller transaction.
     */
    public void remove(ExecutionPlanPartJobPrm jobPrm) {
        PersistenceUtil.getPersistenceAdapter().delete(jobPrm);
    }
}
