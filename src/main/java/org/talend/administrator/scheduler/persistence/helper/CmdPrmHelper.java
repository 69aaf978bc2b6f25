package org.talend.administrator.scheduler.persistence.helper;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.EList;
import org.hibernate.HibernateException;
import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.exception.ItemNotFoundException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.ExecutionTaskCmdPrm;

/**
 * Singleton for persisting the command parameters of execution tasks. Methods taking an
 * ITransactionHolder work in the caller's transaction; the others open and close their own.
 */
public class CmdPrmHelper {

    private static Logger log = Logger.getLogger(CmdPrmHelper.class);

    private static CmdPrmHelper instance;

    /** dependent objects given when retrieving a cmd prm */
    private String[] dependentObjects = new String[] { "executionTask" };

    /** Creates a new instance of CmdPrmHelper */
    protected CmdPrmHelper() {
    }

    /**
     * Synchronized so that the lazy creation happens once even under concurrent first calls.
     */
    public static synchronized CmdPrmHelper getInstance() {
        if (instance == null) {
            instance = new CmdPrmHelper();
        }
        return instance;
    }

    public ExecutionTaskCmdPrm findById(int cmdPrmId) {

        HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
        ITransactionHolder transaction = persistenceAdapter.createTransaction();
        try {
            // The local transaction is only closed, never committed, so this path is read-only.
            return findById(cmdPrmId, transaction);
        } catch (RuntimeException e) {
            throw e;
        } finally {
            transaction.close();
        }
    }

    public ExecutionTaskCmdPrm findById(int cmdPrmId, ITransactionHolder transaction) {

        // A probe object with only its id set is the query example, matched on the "id" property.
        ExecutionTaskCmdPrm cmdPrm = ConductorFactory.eINSTANCE.createExecutionTaskCmdPrm();
        cmdPrm.setId(cmdPrmId);

        ExecutionTaskCmdPrm cmdPrmInstance;
        try {
            cmdPrmInstance = (ExecutionTaskCmdPrm) PersistenceUtil.getPersistenceAdapter().retrieveUnique(transaction,
                    cmdPrm, new String[] { "id" }, dependentObjects);
        } catch (ItemNotFoundException e) {
            // A missing item gives null; any other failure is rethrown unchecked as
            // SystemException.
            return null;
        } catch (Exception e) {
            throw new SystemException(e);
        }
        return cmdPrmInstance;
    }

    /**
     * Get the detail of a command prm
     * 
     * @param idExecutionTask the id of the execution task containing the cmd prm
     * @param cmdPrmId the id of the cmd prm to find
     * @return the command prm
     */
    public ExecutionTaskCmdPrm findById(int idExecutionTask, int cmdPrmId) {

        // A null transaction makes the callee open, commit and close its own.
        ExecutionTaskCmdPrm cmdPrmToReturn = findById(idExecutionTask, cmdPrmId, null);
        return cmdPrmToReturn;
    }

    /**
     * Get the command prm of a task
     * 
     * @param idExecutionTask the id of the execution task associated to the cmd prm
     * @param idCmdPrm the id of the cmd prm
     */
    public ExecutionTaskCmdPrm findById(int idExecutionTask, int idCmdPrm, ITransactionHolder transactionPrm) {

        HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
        ITransactionHolder transaction = null;

        ExecutionTaskCmdPrm cmdPrmToReturn = null;

        // Only a transaction created here is committed and closed; a caller's transaction is left
        // open for the caller.
        boolean isLocalTransaction = transactionPrm == null;

        try {
            if (isLocalTransaction) {
                transaction = persistenceAdapter.createTransaction();
            } else {
                transaction = transactionPrm;
            }

            // The task must exist, since its cmd prm list is read right after.
            ExecutionTask executionTask = ExecutionTaskHelper.getInstance().findById(idExecutionTask, true, transaction);

            EList cmdPrms = executionTask.getCmdPrms();
            int cmdPrmsListSize = cmdPrms.size();
            // The loop does not stop at a match, so with duplicate ids the last match wins; no
            // match returns null.
            for (int i = 0; i < cmdPrmsListSize; i++) {
                ExecutionTaskCmdPrm cmdPrm = (ExecutionTaskCmdPrm) cmdPrms.get(i);
                if (cmdPrm != null && cmdPrm.getId() == idCmdPrm) {
                    cmdPrm.setExecutionTask(executionTask); // restoring the foreign object, if not was
                                                            // retrieved
                    cmdPrmToReturn = cmdPrm;
                }
            }
        } finally {
            // Closing transaction if created locally and not null
            try {
                // A commit failure is only logged; the cmd prm found is still returned.
                if (isLocalTransaction && transaction != null && !transaction.isClosed()) {
                    transaction.commitAndClose();
                }
            } catch (DBException e) {
                log.warn(e.getMessage(), e);
            }
        }
        return cmdPrmToReturn;

    }

