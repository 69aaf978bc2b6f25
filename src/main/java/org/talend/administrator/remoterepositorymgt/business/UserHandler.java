package org.talend.administrator.remoterepositorymgt.business;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.talend.administrator.common.constants.Constants;
import org.talend.administrator.common.exception.LicenseNbUsersException;
import org.talend.administrator.common.exception.ProgrammerException;
import org.talend.administrator.common.exception.UnicityException;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.common.util.license.LicenseUtil;
import org.talend.administrator.notification.NotificationHelper;
import org.talend.administrator.notification.execImpl.MailNewUserNotification;
import org.talend.administrator.notification.execImpl.UserCreationNotification;
import org.talend.administrator.remoterepositorymgt.persistence.helper.ProjectHelper;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserHelper;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserProjectAuthorizationHelper;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserRoleHelper;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserRoleReferenceHelper;
import org.talend.administrator.remoterepositorymgt.wrapper.UserWrapper;
import org.talend.commons.exception.BusinessException;
import org.talend.commons.utils.PasswordHelper;
import org.talend.gwtadministrator.client.menu.RoleProvider;
import org.talend.gwtadministrator.client.utils.RoleBeanConvertUtil;
import org.talend.gwtadministrator.server.remoteconnection.AdministratorLocationHelper;
import org.talend.gwttoolkit.client.model.user.RoleBean;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.Project;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.admin.UserRole;
import org.talend.model.tac.admin.UserRoleReference;

/**
 * Handler for managing users.
 * 
 */
public final class UserHandler {

    private static UserHandler instance;

    /**
     * Lazily created singleton; synchronized so only one instance is built.
     */
    public static synchronized UserHandler getInstance() {
        if (instance == null) {
            instance = new UserHandler();
        }
        return instance;
    }

    private UserHandler() {
    }

    /**
     * Retrieve a user from the id.
     * 
     * @param id : id of the persisted user.
     * @return the user.
     */
    public static User getUserByPK2(final int id) {
        User user = UserHelper.getInstance().findById(id);
        return user;
    }

    /**
     * Retrieve a user from the id.
     * 
     * @param id : id of the persisted user.
     * @return the user.
     */
    public static User getUserByPK2(final int id, final ITransactionHolder transactionHolder) {
        User user = UserHelper.getInstance().findById(id, transactionHolder);
        return user;
    }

    /**
     * Return the users from a role ID.
     * 
     * @param role
     * @param onlyActiveUser decide if we look through all the users or just the active ones
     * @return a list of users.
     */
    public static List<User> getUsersByRole(final UserRole role, final boolean onlyActiveUser) {
        List<User> users = UserHelper.getInstance().findByRole(role, onlyActiveUser);
        return users;
    }

    /**
     * Return all administrators.
     * 
     * @return a list of administrators.
     */
    public static List<User> loadAdministrators() {

        // Search the admin role in groups
        UserRole userRole = UserRoleHelper.getInstance().findByName("Administrator", null);

        // Search users with admin role
        return getUsersByRole(userRole, true);
    }

    public static void delete(User userToDelete, final User userConnected, final ITransactionHolder transactionHolder)
            throws BusinessException {
        UserWrapper uw = new UserWrapper(userToDelete);
        RoleBean rb = uw.getGroupRoleBeanByUser();
        // An admin is detected by "Administrator" anywhere in the role label.
        if (rb.getLabel().indexOf("Administrator") != -1) {
            List<User> users = UserHandler.loadAdministrators();
            // loadAdministrators returns only active admins, so deleting the single active admin
            // is refused unless the user is already flagged deleted.
            if (users.size() == 1 && !userToDelete.isDeleted()) {
                throw new BusinessException("user.error.lastAdministrator");
            }
        }

        // Remove the access rights
        UserProjectAuthorizationHelper.getInstance().removeUserAuthorizations(userToDelete, transactionHolder);

        // Replace the user by the connected user in projects
        List<Project> projects = ProjectHelper.getInstance().findByAuthor(userToDelete, transactionHolder);
        for (Project project : projects) {
            // Projects authored by the removed user are reassigned to the connected user before
            // the user row goes. The order is authorizations, authorship, roles, notifications,
            // then the user.
            project.setAuthor(userConnected);
            ProjectHelper.getInstance().merge(project, transactionHolder);
        }

        // Remove the groups
        UserRoleReferenceHelper.getInstance().deleteRolesByUser(userToDelete, transactionHolder);

        // Remove user of all notifications
        NotificationHelper.getInstance().deleteUserOfProps(userToDelete, transactionHolder);

        // Delete the user from the table
        UserHelper.getInstance().delete(userToDelete, transactionHolder);
    }

