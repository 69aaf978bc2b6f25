/*
 * Serves the client's requests about which job servers belong to a virtual server: it lists those
 * links, adds several at once and removes one. Listing converts the client bean to its persisted
 * form and reads the server list from it. Adding and removing open their own transaction and
 * reload both ends by id. They then change the virtual server's list of execution servers, save
 * the virtual server and commit with flush. Both writing methods close the transaction in a
 * finally block and only warn when the close fails, so any earlier error is the one the caller
 * sees.
 */
package org.talend.gwtadministrator.server.scheduler.services;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.EList;
import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.scheduler.persistence.helper.ExecutionServerHelper;
import org.talend.administrator.scheduler.persistence.helper.ExecutionVirtualServerHelper;
import org.talend.gwtadministrator.client.scheduler.model.server.JobServerBean;
import org.talend.gwtadministrator.client.scheduler.model.virtualserver.VirtualServerAffectationBean;
import org.talend.gwtadministrator.client.scheduler.model.virtualserver.VirtualServerBean;
import org.talend.gwtadministrator.client.scheduler.services.VirtualServersAffectationsService;
import org.talend.gwtadministrator.server.LoggedAndLicenseCheckRemoteServiceServlet;
import org.talend.gwtadministrator.server.scheduler.view.JobServerViewAdapter;
import org.talend.gwtadministrator.server.scheduler.view.VirtualServerViewAdapter;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.model.tac.conductor.ExecutionVirtualServer;

public class VirtualServersAffectationsServiceImpl extends
        LoggedAndLicenseCheckRemoteServiceServlet implements VirtualServersAffectationsService {

    private static Logger LOG = Logger.getLogger(VirtualServersAffectationsServiceImpl.class);

    /**
     * Builds one affectation per execution server attached to the virtual server, each pairing the
     * same incoming virtual server bean with a converted job server bean. A virtual server with no
     * servers yields an empty list. Any failure, checked or not, is logged and rethrown wrapped in
     * SystemException.
     */
    @Override
    public List<VirtualServerAffectationBean> getAffectations(VirtualServerBean virtualServerBean) {

        try {

            ExecutionVirtualServer virtualServer = VirtualServerViewAdapter
                    .getInstance().gwt2Hib(virtualServerBean);

            List<VirtualServerAffectationBean> affectations = new ArrayList<VirtualServerAffectationBean>();

            EList executionServers = virtualServer.getExecutionServers();
            // The list is raw, so each element is cast to ExecutionServer before conversion.
            for (Object jobServer : executionServers) {
                VirtualServerAffectationBean virtualServerAffectationBean = new VirtualServerAffectationBean();
                virtualServerAffectationBean.setVirtualServer(virtualServerBean);
                JobServerBean jobServerBean = JobServerViewAdapter.getInstance()
                        .hib2Gwt((ExecutionServer) jobServer);
                virtualServerAffectationBean.setJobServer(jobServerBean);
                affectations.add(virtualServerAffectationBean);
            }

            return affectations;

        } catch (Throwable e) {
            LOG.error(e.getMessage(), e);
            throw new SystemException(e);
        }
    }

    /**
     * Attaches every job server in the array to one virtual server, the one named by the first
     * element. The array must not be empty, since index 0 is read without a check. The method is
     * synchronized, so concurrent additions through this servlet instance run one at a time.
     */
    @Override
    public synchronized void addAffectation(VirtualServerAffectationBean[] virtualServerAffectation)
            throws ClientBusinessException {

        ITransactionHolder transactionHolder = null;
        try {

            transactionHolder = PersistenceUtil.getPersistenceAdapter().createTransaction();

            Integer virtualServerId = virtualServerAffectation[0].getVirtualServer().getId();
            if (virtualServerId == null) {
                throw new IllegalArgumentException("virtualServerId is null!");
            }
            ExecutionVirtualServer virtualServer = ExecutionVirtualServerHelper.getInstance()
                    .findById(virtualServerId, transactionHolder);
            EList executionServers = virtualServer.getExecutionServers();
            // Each entry must name the same virtual server id as the first one, or the call
            // throws. Save and commit only run after the loop, so one bad entry stops the whole
            // batch before anything is saved.
            for (VirtualServerAffectationBean affectation : virtualServerAffectation) {

                Integer jobServerId = affectation.getJobServer().getId();
                Integer currentVirtualServerId = affectation.getVirtualServer().getId();
                if (currentVirtualServerId == null
                        || !currentVirtualServerId.equals(virtualServerId)) {
                    throw new IllegalArgumentException("currentVirtualServerId is invalid:"
                            + currentVirtualServerId);
                }

                if (jobServerId == null) {
                    throw new IllegalArgumentException("jobServerId is null!");
                }
                ExecutionServer jobServer = ExecutionServerHelper.getInstance().findById(
                        jobServerId, transactionHolder);
                // This changes only the in-memory list owned by the virtual server; the save of
                // the virtual server below is what writes it.
                executionServers.add(jobServer);

            }
            PersistenceUtil.getPersistenceAdapter().save(virtualServer, transactionHolder);

            transactionHolder.commitWithFlush();

        } catch (DBException e) {
            // Only database errors are logged here. IllegalArgumentException and other runtime
            // errors pass through unlogged, and the finally block still closes the transaction.
            LOG.error(e.getMessage(), e);
            throw e;
        } finally {
            // The holder is null when createTransaction itself failed, leaving nothing to close.
            if (transactionHolder != null) {
                try {
                    transactionHolder.close();
                } catch (DBException e) {
                    LOG.warn(e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Detaches one job server from its virtual server. If that server is not in the list, remove
     * changes nothing, and the unchanged virtual server is still saved and committed.
     */
    @Override
    public void deleteAffectation(VirtualServerAffectationBean affectation)
            throws ClientBusinessException {

        ITransactionHolder transactionHolder = null;

        try {

            transactionHolder = PersistenceUtil.getPersistenceAdapter().createTransaction();

            Integer virtualServerId = affectation.getVirtualServer().getId();
            if (virtualServerId == null) {
                throw new IllegalArgumentException("virtualServerId is null!");
            }
            ExecutionVirtualServer virtualServer = ExecutionVirtualServerHelper.getInstance()
                    .findById(virtualServerId, transactionHolder);

            EList executionServers = virtualServer.getExecutionServers();

            Integer jobServerId = affectation.getJobServer().getId();
            ExecutionServer jobServer = ExecutionServerHelper.getInstance().findById(jobServerId,
                    transactionHolder);

            executionServers.remove(jobServer);

            PersistenceUtil.getPersistenceAdapter().save(virtualServer, transactionHolder);

            transactionHolder.commitWithFlush();

        } catch (DBException e) {
            LOG.error(e.getMessage(), e);
            throw e;
        } finally {
            if (transactionHolder != null) {
                try {
                    transactionHolder.close();
                } catch (DBException e) {
                    LOG.warn(e.getMessage(), e);
                }
            }
        }
    }

}