    /**
     * Create or change the detail of a cmd prm
     * 
     * @param cmdPrm the cmd prm to modify
     */
    public void saveOrUpdate(ExecutionTaskCmdPrm cmdPrm) {
        try {
            PersistenceUtil.getPersistenceAdapter().saveOrUpdate(cmdPrm);
        } catch (SystemException e) {
            throw e;
        }
    }

    public void saveOrUpdate(ExecutionTaskCmdPrm cmdPrm, ITransactionHolder transaction) {
        try {
            PersistenceUtil.getPersistenceAdapter().saveOrUpdate(cmdPrm, transaction);
        } catch (SystemException e) {
            throw e;
        }
    }

    public void merge(ExecutionTaskCmdPrm cmdPrm) {
        try {
            PersistenceUtil.getPersistenceAdapter().merge(cmdPrm);
        } catch (SystemException e) {
            throw e;
        }
    }

    /**
     * Delete the detail of a command prm
     * 
     * @param cmdPrmId the id of the cmd prm to delete
     */
    public void delete(int cmdPrmId) {
        ExecutionTaskCmdPrm cmdPrm = findById(cmdPrmId);
        remove(cmdPrm);
    }

    /**
     * Delete the detail of a command prm
     * 
     * @param cmdPrm the cmd prm to delete
     */
    public void remove(ExecutionTaskCmdPrm cmdPrm) {
        PersistenceUtil.getPersistenceAdapter().delete(cmdPrm);
    }

    /**
     * Get the list of command prms defined for an task
     * 
     * @param taskId The id of the task containing the cmd prm
     */
    public List<ExecutionTaskCmdPrm> list(int taskId) {
        // Get the Hibernate persistence adapter and open a transaction
        HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
        ITransactionHolder transaction = persistenceAdapter.createTransaction();

        // Hibernate errors are logged and give null, so callers must handle null as well as an
        // empty list; other runtime exceptions propagate.
        try {
            return list(taskId, transaction);
        } catch (HibernateException e) {
            log.error(e.getMessage(), e);
        } finally {
            if (transaction != null) {
                try {
                    transaction.close();
                } catch (DBException e) {
                    log.error(e.getMessage(), e);
                }
            }
        }
        return null;
    }

    public List<ExecutionTaskCmdPrm> list(int taskId, ITransactionHolder transaction) {
        // An unknown task gives an empty list, not null.
        ExecutionTask task = ExecutionTaskHelper.getInstance().findById(taskId, false, transaction);
        List<ExecutionTaskCmdPrm> cmdPrmList = new ArrayList<ExecutionTaskCmdPrm>();

        if (task != null) {
            EList cmdPrms = task.getCmdPrms();
            // touching the collection so that it is loaded
            cmdPrms.size();
            // Copied into an ArrayList so the caller holds a plain list of the elements once the
            // transaction is closed.
            cmdPrmList = new ArrayList<ExecutionTaskCmdPrm>(cmdPrms);
        }
        return cmdPrmList;
    }
}