    /**
     * Return true if we use the LDAP authentication
     */
    public static Boolean useLDAPAutentication() {
        return PropertiesLoaderProvider.getInstance().getAsBoolean("useLDAPAutentication");
    }

    /**
     * Return true if the user has specified a LDAP filed in preferences
     */
    public static Boolean useSpecifiedLDAPFiled() {
        String loginField = PropertiesLoaderProvider.getInstance().getString("ldap.fields.login");
        // True for any non-empty login field setting.
        if (!loginField.equals("")) {
            return true;
        }
        return false;
    }

    /**
     * Save or update a user + its set of roles
     * 
     * @param user the user to be saved
     * @param role roles that apply to the user
     * @param transactionHolder an open transaction holder
     * @param clearPassword the clear password of the user
     * @return the saved (or updated) user
     * @throws BusinessException if the user contain some errors
     */
    public static User saveOrUpdateUser(User user, final RoleBean role, final ITransactionHolder transactionHolder,
            final String clearPassword) throws BusinessException {
        // Captured before the save, which may change the id. It decides later whether creation
        // notifications fire.
        boolean isCreateAction = user.getId() == 0;
        validateUser(user, role);

        // Encrypt the password
        try {
            // A null password leaves the stored password unchanged, for example on an update
            // without a new password.
            if (null != clearPassword) {
                byte[] encryptPass = PasswordHelper.encryptPasswd(clearPassword);
                user.setPassword(encryptPass);
            }
        } catch (NoSuchAlgorithmException e) {
            throw new ProgrammerException(e);
        }

        // Save/update the user
        UserHelper.getInstance().saveOrUpdate(user, transactionHolder);
        transactionHolder.getSession().merge(user);
        // Save/update the roles
        UserRoleReferenceHelper.getInstance().deleteRolesByUser(user, transactionHolder);
        // Roles are replaced wholesale: all existing references were deleted above, and one is
        // rebuilt per role bean.
        List<UserRoleReference> urrList = new ArrayList<UserRoleReference>();
        RoleBean[] gr = RoleBeanConvertUtil.toRoleBeans(role);
        for (int i = 0; i < gr.length; i++) {
            RoleBean rb = gr[i];
            // An unknown label throws here, after the old role references were already deleted in
            // this transaction.
            UserRole role1 = UserRoleHelper.getInstance().findByName(formatRoleName(rb.getLabel()), transactionHolder);
            UserRoleReference ur = AdminFactory.eINSTANCE.createUserRoleReference();
            ur.setUser(user);
            ur.setRole(role1);
            urrList.add(ur);
        }

        // Role references are saved before notifications. Notifications fire only when the id was
        // 0 on entry, and they use the id after the save.
        UserRoleReferenceHelper.getInstance().saveOrUpdate(urrList, transactionHolder);

        // Manages user creation notification (send a new e-mail if needed, fire configurable notifications)
        if (isCreateAction) {
            // Read administration app URL
            String url = AdministratorLocationHelper.instance.getLocation();

            // Send a mail to the new user if needed
            new MailNewUserNotification(user, url, clearPassword).fireNewUser(user.getId(), user.getLogin());
            // Send an internal "User" notification of type "Creation"
            new UserCreationNotification(user).fire();
        }
        return user;
    }

    /**
     * Maps the four display labels, ignoring case, to role keys. Any other label throws.
     */
    private static String formatRoleName(final String name) throws BusinessException {
        if (name.equalsIgnoreCase("Administrator")) {
            return RoleProvider.Roles.ADMIN_ROLE.getRole();
        }
        if (name.equalsIgnoreCase("Operation manager")) {
            return RoleProvider.Roles.OPERATION_MANAGER_ROLE.getRole();
        }
        if (name.equalsIgnoreCase("Designer")) {
            return RoleProvider.Roles.DESIGNER_ROLE.getRole();
        }
        if (name.equalsIgnoreCase("Viewer")) {
            return RoleProvider.Roles.VIEWER_ROLE.getRole();
        }
        throw new BusinessException("user.error.roleIsNotValidRole");
    }

