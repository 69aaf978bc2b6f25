/*
 * Handles the client's listing, deletion and saving of virtual servers, converting between client
 * beans and persisted entities through VirtualServerViewAdapter. Each method first calls
 * checkUserInSession, and caught failures are handed to processException instead of being thrown
 * directly. Saving checks that the label is unique before writing.
 */
package org.talend.gwtadministrator.server.scheduler.services;

import java.util.List;

import org.talend.administrator.common.exception.UnicityException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.scheduler.persistence.helper.ExecutionVirtualServerHelper;
import org.talend.commons.exception.BusinessException;
import org.talend.gwtadministrator.client.scheduler.model.virtualserver.VirtualServerBean;
import org.talend.gwtadministrator.client.scheduler.services.VirtualServersService;
import org.talend.gwtadministrator.server.LoggedAndLicenseCheckRemoteServiceServlet;
import org.talend.gwtadministrator.server.scheduler.view.VirtualServerViewAdapter;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.model.tac.conductor.ExecutionVirtualServer;

public class VirtualServersServiceImpl extends LoggedAndLicenseCheckRemoteServiceServlet implements
        VirtualServersService {

    @Override
    public List<VirtualServerBean> getVirtualServers() throws ClientBusinessException {
        checkUserInSession();
        return VirtualServerViewAdapter.getInstance().getVirtualServers();
    }

    /**
     * Only BusinessException is routed through processException; other exceptions propagate as
     * thrown.
     */
    @Override
    public void deleteVirtualServer(VirtualServerBean gwtBean) throws ClientBusinessException {

        try {

            checkUserInSession();

            ExecutionVirtualServer hibBean = VirtualServerViewAdapter.getInstance().gwt2Hib(gwtBean);

            ExecutionVirtualServerHelper.getInstance().delete(hibBean);
        } catch (BusinessException e) {
            processException(e);
        }

    }

    /**
     * Returns the stored state reread by id after the save, so the client receives values such as
     * a newly assigned id. The result stays null if a step fails and processException returns.
     */
    @Override
    public VirtualServerBean saveVirtualServer(VirtualServerBean gwtBean)
            throws ClientBusinessException {

        checkUserInSession();
        ITransactionHolder transactionHolder = PersistenceUtil.getPersistenceAdapter()
                .createTransaction();
        VirtualServerBean virtualServerBean = null;
        try {
            ExecutionVirtualServer virtualServerFromDB = null;
            boolean serverWithSameLabelAlreadyExists = false;
            // findByName reports several servers sharing the label by throwing UnicityException,
            // which counts as a conflict.
            try {
                virtualServerFromDB = ExecutionVirtualServerHelper.getInstance().findByName(
                        gwtBean.getLabel());
            } catch (UnicityException e) {
                // The unicity constraint is broken: servers with this label already exist
                serverWithSameLabelAlreadyExists = true;
            }

            // A single match conflicts when the bean is new (null id) or carries a different id.
            // Example: a stored server with id 5 labelled vs1 blocks a new bean labelled vs1, but
            // lets the bean with id 5 keep that label.
            serverWithSameLabelAlreadyExists |= (virtualServerFromDB != null && (gwtBean.getId() == null || !(new Integer(
                    virtualServerFromDB.getId()).equals(gwtBean.getId()))));

            if (serverWithSameLabelAlreadyExists) {
                throw new BusinessException("executionVirtualServer.alreadyExistingVirtualServer");
            }
            ExecutionVirtualServer hibBean = VirtualServerViewAdapter.getInstance().gwt2Hib(
                    gwtBean, transactionHolder);

            try {
                ExecutionVirtualServerHelper.getInstance().saveOrUpdate(hibBean);
            } catch (Throwable e) {
                processException(e);
            }
            hibBean = ExecutionVirtualServerHelper.getInstance().findById(hibBean.getId());
            virtualServerBean = VirtualServerViewAdapter.getInstance().hib2Gwt(
                    hibBean);

        } catch (Throwable e) {
            processException(e);
        } finally {
            // Runs on every path out of the try, so the transaction opened at the start is
            // committed and closed even after a failure.
            transactionHolder.commitAndClose();
        }

        return virtualServerBean;
    }

}
