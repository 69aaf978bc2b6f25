/*
 * Reads and deletes UserProjectAuthorization records, each linking a user to a project, through
 * the shared persistence adapter from a lazily created singleton. Listing methods build an example
 * record with the user and/or project set and name those properties as the match; every listing by
 * project, and the unfiltered one, drops records whose user is null. Removal works in bulk for a
 * user or a project, or for the single pairing named by a ProjectAuthorizationBean, which is first
 * detached from both sides' collections and both owners saved before the record is deleted.
 * Methods taking an ITransactionHolder run in the caller's transaction.
 */
package org.talend.administrator.remoterepositorymgt.persistence.helper;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.remoterepositorymgt.business.ProjectHandler;
import org.talend.commons.exception.BusinessException;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectAuthorizationBean;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.Project;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.admin.UserProjectAuthorization;

public final class UserProjectAuthorizationHelper {

    private static Logger log = Logger.getLogger(UserProjectAuthorizationHelper.class);

    private static UserProjectAuthorizationHelper instance;

    private UserProjectAuthorizationHelper() {
    }

    /**
     * Singleton pattern.
     */
    public static synchronized UserProjectAuthorizationHelper getInstance() {
        // The synchronized method keeps concurrent first calls from creating two instances.
        if (instance == null) {
            instance = new UserProjectAuthorizationHelper();
        }
        return instance;
    }

    /**
     * Clears project and user on each record before deleting it and always returns true. A listing
     * failure is logged inside the listing method and yields an empty list, so nothing is deleted
     * and true is still returned.
     */
    public boolean removeUserAuthorizations(User user, ITransactionHolder transactionHolder) {
        List<UserProjectAuthorization> authorizations = listUserProjectAuthorizations(user, transactionHolder);
        for (UserProjectAuthorization authorization : authorizations) {
            authorization.setProject(null);
            authorization.setUser(null);
            PersistenceUtil.getPersistenceAdapter().delete(authorization, transactionHolder);
        }
        return true;
    }

    /**
     * Deletes each authorization of the project without clearing its links; any exception is
     * logged and false returned.
     */
    public boolean removeUserAuthorizations(Project project, ITransactionHolder transactionHolder) {
        try {
            List<UserProjectAuthorization> authorizations = listUserProjectAuthorizations(project, transactionHolder);
            for (UserProjectAuthorization authorization : authorizations) {
                PersistenceUtil.getPersistenceAdapter().delete(authorization, transactionHolder);
            }
            return true;
        } catch (Exception e) {
            log.error("remove UserAuthorizations error", e);
        }
        return false;
    }

    /**
     * Removes the authorization matching the project and user of the given bean.
     * 
     * @param projectAuthorization
     * @param transactionHolder
     * @throws BusinessException
     */
    public void removeUserAuthorizations(ProjectAuthorizationBean projectAuthorization,
            ITransactionHolder transactionHolder) throws BusinessException {
        // Stays null until a record for the bean's project and user is found.
        UserProjectAuthorization toDelete = null;
        // The project is loaded in the caller's transaction so its authorization collection and
        // the deletes below share one session.
        Project projectByPK2 = ProjectHandler.getProjectByPK2(projectAuthorization.getProject().getId().intValue(),
                transactionHolder);

        for (Object o : projectByPK2.getUserAuthorization()) {
            UserProjectAuthorization c = (UserProjectAuthorization) o;
            // The toDelete == null test keeps the first match. Example: two records for project 3
            // and user 5 leave toDelete on the first one met.
            if (c.getProject().getId() == projectAuthorization.getProject().getId().intValue()
                    && c.getUser().getId() == projectAuthorization.getUser().getId().intValue() && toDelete == null) {
                toDelete = c;
            }
        }

        Project project = toDelete.getProject();
        User user = toDelete.getUser();

        // Removing the record from both owners' collections and saving both before the delete
        // keeps neither saved side holding the deleted record.
        project.getUserAuthorization().remove(toDelete);
        user.getProjectAuthorization().remove(toDelete);
        PersistenceUtil.getPersistenceAdapter().save(user, transactionHolder);
        PersistenceUtil.getPersistenceAdapter().save(project, transactionHolder);

        PersistenceUtil.getPersistenceAdapter().delete(toDelete, transactionHolder);
    }

