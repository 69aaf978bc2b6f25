/*
 * Reads and writes execution virtual servers through the shared persistence adapter, always
 * loading their executionServers association. Lookups by label or id build a probe object with
 * only that field set and return null when nothing matches. Saving first checks that no other
 * virtual server already uses the label. Deleting is refused while ExecutionServerChecker reports
 * that a task uses the server.
 */
package org.talend.administrator.scheduler.persistence.helper;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.criterion.Criterion;
import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.exception.ItemNotFoundException;
import org.talend.administrator.common.exception.ProgrammerException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.exception.UnicityException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.scheduler.business.ExecutionServerChecker;
import org.talend.commons.exception.BusinessException;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.ExecutionVirtualServer;

public class ExecutionVirtualServerHelper {

    /**
     * The association loaded with every virtual server this helper retrieves.
     */
    private final String[] dependentObjects = { "executionServers" };

    /**
     * Lazily created shared instance, guarded by the synchronized getInstance.
     */
    private static ExecutionVirtualServerHelper instance;

    protected ExecutionVirtualServerHelper() {
    }

    public static synchronized ExecutionVirtualServerHelper getInstance() {
        if (instance == null) {
            instance = new ExecutionVirtualServerHelper();
        }
        return instance;
    }

    /**
     * Returns null when no server has the label, lets UnicityException through when several do,
     * and wraps database and business failures in SystemException.
     */
    public ExecutionVirtualServer findByName(String name) throws UnicityException {

        ExecutionVirtualServer executionVirtualServer = ConductorFactory.eINSTANCE.createExecutionVirtualServer();
        executionVirtualServer.setLabel(name);

        ExecutionVirtualServer retrievedExecutionVirtualServer = null;

        try {
            retrievedExecutionVirtualServer = (ExecutionVirtualServer) PersistenceUtil.getPersistenceAdapter()
                    .retrieveUnique(executionVirtualServer, new String[] { "label" }, dependentObjects);
        } catch (ItemNotFoundException e) {
            return null;
        } catch (UnicityException e) {
            throw e;
        } catch (DBException e) {
            throw new SystemException(e);
        } catch (BusinessException e) {
            throw new SystemException(e);
        }

        return retrievedExecutionVirtualServer;
    }

    /**
     * Find a virtual server by its id.
     * 
     * @param id :
     * the id of the virtual server to find.
     * @return the virtual server found.
     */
    public ExecutionVirtualServer findById(int id) {
        return findById(id, null);
    }

    /**
     * Find a virtual server by its id.
     * 
     * @param id :
     * the id of the virtual server to find.
     * @param transactionHolder
     * the transaction context.
     * @return the virtual server found.
     */
    public ExecutionVirtualServer findById(int id, ITransactionHolder transactionHolder) {

        ExecutionVirtualServer executionVirtualServer = ConductorFactory.eINSTANCE.createExecutionVirtualServer();
        executionVirtualServer.setId(id);

        ExecutionVirtualServer retrievedExecutionVirtualServer = null;
        try {
            // Uses the caller's transaction when one is given, otherwise the adapter's own lookup.
            // Unlike findByName, a duplicate match is wrapped in SystemException here.
            if (transactionHolder != null) {
                retrievedExecutionVirtualServer = (ExecutionVirtualServer) PersistenceUtil.getPersistenceAdapter()
                        .retrieveUnique(transactionHolder, executionVirtualServer, new String[] { "id" }, dependentObjects);
            } else {
                retrievedExecutionVirtualServer = (ExecutionVirtualServer) PersistenceUtil.getPersistenceAdapter()
                        .retrieveUnique(executionVirtualServer, new String[] { "id" }, dependentObjects);
            }

        } catch (ItemNotFoundException e) {
            return null;
        } catch (UnicityException e) {
            throw new SystemException(e);
        } catch (DBException e) {
            throw new SystemException(e);
        } catch (BusinessException e) {
            throw new SystemException(e);
        }
        return retrievedExecutionVirtualServer;
    }

    /**
     * List all the defined virtual servers
     * 
     * @return a list containing all the virtual servers
     */
    public List<ExecutionVirtualServer> listExecutionVirtualServers() {

        ExecutionVirtualServer executionVirtualServer = ConductorFactory.eINSTANCE.createExecutionVirtualServer();

        // The match list is empty, so the criteria are built from no property names and every
        // virtual server is returned with its executionServers.
        List<String> matches = new ArrayList<String>();
        Criterion[] criterions = null;
        if (matches != null) {
            criterions = HibernatePersistenceAdapter.createCriterions(executionVirtualServer, matches.toArray(new String[0]));
        }
        try {
            return PersistenceUtil.getPersistenceAdapter().retrieve(executionVirtualServer, criterions, dependentObjects);
        } catch (DBException e) {
            throw e;
        } catch (ProgrammerException e) {
            throw e;
        }

    }

    protected void checkVirtualServerNameValidity(ExecutionVirtualServer hibBean) throws BusinessException {

        String label = hibBean.getLabel();
        ExecutionVirtualServer v = null;

        ExecutionVirtualServer executionVirtualServer = ConductorFactory.eINSTANCE.createExecutionVirtualServer();
        executionVirtualServer.setLabel(label);

        // An id of 0 marks a server not yet saved (creation). Then any existing server with the
        // same label is a conflict, and only a not-found lookup lets the check pass.
        if (hibBean.getId() == 0) {
            // creation mode
            try {

                v = (ExecutionVirtualServer) PersistenceUtil.getPersistenceAdapter().retrieveUnique(executionVirtualServer,
                        new String[] { "label" }, dependentObjects);

            } catch (ItemNotFoundException e) {

                return;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // there is another one with the same name
            throw new BusinessException("virtualserver.error.labelAlreadyExists", new Object[] { label });
        } else { // update mode
            try {
                v = (ExecutionVirtualServer) PersistenceUtil.getPersistenceAdapter().retrieveUnique(executionVirtualServer,
                        new String[] { "label" }, dependentObjects);

            } catch (ItemNotFoundException e) {
                return;
            }

            // In update mode keeping your own label is allowed. Example: server 4 saved with label
            // "vs1" finds server 4 and passes; if the lookup finds server 5, the label is taken
            // and a BusinessException is thrown.
            if (v.getId() == hibBean.getId()) {
                return;
            } else {
                throw new BusinessException("virtualserver.error.labelAlreadyExists", new Object[] { label });
            }
        }
    }

    public void saveOrUpdate(ExecutionVirtualServer executionVirtualServer) throws BusinessException {
        // The label check runs before the write, so a duplicate label stops the save with a
        // BusinessException and nothing is persisted.
        checkVirtualServerNameValidity(executionVirtualServer);
        PersistenceUtil.getPersistenceAdapter().saveOrUpdate(executionVirtualServer);
    }

    public void delete(ExecutionVirtualServer executionVirtualServer) throws BusinessException {
        // Asks ExecutionServerChecker whether any task refers to this server id; if so the delete
        // is refused with the "executionVirtualServer.locked" key.
        boolean checkVirtualServerIsUsedByTask = ExecutionServerChecker.checkVirtualServerIsUsedByTask(executionVirtualServer
                .getId());
        if (checkVirtualServerIsUsedByTask) {
            throw new BusinessException("executionVirtualServer.locked");
        }
        PersistenceUtil.getPersistenceAdapter().delete(executionVirtualServer);
    }

    /**
     * Hands the object to the adapter's merge without the label check that saveOrUpdate performs.
     */
    public void merge(ExecutionVirtualServer executionVirtualServer) {
        PersistenceUtil.getPersistenceAdapter().merge(executionVirtualServer);
    }
}
