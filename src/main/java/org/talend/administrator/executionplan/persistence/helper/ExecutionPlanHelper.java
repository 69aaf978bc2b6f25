package org.talend.administrator.executionplan.persistence.helper;

import java.util.List;

import org.apache.log4j.Logger;
import org.talend.administrator.common.exception.ItemNotFoundException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.scheduler.persistence.helper.QuartzJobHelper;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.ExecutionPlan;

/**
 * Singleton helper for loading and storing ExecutionPlan rows. Lookups by id and by Quartz job id
 * return null when nothing matches, but lookups by label throw ItemNotFoundException.
 */
public class ExecutionPlanHelper extends ExecutionTriggerableHelper {

    private static Logger log = Logger.getLogger(ExecutionPlanHelper.class);
    
    /*
     * Serializes the updates of execution plans.
     */
    private static final byte[] LOCK_UPDATE_EXECUTION = new byte[0];
    
    /**
     * Singleton's lazy holder.
     *
     */
    private static class InstanceHolder {
        /**
         * The JVM creates this the first time getInstance() runs, and class initialization makes
         * that creation happen only once even under concurrent first calls.
         */
        private static ExecutionPlanHelper instance = new ExecutionPlanHelper();
    }
    
    /**
     * Singleton's lazy instantiator.
     * @return the *single* instance of the ExecutionPlanHelper
     */
    public static ExecutionPlanHelper getInstance() {
        return ExecutionPlanHelper.InstanceHolder.instance;
    }

    /**
     * Find a plan by id, whitin a transaction, loading dependencies.
     * 
     * @param executionPlanId
     * @param transaction can be null
     * @param dependencies
     * @return
     */
    @Override
    public ExecutionPlan findById(int executionPlanId, ITransactionHolder transaction, String... dependencies) {
        // Blank probe object: only its id is set and only "id" is listed as a match field, so the
        // other default fields do not filter the query.
        ExecutionPlan executionPlan = ConductorFactory.eINSTANCE.createExecutionPlan();
        executionPlan.setId(executionPlanId);
        try {
            // A null transaction selects the adapter overload that runs outside any caller
            // transaction.
            if (transaction == null) {
                return PersistenceUtil.getPersistenceAdapter().retrieveUnique(executionPlan, new String[] { "id" }, dependencies);
            }
            return PersistenceUtil.getPersistenceAdapter().retrieveUnique(transaction, executionPlan, new String[] { "id" }, dependencies);
        } catch (ItemNotFoundException e) {
            // Absence is reported as null here, unlike findByLabel, which throws. Callers of this
            // method must check for null.
            return null;
        } catch (Exception e) {
            // Any other failure, checked or not, reaches the caller as an unchecked
            // SystemException.
            throw new SystemException(e);
        }
    }

    /**
     * Find a plan by id, no transaction, loading dependencies.
     * 
     * @param executionPlanId
     * @param dependencies
     * @return
     */
    @Override
    public ExecutionPlan findById(int executionPlanId, String... dependencies) {
        // The explicit null picks the transactional overload with no transaction.
        return findById(executionPlanId, null, dependencies);
    }
    
    /**
     * Find all plans
     * 
     * @return
     */
    public List<ExecutionPlan> listExecutionPlans() {
        // The probe has no match fields set, so every plan is returned.
        ExecutionPlan executionPlan = ConductorFactory.eINSTANCE.createExecutionPlan();
        return PersistenceUtil.getPersistenceAdapter().retrieve(executionPlan);
    }
    
    /**
     * Find a plan by label, whitin a transaction, loading dependencies.
     * 
     * @param executionPlanLabel
     * @param transaction can be null
     * @param dependencies
     * @return
     */
    public ExecutionPlan findByLabel(String executionPlanLabel, ITransactionHolder transaction, String... dependencies) throws ItemNotFoundException {
        ExecutionPlan executionPlan = ConductorFactory.eINSTANCE.createExecutionPlan();
        executionPlan.setLabel(executionPlanLabel);
        try {
            if (transaction == null) {
                return PersistenceUtil.getPersistenceAdapter().retrieveUnique(executionPlan, new String[] { "label" }, dependencies);
            }
            return PersistenceUtil.getPersistenceAdapter().retrieveUnique(transaction, executionPlan, new String[] { "label" }, dependencies);
        } catch (ItemNotFoundException e) {
            // Not-found is rethrown as a new ItemNotFoundException wrapping the original, so
            // callers get a checked exception instead of null.
            throw new ItemNotFoundException(e);
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }

    /**
     * Find a plan by label, no transaction, loading dependencies.
     * 
     * @param executionPlanLabel
     * @param dependencies
     * @return
     */
    public ExecutionPlan findByLabel(String executionPlanLabel, String... dependencies) throws ItemNotFoundException {
        return findByLabel(executionPlanLabel, null, dependencies);
    }

    public void saveOrUpdate(ExecutionPlan executionPlan, ITransactionHolder transaction)  {
        PersistenceUtil.getPersistenceAdapter().saveOrUpdate(executionPlan, transaction);
    }

    public void update(ExecutionPlan executionPlan) {
        // Only update() takes this static lock. It serializes concurrent update() calls in this
        // process against each other, but not against saveOrUpdate or delete.
        synchronized (LOCK_UPDATE_EXECUTION) {
            PersistenceUtil.getPersistenceAdapter().update(executionPlan);
        }
    }

    public void delete(ExecutionPlan executionPlan, ITransactionHolder transaction) {
        //first remove it from the scheduler with the help of QuartzJobHelper
        QuartzJobHelper.getInstance().remove(executionPlan);
        if (transaction != null) {
            PersistenceUtil.getPersistenceAdapter().delete(executionPlan, transaction);
        } else {
            PersistenceUtil.getPersistenceAdapter().delete(executionPlan);
        }
    }

    /**
     * Find an ExecutionPlan by the IdQuartzJob.
     * 
     * @param idQuartzJob
     * @param transaction can be null
     * @param dependencies
     * @return
     */
    public ExecutionPlan findByIdQuartzJob(int idQuartzJob, ITransactionHolder transaction, String... dependencies) {
        try {
            ExecutionPlan executionPlan = ConductorFactory.eINSTANCE.createExecutionPlan();
            executionPlan.setIdQuartzJob(idQuartzJob);
            if (null == transaction) {
                return PersistenceUtil.getPersistenceAdapter().retrieveUnique(executionPlan, new String[]{"idQuartzJob"}, dependencies);
            }
            return PersistenceUtil.getPersistenceAdapter().retrieveUnique(transaction, executionPlan, new String[]{"idQuartzJob"}, dependencies);
        } catch (ItemNotFoundException e) {
            return null;
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }

    /**
     * Find an ExecutionPlan by the IdQuartzJob, with no transaction and no dependencies.
     * 
     * @param idQuartzJob
     * @return
     */
    public ExecutionPlan findByIdQuartzJob(int idQuartzJob) {
        // The (String) cast avoids an ambiguous call between the two varargs overloads. It
        // resolves to findByIdQuartzJob(int, String...) with dependencies = {null}, which is a
        // one-element array, not a null array.
        return findByIdQuartzJob(idQuartzJob, (String) null);
    }

    /**
     * Find an ExecutionPlan by the IdQuartzJob, with no transaction.
     * 
     * @param idQuartzJob
     * @param dependencies
     * @return
     */
    public ExecutionPlan findByIdQuartzJob(int idQuartzJob, String... dependencies) {
        // The null is matched to the ITransactionHolder parameter, so the lookup runs without a
        // transaction.
        return findByIdQuartzJob(idQuartzJob, null, dependencies);
    }

}
