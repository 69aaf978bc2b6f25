/*
 * Looks up, counts, lists and saves User records through the shared persistence adapter, from a
 * lazily created singleton. Login lookups switch to the LDAP login field when UserHandler reports
 * both LDAP settings on, and fall back to the plain login when no user has that LDAP login. Most
 * lookups turn persistence failures into null or an empty list instead of throwing, while
 * role-based queries go through UserRoleHelper and UserRoleReferenceHelper. The two counting
 * methods run HQL in their own transaction, rolling back and wrapping any error as DBException.
 */
package org.talend.administrator.remoterepositorymgt.persistence.helper;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;
import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.exception.ItemNotFoundException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.exception.UnicityException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.remoterepositorymgt.business.UserHandler;
import org.talend.commons.exception.BusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.admin.UserRole;
import org.talend.model.tac.admin.UserRoleReference;

public final class UserHelper {

    private static Logger log = Logger.getLogger(UserHelper.class);

    private static UserHelper instance;

    /**
     * Passed as the dependent objects to each User query here, naming the projectAuthorization
     * association.
     */
    private static String[] dependentObjects = new String[] { "projectAuthorization" };

    private UserHelper() {
    }

    /**
     * Singleton pattern.
     */
    public static synchronized UserHelper getInstance() {
        // The synchronized method keeps concurrent first calls from creating two instances.
        if (instance == null) {
            instance = new UserHelper();
        }
        return instance;
    }

    /**
     * Returns null when no user matches or on any other BusinessException, except that a
     * UnicityException is rethrown to the caller. A not-found raised by the LDAP fallback query
     * also ends in null here.
     */
    public User findByLogin(String login) throws DBException, UnicityException {
        User user = AdminFactory.eINSTANCE.createUser();
        try {
            // Both LDAP settings must be on for the LDAP field to be searched; otherwise only the
            // plain login is matched.
            if (UserHandler.useLDAPAutentication() && UserHandler.useSpecifiedLDAPFiled()) {
                return findByLDAPLogin(login);
            } else {
                user.setLogin(login);
                return PersistenceUtil.getPersistenceAdapter().retrieveUnique(user, new String[] { "login" },
                        dependentObjects);
            }
        } catch (ItemNotFoundException e) {
            // return null if user not found
        } catch (UnicityException e1) {
            throw e1;
        } catch (BusinessException e) {
        }
        return null;
    }

    /**
     * Unlike the overload above, every listed exception, including UnicityException and
     * DBException, yields null. A null holder runs the query without a transaction.
     */
    public User findByLogin(String login, ITransactionHolder transactionHolder) {
        User user = AdminFactory.eINSTANCE.createUser();
        try {
            if (UserHandler.useLDAPAutentication() && UserHandler.useSpecifiedLDAPFiled()) {
                return findByLDAPLogin(login, transactionHolder);
            } else {
                user.setLogin(login);
                if (transactionHolder == null) {
                    return PersistenceUtil.getPersistenceAdapter().retrieveUnique(user, new String[] { "login" },
                            dependentObjects);
                } else {
                    return PersistenceUtil.getPersistenceAdapter().retrieveUnique(transactionHolder, user,
                            new String[] { "login" }, dependentObjects);
                }
            }
        } catch (ItemNotFoundException e) {
            // return null if user not found
        } catch (UnicityException e1) {
        } catch (DBException e) {
        } catch (BusinessException e) {
        }
        return null;
    }

    /**
     * Tries the LDAP login first; an exception thrown by the fallback query is not caught by the
     * sibling catch clauses, so a second not-found propagates to findByLogin, which returns null.
     */
    protected User findByLDAPLogin(String login) throws DBException, BusinessException {
        User user = AdminFactory.eINSTANCE.createUser();
        user.setLdapLogin(login);
        try {
            return PersistenceUtil.getPersistenceAdapter().retrieveUnique(user, new String[] { "ldapLogin" },
                    dependentObjects);
        } catch (ItemNotFoundException e) {
            // Only "login" is named as the matched property, so the ldapLogin still set on the
            // example does not narrow this second query. Example: LDAP login "jdoe" with no user
            // holding that LDAP login finds the user whose login is "jdoe".
            user.setLogin(login);
            return PersistenceUtil.getPersistenceAdapter().retrieveUnique(user, new String[] { "login" },
                    dependentObjects);
        } catch (UnicityException e1) {
            throw e1;
        } catch (BusinessException e) {
        }
        return null;
    }