    /**
     * Matches on user alone; a null holder reads without a transaction, and a DBException is
     * logged and gives an empty list.
     */
    public List<UserProjectAuthorization> listUserProjectAuthorizations(User user, ITransactionHolder transactionHolder) {
        UserProjectAuthorization userProjectAuthorization = AdminFactory.eINSTANCE.createUserProjectAuthorization();
        userProjectAuthorization.setUser(user);
        try {
            if (transactionHolder == null) {
                return PersistenceUtil.getPersistenceAdapter().retrieve(userProjectAuthorization, "user");
            } else {
                return PersistenceUtil.getPersistenceAdapter().retrieve(transactionHolder, userProjectAuthorization,
                        "user");
            }
        } catch (DBException e) {
            log.error("list UserProjectAuthorizations", e);
        }
        return new ArrayList<UserProjectAuthorization>();
    }

    /**
     * Matches on project alone, reading in the caller's transaction when one is given, and drops
     * records whose user is null.
     */
    public List<UserProjectAuthorization> listUserProjectAuthorizations(Project project, ITransactionHolder transactionHolder) {
        UserProjectAuthorization userProjectAuthorization = AdminFactory.eINSTANCE.createUserProjectAuthorization();
        userProjectAuthorization.setProject(project);
        try {
            List<UserProjectAuthorization> retrieve;
            if (transactionHolder != null) {
                retrieve = PersistenceUtil.getPersistenceAdapter().retrieve(transactionHolder, userProjectAuthorization,
                        "project");
            } else {
                retrieve = PersistenceUtil.getPersistenceAdapter().retrieve(userProjectAuthorization, "project");
            }
            List<UserProjectAuthorization> toReturn = new ArrayList<UserProjectAuthorization>();
            for (UserProjectAuthorization upa : retrieve) {
                if (upa.getUser() != null) {
                    toReturn.add(upa);
                }
            }
            return toReturn;
        } catch (DBException e) {
            log.error("list UserProjectAuthorizations", e);
        }
        return new ArrayList<UserProjectAuthorization>();
    }

    /**
     * The example has no properties set or named, so every authorization is read before records
     * without a user are dropped.
     */
    public List<UserProjectAuthorization> listUserProjectAuthorizations(ITransactionHolder transactionHolder) {
        UserProjectAuthorization userProjectAuthorization = AdminFactory.eINSTANCE.createUserProjectAuthorization();
        try {
            List<UserProjectAuthorization> retrieve;
            if (transactionHolder != null) {
                retrieve = PersistenceUtil.getPersistenceAdapter().retrieve(transactionHolder, userProjectAuthorization);
            } else {
                retrieve = PersistenceUtil.getPersistenceAdapter().retrieve(userProjectAuthorization);
            }
            List<UserProjectAuthorization> toReturn = new ArrayList<UserProjectAuthorization>();
            for (UserProjectAuthorization upa : retrieve) {
                if (upa.getUser() != null) {
                    toReturn.add(upa);
                }
            }
            return toReturn;
        } catch (DBException e) {
            log.error("list UserProjectAuthorizations", e);
        }
        return new ArrayList<UserProjectAuthorization>();
    }

    /**
     * Matches on both project and user outside any transaction; records whose user is null are
     * still filtered out.
     */
    public List<UserProjectAuthorization> listUserProjectAuthorizations(Project project, User user) {
        UserProjectAuthorization userProjectAuthorization = AdminFactory.eINSTANCE.createUserProjectAuthorization();
        userProjectAuthorization.setProject(project);
        userProjectAuthorization.setUser(user);
        try {
            List<UserProjectAuthorization> retrieve = PersistenceUtil.getPersistenceAdapter().retrieve(
                    userProjectAuthorization, "project", "user");
            List<UserProjectAuthorization> toReturn = new ArrayList<UserProjectAuthorization>();
            for (UserProjectAuthorization upa : retrieve) {
                if (upa.getUser() != null) {
                    toReturn.add(upa);
                }
            }
            return toReturn;
        } catch (DBException e) {
            log.error("list UserProjectAuthorizations", e);
        }
        return new ArrayList<UserProjectAuthorization>();
    }
}
