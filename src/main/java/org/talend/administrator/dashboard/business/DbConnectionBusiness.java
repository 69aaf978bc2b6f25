/*
 * Offers static business operations on dashboard database connections, handing storage to the
 * persistence layer and keeping a user's chosen connection on the user record. Lookups and saves
 * pass straight through. Deletion first refuses a connection that is still in use. Setting a
 * user's active connection both changes the user object and saves it within the caller's
 * transaction holder.
 */
package org.talend.administrator.dashboard.business;

import java.util.List;

import org.talend.administrator.common.exception.UnicityException;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.dashboard.persistence.DbConnectionPersistence;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserHelper;
import org.talend.commons.exception.BusinessException;
import org.talend.model.tac.admin.DashboardConnection;
import org.talend.model.tac.admin.User;

public class DbConnectionBusiness {

    public static List<DashboardConnection> listDbConnections() {
        List<DashboardConnection> proxies = DbConnectionPersistence.listDbConnections();
        return proxies;
    }

    public static DashboardConnection getDbConnectionByPK(int id) {
        DashboardConnection bean = DbConnectionPersistence.findById(id);
        return bean;
    }

    public static DashboardConnection getDbConnectionByLabel(String name) throws UnicityException {
        DashboardConnection bean = DbConnectionPersistence.findByName(name);
        return bean;
    }

    public static boolean saveOrUpdateConnection(DashboardConnection bean) {
        return DbConnectionPersistence.saveOrUpdate(bean);
    }

    /**
     * Same save as the one-argument form, but inside the given transaction holder so it can commit
     * together with other work of the caller.
     */
    public static boolean saveOrUpdateConnection(DashboardConnection bean, ITransactionHolder transactionHolder) {
        return DbConnectionPersistence.saveOrUpdate(bean, transactionHolder);
    }

    public static void deleteDbConnection(DashboardConnection bean, ITransactionHolder transactionHolder)
            throws BusinessException {

        // Before delete, check if the connection is used by someone
        if (DbConnectionPersistence.isDbConnectionUsedBySomeone(bean)) {
            throw new BusinessException("dashboard.dbconnectionform.error.cannotDeleteBecauseUsed", new Object[] { bean
                    .getLabel() });
        }

        DbConnectionPersistence.delete(bean, transactionHolder);
    }

    public static DashboardConnection getActiveConnectionForUser(User user) {
        DashboardConnection preferredDashboardConnection = user.getPreferredDashboardConnection();
        return preferredDashboardConnection;
    }

    public static void setActiveConnectionForUser(User user, DashboardConnection connection,
            ITransactionHolder transactionHolder) {
        user.setPreferredDashboardConnection(connection);
        UserHelper.getInstance().saveOrUpdate(user, transactionHolder);
    }

}