    /**
     * Same two-step lookup, in the caller's transaction when one is given; here UnicityException
     * and DBException from the first query are swallowed and null returned, while failures from
     * the fallback query propagate.
     */
    protected User findByLDAPLogin(String login, ITransactionHolder transactionHolder) throws DBException,
            BusinessException {
        User user = AdminFactory.eINSTANCE.createUser();
        user.setLdapLogin(login);
        try {
            if (transactionHolder == null) {
                return PersistenceUtil.getPersistenceAdapter().retrieveUnique(user,
                        new String[] { "ldapLogin" }, dependentObjects);
            } else {
                return PersistenceUtil.getPersistenceAdapter().retrieveUnique(transactionHolder, user,
                        new String[] { "ldapLogin" }, dependentObjects);
            }
        } catch (ItemNotFoundException e) {
            user.setLogin(login);
            if (transactionHolder == null) {
                return PersistenceUtil.getPersistenceAdapter().retrieveUnique(user, new String[] { "login" },
                        dependentObjects);
            } else {
                return PersistenceUtil.getPersistenceAdapter().retrieveUnique(transactionHolder, user,
                        new String[] { "login" }, dependentObjects);
            }
        } catch (UnicityException e1) {
        } catch (DBException e) {
        } catch (BusinessException e) {
        }
        return null;
    }

    /**
     * Runs the lookup without a transaction.
     */
    public User findById(int id) {
        return findById(id, null);
    }

    /**
     * Looks the user up by primary key only; every persistence failure, not-found included, yields
     * null.
     */
    public User findById(int id, ITransactionHolder transactionHolder) {
        User user = AdminFactory.eINSTANCE.createUser();
        user.setId(id);
        try {
            if (transactionHolder == null) {
                return PersistenceUtil.getPersistenceAdapter().retrieveByPrimaryKey(user, "user not found exception",
                        dependentObjects);
            } else {
                return PersistenceUtil.getPersistenceAdapter().retrieveByPrimaryKey(transactionHolder, user,
                        "user not found exception", dependentObjects);
            }
        } catch (ItemNotFoundException e) {
            // return null if user not found

        } catch (UnicityException e1) {

        } catch (DBException e) {
        } catch (BusinessException e) {
        }
        return null;
    }

    /**
     * Returns null when the role reference lookup returns null, otherwise a list that may be
     * empty. With onlyActiveUser, users flagged deleted are skipped.
     */
    public List<User> findByRole(UserRole role, boolean onlyActiveUser) {
        List<User> toReturn = null;
        List<UserRoleReference> list = UserRoleReferenceHelper.getInstance().findUserByUserRole(role);
        if (list != null) {
            toReturn = new ArrayList<User>();
            for (UserRoleReference rr : list) {
                User user = rr.getUser();
                if (onlyActiveUser) {
                    if (!user.isDeleted()) {
                        toReturn.add(user);
                    }
                } else {
                    toReturn.add(user);
                }
            }
        }
        return toReturn;
    }

    /**
     * The entity name is taken from the User class's simple name, so the HQL follows the mapped
     * entity name only while both agree.
     */
    public int countActiveUsers() {
        ITransactionHolder transactionHolder = null;
        try {
            transactionHolder = PersistenceUtil.getPersistenceAdapter().createTransaction();

            // create session
            Session session = transactionHolder.getSession();

            // count active users (not deleted)
            Query queryCount = session.createQuery("select count(id) from " + User.class.getSimpleName()
                    + " where deleted = false");

            List results = queryCount.list();

            int countInteger = 0;
            // The count is read through toString and parsed, which works for any numeric type the
            // query returns; a count above the int range makes parseInt throw, and that is wrapped
            // as a DBException below.
            if (results.size() > 0)
                countInteger = Integer.parseInt(results.get(0).toString());

            transactionHolder.commitWithFlush();
            return countInteger;
        } catch (Throwable e) {
            if (transactionHolder != null)
                transactionHolder.rollbackAndClose();

            throw new DBException(e);
        } finally {
            // Closes the transaction on every path after the commit or rollback.
            if (transactionHolder != null)
                transactionHolder.close();
        }
    }

