/*
 * Looks up and lists ExecutionTriggerable rows, which are execution tasks or plans that can be
 * found by idQuartzJob, and hands out identifiers for them. Each finder either joins a caller's
 * ITransactionHolder or opens its own transaction and finishes it in finally. Any failure other
 * than SystemException is wrapped in a SystemException. The next idQuartzJob is kept in the
 * technical variable named by NEXT_ID_QUARTZJOB: initNextIdQuartzJob seeds it once from the
 * highest idQuartzJob already stored, and getNextIdQuartzJob increments it afterwards. Both static
 * id methods lock on the class, so within one JVM those calls run one at a time.
 */
package org.talend.administrator.executionplan.persistence.helper;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.data.TechnicalVariablesHelper;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.scheduler.persistence.helper.ExecutionTaskHelper;
import org.talend.model.tac.admin.TechnicalVariable;
import org.talend.model.tac.conductor.ExecutionTriggerable;
import org.talend.remote.commons.utils.IdGenerator;

public class ExecutionTriggerableHelper {

    /**
     * Dependency name passed to the plan lookup in getByIdQuartzJob.
     */
    public static final String DEP_TRIGGERS = "triggers";

    /**
     * Key of the technical variable that holds the idQuartzJob counter.
     */
    public static final String NEXT_ID_QUARTZJOB = "nextIdQuartzJob";

    private static Logger log = Logger.getLogger(ExecutionTriggerableHelper.class);

    /**
     * Holder idiom: the single instance is created when getInstance first touches this class, and
     * JVM class initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {

        private static ExecutionTriggerableHelper instance = new ExecutionTriggerableHelper();
    }

    public static ExecutionTriggerableHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * A null transactionPrm makes this method own its transaction. A caller-supplied one is
     * neither committed nor closed here, so the caller must finish it. Returns null when no row
     * has the id.
     */
    public ExecutionTriggerable findById(int triggerableId, ITransactionHolder transactionPrm, String... dependencies) {
        HibernatePersistenceAdapter persistenceAdapter = (HibernatePersistenceAdapter) PersistenceUtil.getPersistenceAdapter();
        ITransactionHolder transaction = null;

        boolean isLocalTransaction = transactionPrm == null;
        if (isLocalTransaction) {
            transaction = persistenceAdapter.createTransaction();
        } else {
            transaction = transactionPrm;
        }
        org.hibernate.Session session = transaction.getSession();
        try {
            // triggerableId is an int, so concatenating it into the HQL can only insert a number.
            String query = "from " + ExecutionTriggerable.class.getSimpleName() + " item where item.id=" + triggerableId;
            Query createQuery = session.createQuery(query);
            List<?> toReturn = createQuery.list();
            if (toReturn == null || toReturn.size() == 0) {
                return null;
            } else {
                // The dependency getters are run on the results while the session is still open,
                // before finally may commit and close a local transaction.
                if (dependencies != null) {
                    HibernatePersistenceAdapter.callGetters(dependencies, toReturn);
                }
                return (ExecutionTriggerable) toReturn.get(0);
            }
        } catch (SystemException e) {
            throw e;
        } catch (Throwable e) {
            throw new SystemException(e);
        } finally {
            // Only a transaction opened by this method is committed. A failing commit is logged,
            // and the result already computed is still returned.
            if (isLocalTransaction && transaction != null && !transaction.isClosed()) {
                try {
                    transaction.commitAndClose();
                } catch (DBException e) {
                    log.warn(e.getMessage(), e);
                }
            }
        }
    }

    public ExecutionTriggerable findById(int triggerableId, String... dependencies) {
        return findById(triggerableId, null, dependencies);
    }

    /**
     * Tries the task helper first and falls back to the plan helper only when the task helper
     * finds nothing. Any Throwable is logged and swallowed, so null means either not found or a
     * failed lookup. If the task lookup throws, the plan lookup is never attempted.
     */
    public ExecutionTriggerable getByIdQuartzJob(int idQuartzJob) {
        ExecutionTriggerable triggerable = null;
        try {
            triggerable = ExecutionTaskHelper.getInstance().findByIdQuartzJob(idQuartzJob);
            if (triggerable == null) {
                triggerable = ExecutionPlanHelper.getInstance().findByIdQuartzJob(idQuartzJob, DEP_TRIGGERS);
            }
        } catch (Throwable ex) {
            log.error(ex.getMessage(), ex);
        }
        return triggerable;
    }

