/*
 * Gives the client the repository locks, as an array or as a list, and removes the chosen locks,
 * with each call delegating to the LockManagment singleton.
 */
package org.talend.gwtadministrator.server.remoterepositorymgt.services;

import java.util.List;

import org.talend.administrator.remoterepositorymgt.business.LockManagment;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.LockBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.LocksService;
import org.talend.gwtadministrator.server.LoggedAndLicenseCheckRemoteServiceServlet;

public class LocksServiceImpl extends LoggedAndLicenseCheckRemoteServiceServlet implements LocksService {

    /**
     * Copies the same listing that getLockList returns into an array that toArray sizes.
     */
    public LockBean[] getLocks() {
        List<LockBean> lockBeanList = LockManagment.getInstance().listLocks();
        return lockBeanList.toArray(new LockBean[0]);
    }

    @Override
    public List<LockBean> getLockList() {
        return LockManagment.getInstance().listLocks();
    }

    @Override
    public void deleteLock(List<LockBean> lockToDelete) {
        // A null argument is ignored, so nothing is removed and no error is raised.
        if (lockToDelete != null) {
            LockManagment.getInstance().removeLocks(lockToDelete);
        }
    }

}
