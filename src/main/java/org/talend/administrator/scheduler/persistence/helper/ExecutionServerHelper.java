/*
 * Reads and writes ExecutionServer records through the shared persistence adapter, reached through
 * one lazily created instance. Lookups build an empty ExecutionServer from the model factory, set
 * the field to match on, and ask the adapter for the unique or listed matches. A lookup that finds
 * nothing returns null instead of throwing. Database and business failures in lookups become
 * SystemException, while listing passes DBException and ProgrammerException through unchanged.
 */
package org.talend.administrator.scheduler.persistence.helper;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.criterion.Criterion;
import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.exception.ItemNotFoundException;
import org.talend.administrator.common.exception.ProgrammerException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.exception.UnicityException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.commons.exception.BusinessException;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.ExecutionServer;

/**
 * The constructor is protected, so apart from getInstance only subclasses or classes in this
 * package can create one.
 */
public class ExecutionServerHelper {

    private static Logger log = Logger.getLogger(ExecutionServerHelper.class);

    private static ExecutionServerHelper instance;

    /** Creates a new instance of ExecutionServerHelper */
    protected ExecutionServerHelper() {
    }

    /**
     * Get the instance of <code>ExecutionServerHelper</code>
     * 
     * @return the instance of <code>ExecutionServerHelper</code>
     */
    public static synchronized ExecutionServerHelper getInstance() {
        // Synchronization keeps two first callers from each creating an instance.
        if (instance == null) {
            instance = new ExecutionServerHelper();
        }
        return instance;
    }

    /**
     * Retrieve the specified ExecutionServer by its name
     * 
     * @param name
     * @return the ExecutionServer, or null if none was found
     * @throws UnicityException
     */
    public ExecutionServer findByName(String name) throws UnicityException {

        // The probe object carries only the label, and "label" tells the adapter which property to
        // match on.
        ExecutionServer executionServer = ConductorFactory.eINSTANCE.createExecutionServer();
        executionServer.setLabel(name);

        try {
            return (ExecutionServer) PersistenceUtil.getPersistenceAdapter().retrieveUnique(executionServer,
                    new String[] { "label" });
        } catch (ItemNotFoundException e) {
            // Absence is reported as null so callers can test for it.
            return null;
        } catch (UnicityException e) {
            // Unlike in findById, a uniqueness failure on the label reaches the caller as the
            // declared UnicityException.
            throw e;
        } catch (DBException e) {
            throw new SystemException(e);
        } catch (BusinessException e) {
            throw new SystemException(e);
        }
    }

    public ExecutionServer findById(int id) {
        // Passing null makes findById use the adapter overload that takes no transaction.
        return findById(id, null);
    }

    public ExecutionServer findById(int id, ITransactionHolder transactionHolder) {
        ExecutionServer executionServer = ConductorFactory.eINSTANCE.createExecutionServer();
        executionServer.setId(id);
        String[] propertiesToLoad = new String[] { "id" };

        try {
            // With a holder, the read joins the caller's transaction; this method never commits or
            // closes it.
            if (transactionHolder != null) {
                return (ExecutionServer) PersistenceUtil.getPersistenceAdapter().retrieveUnique(transactionHolder,
                        executionServer, propertiesToLoad);
            } else {
                return (ExecutionServer) PersistenceUtil.getPersistenceAdapter().retrieveUnique(executionServer,
                        propertiesToLoad);
            }
        } catch (ItemNotFoundException e) {
            return null;
        } catch (UnicityException e) {
            // Here UnicityException is wrapped in the unchecked SystemException, so callers need
            // not declare it.
            throw new SystemException(e);
        } catch (DBException e) {
            throw new SystemException(e);
        } catch (BusinessException e) {
            throw new SystemException(e);
        }
    }

    /**
     * get all executionServers
     * 
     * @return List<ExecutionServer> is a list with all executionServers
     */
    public List<ExecutionServer> listExecutionServers() {
        // A probe with no fields set; the criteria below are built from it with an empty list of
        // property names.
        ExecutionServer executionServer = ConductorFactory.eINSTANCE.createExecutionServer();

        List<String> matches = new ArrayList<String>();
        Criterion[] criterions = null;
        if (matches != null) {
            criterions = HibernatePersistenceAdapter.createCriterions(executionServer, matches.toArray(new String[0]));
        }
        try {
            // The third argument is passed as null. The unchecked cast assumes the adapter returns
            // ExecutionServer elements.
            return (List<ExecutionServer>) PersistenceUtil.getPersistenceAdapter().retrieve(
                    executionServer, criterions, null);
        } catch (DBException e) {
            throw e;
        } catch (ProgrammerException e) {
            throw e;
        }
    }

    /**
     * Create or modify the specified execution server
     * 
     * @param executionServer
     */
    public void saveOrUpdate(ExecutionServer executionServer) {
        // No transaction argument is given, so the adapter handles the write itself; the same call
        // serves new and existing servers.
        PersistenceUtil.getPersistenceAdapter().saveOrUpdate(executionServer);
    }

    public void remove(ExecutionServer executionServer) {
        // Deletes the given object through the adapter; nothing here checks first that it exists.
        PersistenceUtil.getPersistenceAdapter().delete(executionServer);
    }
}