    /*
     * methods for nextId @see ExecutionTriggerable
     * ----------------------------------------------
     * ----------------------------------------------
     */

    public static synchronized void initNextIdQuartzJob() {
        // Seeds the counter only when it is missing, so repeated calls leave an existing value
        // untouched. The class lock keeps two threads from both seeing it absent.
        TechnicalVariablesHelper technicalVariablesHelper = TechnicalVariablesHelper.getInstance();
        if (!technicalVariablesHelper.isExist(NEXT_ID_QUARTZJOB)) {
            TechnicalVariable variableInstance = technicalVariablesHelper.createVariableInstance(NEXT_ID_QUARTZJOB,
                    initIdQuartzJobValue());
            technicalVariablesHelper.saveVariable(variableInstance);
        }

    }

    private static String initIdQuartzJobValue() {
        //retrieve max "idQuartzJob" actually stored for ExecutionTriggerable (executionplan or executiontask)
        Integer maxValue = maxIdQuartzJobFromExecutionTriggerable();
        // An empty table or a max of 0 gives "0". Otherwise a random 0 to 19 is added to the max,
        // so a max of 100 seeds a value from 100 to 119. The seed is therefore never below an
        // idQuartzJob already stored.
        return maxValue == null || maxValue == 0 ? String.valueOf((0)) : String.valueOf((maxValue + (int) (Math.random() * 20)));
    }

    /**
     * Uses a fresh session taken straight from the session factory rather than a transaction
     * holder, and closes it in finally. Over an empty table the max is null.
     */
    private static Integer maxIdQuartzJobFromExecutionTriggerable() {
        org.hibernate.Session session = null;
        try {
            SessionFactory sessionFactory = PersistenceUtil.getSessionFactory();
            session = sessionFactory.openSession();
            String query = "select max(item.idQuartzJob) from " + ExecutionTriggerable.class.getSimpleName() + " item";
            Query createQuery = session.createQuery(query);
            return (Integer) createQuery.uniqueResult();
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }

    /**
     * Convenience form that passes a null transaction to the overload below.
     */
    public static synchronized int getNextIdQuartzJob() {
        return getNextIdQuartzJob(null);
    }

    public static synchronized int getNextIdQuartzJob(ITransactionHolder transaction) {
        TechnicalVariablesHelper helper = TechnicalVariablesHelper.getInstance();
        // 1 is handed to incrementIntValue as the default for the NEXT_ID_QUARTZJOB variable. The
        // Integer it returns is unboxed into the int result.
        int defaultValue = 1;
        Integer returnValue = helper.incrementIntValue(transaction, NEXT_ID_QUARTZJOB, defaultValue);
        return returnValue;
    }

    /**
     * Always opens its own transaction and returns every ExecutionTriggerable row, with no filter
     * or order.
     */
    public List<ExecutionTriggerable> listExecutionTriggerables() {
        HibernatePersistenceAdapter persistenceAdapter = (HibernatePersistenceAdapter) PersistenceUtil.getPersistenceAdapter();
        ITransactionHolder transaction = persistenceAdapter.createTransaction();
        org.hibernate.Session session = transaction.getSession();
        try {
            String query = "from " + ExecutionTriggerable.class.getSimpleName();
            Query createQuery = session.createQuery(query);
            return createQuery.list();
        } catch (SystemException e) {
            throw e;
        } catch (Throwable e) {
            throw new SystemException(e);
        } finally {
            // The transaction is committed and closed first. The session is then closed separately
            // if it still reports being open.
            try {
                transaction.commitAndClose();
            } catch (DBException e) {
                log.error(e.getMessage(), e);
            }
            if (session != null && session.isOpen()) {
                try {
                    session.close();
                } catch (HibernateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The result has the form "<current millis>_<5 random ASCII chars>". Calls in the same
     * millisecond share the prefix, so only the random suffix tells them apart.
     */
    public synchronized String buildNewRequestId() {
        return System.currentTimeMillis() + "_" + IdGenerator.getAsciiRandomString(5);
    }
}