    public int countActiveUsersByUserType(String type) {
        ITransactionHolder transactionHolder = null;
        try {
            transactionHolder = PersistenceUtil.getPersistenceAdapter().createTransaction();

            // create session
            Session session = transactionHolder.getSession();

            // count active users by User type (not deleted)
            Query queryCount = session.createQuery("select count(id) from " + User.class.getSimpleName()
                    + " where type = :type and deleted = false");
            // The type is bound as a named parameter rather than joined into the query text.
            queryCount.setParameter("type", type);

            List results = queryCount.list();

            int countInteger = 0;
            if (results.size() > 0)
                countInteger = Integer.parseInt(results.get(0).toString());

            transactionHolder.commitWithFlush();
            return countInteger;
        } catch (Throwable e) {
            if (transactionHolder != null)
                transactionHolder.rollbackAndClose();

            throw new DBException(e);
        } finally {
            if (transactionHolder != null)
                transactionHolder.close();
        }
    }

    /**
     * With onlyActive, deleted=false is set on the example and "deleted" is named as a criterion;
     * otherwise no criterion is built and every user, deleted ones included, is returned. A
     * DBException is logged and an empty list returned.
     */
    public List<User> listUsers(boolean onlyActive) {
        User user = AdminFactory.eINSTANCE.createUser();
        List<String> matches = new ArrayList<String>();
        if (onlyActive) {
            user.setDeleted(false);
            matches.add("deleted");
        }
        try {
            return PersistenceUtil.getPersistenceAdapter().retrieve(user,
                    HibernatePersistenceAdapter.createCriterions(user, matches.toArray(new String[0])), dependentObjects);
        } catch (DBException e) {
            log.error("list Users error", e);
        }
        return new ArrayList<User>();
    }

    public List<User> getDesigners(boolean onlyActive) {
        // Finds the role by the fixed name "Designer" and returns its users, or null when the role
        // reference lookup gives null.
        UserRole userRole = UserRoleHelper.getInstance().findByName("Designer", null);
        return findByRole(userRole, onlyActive);
    }

    /**
     * Tells whether an active administrator other than the given login exists.
     */
    public boolean existActiveAdmins(String login) {
        UserRole userRole = UserRoleHelper.getInstance().findByName("Administrator", null);

        List<User> admins = findByRole(userRole, true);
        if (admins == null) {
            return false;
        }
        // Stops at the first active administrator whose login differs. Example: admins "a" and "b"
        // with login "a" returns true at "b"; only "a" returns false.
        for (User user : admins) {
            if (!user.getLogin().equals(login)) {
                return true;
            }
        }
        return false;
    }

    public int getNbActiveUsers(String role) {
        // Counts only users not flagged deleted in the named role.
        UserRole userRole = UserRoleHelper.getInstance().findByName(role, null);
        return findByRole(userRole, true).size();
    }

    /**
     * A SystemException is logged and rethrown unchanged; other exceptions pass through without
     * logging.
     */
    public void saveOrUpdate(User user) {
        try {
            PersistenceUtil.getPersistenceAdapter().saveOrUpdate(user);
        } catch (SystemException e) {
            log.error("save or update user error", e);
            throw e;
        }
    }

    public void saveOrUpdate(User user, ITransactionHolder transactionHolder) {
        try {
            PersistenceUtil.getPersistenceAdapter().saveOrUpdate(user, transactionHolder);
        } catch (SystemException e) {
            log.error("save or update user error", e);
            throw e;
        }
    }

    public void merge(User user) {
        try {
            PersistenceUtil.getPersistenceAdapter().merge(user);
        } catch (SystemException e) {
            log.error("merge user error", e);
            throw e;
        }
    }

    /**
     * Any exception is logged and rethrown wrapped as ClientSystemException, so callers see a
     * single exception type.
     */
    public void delete(User user, ITransactionHolder transactionHolder) {
        try {
            PersistenceUtil.getPersistenceAdapter().delete(user, transactionHolder);
        } catch (Exception e) {
            log.error("delete user error", e);
            throw new ClientSystemException(e);
        }
    }
}
