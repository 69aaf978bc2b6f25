/*
 * Looks up UserRole records through the shared persistence adapter using query-by-example: each
 * method builds an empty UserRole from AdminFactory, sets the one field to match, and hands it to
 * retrieve or retrieveUnique along with that field's name. One lazily created instance serves all
 * callers and holds no state of its own. Lookup failures are not thrown: a list query falls back
 * to an empty list and single lookups return null.
 */
package org.talend.administrator.remoterepositorymgt.persistence.helper;

import java.util.ArrayList;
import java.util.List;

import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.exception.ItemNotFoundException;
import org.talend.administrator.common.exception.UnicityException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.commons.exception.BusinessException;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.UserRole;

public final class UserRoleHelper {
    private static UserRoleHelper instance;

    private UserRoleHelper() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public synchronized static UserRoleHelper getInstance() {
        if (instance == null) {
            instance = new UserRoleHelper();
        }
        return instance;
    }

    public List<UserRole> listUserRoles() {
        UserRole userRole = AdminFactory.eINSTANCE.createUserRole();
        try {
            return (List<UserRole>) PersistenceUtil.getPersistenceAdapter().retrieve(userRole);
        } catch (DBException e) {
            e.printStackTrace();
        }

        // Reached only when retrieve throws DBException, so callers get an empty list rather than
        // null.
        return new ArrayList<UserRole>();
    }

    public UserRole findById(int id) {
        UserRole userRole = AdminFactory.eINSTANCE.createUserRole();
        userRole.setId(id);
        try {
            return (UserRole) PersistenceUtil.getPersistenceAdapter().retrieveUnique(userRole, new String[] { "id" });//$NON-NLS-1$
        } catch (ItemNotFoundException e) {
            // Only a missing item is logged; uniqueness, database and business exceptions are
            // dropped silently, and every case falls through to return null.
            e.printStackTrace();
        } catch (UnicityException e) {
        } catch (DBException e) {
        } catch (BusinessException e) {
        }
        return null;
    }

    public UserRole findByLocalizedLabel(String localizedLabel, ITransactionHolder transactionHolder) {
        UserRole userRole = AdminFactory.eINSTANCE.createUserRole();
        userRole.setLocalizedLabel(localizedLabel);
        try {
            // A null holder runs the lookup through the adapter's own overload; otherwise the
            // holder is passed through so the lookup runs within the caller's transaction.
            if (transactionHolder == null) {
                return (UserRole) PersistenceUtil.getPersistenceAdapter().retrieveUnique(userRole, new String[] { "localizedLabel" });//$NON-NLS-1$
            } else {
                return (UserRole) PersistenceUtil.getPersistenceAdapter().retrieveUnique(transactionHolder, userRole,
                        new String[] { "localizedLabel" });//$NON-NLS-1$
            }
        } catch (ItemNotFoundException e) {
            e.printStackTrace();
        } catch (UnicityException e) {
        } catch (DBException e) {
        } catch (BusinessException e) {
        }
        return null;
    }

    public UserRole findByName(String name, ITransactionHolder transactionHolder) {
        UserRole userRole = AdminFactory.eINSTANCE.createUserRole();
        // Same pattern as findByLocalizedLabel, matching on the name property instead; null is
        // returned for not found, duplicates or any database error.
        userRole.setName(name);
        try {
            if (transactionHolder == null) {
                return (UserRole) PersistenceUtil.getPersistenceAdapter().retrieveUnique(userRole, new String[] { "name" });//$NON-NLS-1$
            } else {
                return (UserRole) PersistenceUtil.getPersistenceAdapter().retrieveUnique(transactionHolder, userRole,
                        new String[] { "name" });//$NON-NLS-1$
            }
        } catch (ItemNotFoundException e) {
            e.printStackTrace();
        } catch (UnicityException e) {
        } catch (DBException e) {
        } catch (BusinessException e) {
        }
        return null;
    }

}
