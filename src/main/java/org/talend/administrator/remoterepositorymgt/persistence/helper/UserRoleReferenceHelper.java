/*
 * Saves, queries and deletes UserRoleReference links between users and roles through the shared
 * persistence adapter. Queries set one side of the link on an empty prototype and build criteria
 * from just that property name, so only it constrains the match. Results are fetched along with
 * the role and user dependents. deleteRolesByUser chains a lookup into a delete, and the save
 * overloads report failure as false instead of throwing.
 */
package org.talend.administrator.remoterepositorymgt.persistence.helper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.admin.UserRole;
import org.talend.model.tac.admin.UserRoleReference;

public final class UserRoleReferenceHelper {
    private static UserRoleReferenceHelper instance;

    /**
     * Passed to every retrieve call here to name the role and user associations that come back
     * with each reference.
     */
    private static String[] dependentObjects = { "role", "user" };

    private UserRoleReferenceHelper() {
    }

    public synchronized static UserRoleReferenceHelper getInstance() {
        if (instance == null) {
            instance = new UserRoleReferenceHelper();
        }
        return instance;
    }

    public boolean saveOrUpdate(UserRoleReference u) {
        try {
            PersistenceUtil.getPersistenceAdapter().saveOrUpdate(u);
            return true;
        } catch (SystemException e) {
            e.printStackTrace();
            // SystemException is caught, logged and turned into false; the transactional overload
            // below does the same.
            return false;
        }
    }

    public boolean saveOrUpdate(UserRoleReference u, ITransactionHolder transactionHolder) {
        try {
            PersistenceUtil.getPersistenceAdapter().saveOrUpdate(u, transactionHolder);
            return true;
        } catch (SystemException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean saveOrUpdate(List<UserRoleReference> u, ITransactionHolder transactionHolder) {
        // Starts false for an empty list, so saving nothing is reported as a failure. A failed
        // item does not stop the loop: with three references where the second fails, all three are
        // attempted and false is returned.
        boolean isAllOk = !u.isEmpty();
        for (UserRoleReference r : u) {
            if (!saveOrUpdate(r, transactionHolder)) {
                isAllOk = false;
            }
        }
        return isAllOk;
    }

    public List<UserRoleReference> findGroupRoleByUser(User user) {

        UserRoleReference ur = AdminFactory.eINSTANCE.createUserRoleReference();
        ur.setUser(user);

        List<String> matches = new ArrayList<String>();
        matches.add("user");
        try {
            return (List<UserRoleReference>) PersistenceUtil.getPersistenceAdapter().retrieve(ur,
                    HibernatePersistenceAdapter.createCriterions(ur, matches.toArray(new String[] {})), dependentObjects);
        } catch (DBException e) {
            e.printStackTrace();
        }

        // Unlike UserRoleHelper.listUserRoles, a DBException here yields null, not an empty list.
        return null;
    }

    public List<UserRoleReference> findUserByUserRole(UserRole role) {

        UserRoleReference ur = AdminFactory.eINSTANCE.createUserRoleReference();
        ur.setRole(role);

        List<String> matches = new ArrayList<String>();
        matches.add("role");
        try {
            return (List<UserRoleReference>) PersistenceUtil.getPersistenceAdapter().retrieve(ur,
                    HibernatePersistenceAdapter.createCriterions(ur, matches.toArray(new String[] {})), dependentObjects);
        } catch (DBException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void deleteRolesByUser(User user, ITransactionHolder transactionHolder) {
        // The lookup runs outside transactionHolder, while the delete uses it.
        Collection beans = findGroupRoleByUser(user);
        PersistenceUtil.getPersistenceAdapter().delete(beans, transactionHolder);
    }

}