    /**
     * Check if the user contain no error.
     * 
     * @param user the user to be checked
     * @param role the roles of the user
     * @throws BusinessException Contain the exception to raise if the user is not valid.
     */
    private static void validateUser(final User user, final RoleBean role) throws BusinessException {

        // A null role is rejected before any database lookup.
        if (role == null) {
            throw new BusinessException("user.error.roleIsNotValidRole");
        }
        // We can't let the last admin to lose his role
        if (user.getId() != 0) {
            List<User> admins = UserHandler.loadAdministrators();
            // An existing user who is the only active admin cannot get a role whose label lacks
            // "Administrator". For example, the sole admin with id 5 switched to "Designer" is
            // rejected.
            if (admins.size() == 1 && role.getLabel().indexOf("Administrator") == -1 && user.getId() == admins.get(0).getId()) {
                throw new BusinessException("user.error.roleModification.lastAdministrator");
            }
        }

        // The last active admin can't be deleted
        if (user.isDeleted()
                && new UserWrapper(user).isAdmin()
                && !UserHelper.getInstance().existActiveAdmins(user.getLogin())) {
            // An admin may be flagged deleted only while existActiveAdmins finds another active
            // admin.
            throw new BusinessException("user.error.lastActiveAdmin");
        }

        // Verify if the e-mail is valid
        Pattern p = Pattern.compile("^[a-zA-Z\u00c3\u0080-\u00c3\u00bf0-9._-]+@[a-zA-Z\u00c3\u0080-\u00c3\u00bf0-9.-]{2,}[.][a-zA-Z\u00c3\u0080-\u00c3\u00bf]{2,}$");

        // The login must have the form of an e-mail address: a local part, @, a domain of at least
        // two characters, a dot, and a suffix of at least two letters.
        Matcher m = p.matcher(user.getLogin());
        if (!m.matches()) {
            throw new BusinessException("user.error.loginIsNotValidEmail");
        }

        // Login must be unique
        User userWithSameLogin = null;
        boolean userWithSameLabelAlreadyExists = false;
        try {
            // A UnicityException means several users already share the login, so it counts as a
            // duplicate.
            userWithSameLogin = UserHelper.getInstance().findByLogin(user.getLogin());
        } catch (UnicityException e) {
            userWithSameLabelAlreadyExists = true;
        }
        // For a new user any match is a duplicate; for an existing user, only a match with a
        // different id is.
        userWithSameLabelAlreadyExists = userWithSameLabelAlreadyExists
                || userWithSameLogin != null && (user.getId() == 0 || new Integer(userWithSameLogin.getId()).equals(user.getId()) == false);
        if (userWithSameLabelAlreadyExists) {
            throw new BusinessException("user.error.uniqueLogin");
        }

        final Constants.Action action = (user.getId() == 0) ? Constants.Action.ADD : Constants.Action.UPDATE;

        // ADD requires a non-empty password unless LDAP authentication is enabled. An empty byte
        // array counts as missing.
        switch (action) {
        case ADD:
            // Verify that the user has a password
            if (!useLDAPAutentication() && (user.getPassword() == null || new String(user.getPassword()).compareTo("") == 0)) {
                throw new BusinessException("user.error.password");
            }

            // Check the number of user allowed by the licence regarding the fact that the user is not deleted
            int availableUsers = LicenseUtil.getInstance().getAvailableUsers();
            // A new user takes a license seat only if not created as deleted. Zero or fewer
            // available seats rejects it.
            if (!user.isDeleted() && availableUsers <= 0) {
                throw new LicenseNbUsersException();
            }
            break;
        case UPDATE:
            // Get the admins
            loadAdministrators();

            // If its user modification, retrieve the old user to check change
            User oldUser = UserHelper.getInstance().findById(user.getId());

            // Check the number of user allowed by the licence regarding the fact that the user is not deleted
            availableUsers = LicenseUtil.getInstance().getAvailableUsers();
            // On update a seat is needed only when a deleted user is reactivated.
            if (!user.isDeleted() && oldUser.isDeleted() && availableUsers <= 0) {
                throw new LicenseNbUsersException();
            }
            break;
        default:
            break;
        }
    }

}
