/*
 * Serves the administration client's user management: listing, reading, creating, updating and
 * deleting users, plus the logged-in user's own password and SVN account. Every create or update
 * goes through innerSaveUser, which checks the license quota, removes project authorizations that
 * no longer fit a changed user type, saves inside one transaction and then reloads the user. Bulk
 * import reads one JSON object per line, validates and saves each user, and stores the per-line
 * reports under an integer id in a static map. The client then collects them once with
 * importUsers(int), which removes the entry. Most public methods check the session user first and
 * pass any failure to processException.
 */
package org.talend.gwtadministrator.server.remoterepositorymgt.services;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.talend.administrator.businesslog.BusinessLogger;
import org.talend.administrator.common.exception.LicenseWarningException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.common.util.license.LicenseUtil;
import org.talend.administrator.common.util.license.userscache.UsersCacheExtension;
import org.talend.administrator.common.util.license.userscache.UsersCacheFactory;
import org.talend.administrator.notification.execImpl.UserDeletionNotification;
import org.talend.administrator.remoterepositorymgt.business.LdapHandler;
import org.talend.administrator.remoterepositorymgt.business.LoginHandler;
import org.talend.administrator.remoterepositorymgt.business.UserHandler;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserHelper;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserProjectAuthorizationHelper;
import org.talend.administrator.remoterepositorymgt.wrapper.UserWrapper;
import org.talend.commons.exception.BusinessException;
import org.talend.commons.utils.PasswordHelper;
import org.talend.gwtadministrator.client.menu.RoleProvider;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.AdminUserBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ImportUserReport;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectAuthorizationBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.SvnAccountBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.UserService;
import org.talend.gwtadministrator.client.utils.RoleBeanConvertUtil;
import org.talend.gwtadministrator.server.LoggedAndLicenseCheckRemoteServiceServlet;
import org.talend.gwtadministrator.server.common.SessionUtils;
import org.talend.gwtadministrator.server.remoterepositorymgt.view.ProjectAuthorizationAdapter;
import org.talend.gwtadministrator.server.remoterepositorymgt.view.UserMapping;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;
import org.talend.gwttoolkit.client.model.user.RoleBean;
import org.talend.gwttoolkit.server.common.ClientBusinessExceptionAdapter;
import org.talend.json.JSONArray;
import org.talend.json.JSONException;
import org.talend.json.JSONObject;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.admin.UserProjectAuthorization;
import org.talend.repository.remoteprovider.UserAuthenticationInfo;
import org.talend.repository.remoteprovider.UserAuthenticationInfoHelper;

/**
 * Remote servlet for user administration; the superclass supplies the session and license checks,
 * getSessionUser and processException.
 */
public class UserServiceImpl extends LoggedAndLicenseCheckRemoteServiceServlet implements UserService {

    /**
     * Set only by getUsers, so getInstance returns null until getUsers has been called at least
     * once.
     */
    private static UserServiceImpl instance = null;

    /**
     * Gives other server code the servlet instance that last served getUsers.
     */
    public static UserServiceImpl getInstance() {
        return instance;
    }

    public List<AdminUserBean> getUsers(boolean filterAccordingToLoggedUser) throws ClientBusinessException,
            ClientSystemException {
        // Records this servlet as the shared instance before anything else, so the assignment
        // happens even when the session check fails.
        instance = this;
        try {
            checkUserInSession();
            List<AdminUserBean> toReturn = new ArrayList<AdminUserBean>();
            List<User> listUsers = UserHelper.getInstance().listUsers(false);
            for (User up : listUsers) {
                // Each persisted user is converted to its client bean through UserMapping.
                toReturn.add(UserMapping.getInstance().hib2Gwt(up));
            }
            return toReturn;
        } catch (Throwable t) {
            processException(t);
        }
        // Reached only when processException returns without throwing.
        return null;
    }

    /**
     * Import results waiting for the client, keyed by report id; the map is synchronized because
     * several requests can reach this static map at the same time.
     */
    private static Map<Integer, ImportUserReport[]> reports = Collections.synchronizedMap(new HashMap<Integer, ImportUserReport[]>());

    /**
     * Report ids are handed out in increasing order from 0, one per import call.
     */
    private static int nextReportId = 0;

    /**
     * Returns the reports for an import exactly once: the entry is removed on read, so a second
     * call with the same id, or an unknown id, throws user.error.importUsers.
     */
    public ImportUserReport[] importUsers(int reportId) throws ClientBusinessException, ClientSystemException {
        if (reports.containsKey(reportId)) {
            ImportUserReport[] result = reports.get(reportId);
            reports.remove(reportId);
            return result;
        } else {
            throw new ClientBusinessException("user.error.importUsers");
        }

    }

    /**
     * Imports users from text where each line must hold one complete JSON object; sessionUser is
     * passed through so the business log names the importing user, and the returned id is what
     * importUsers(int) takes later.
     */
    public Integer importUsers(BufferedReader br, HttpServletRequest request, User sessionUser) throws IOException {
        List<ImportUserReport> toReturn = new ArrayList<ImportUserReport>();

        String line;
        while ((line = br.readLine()) != null) {
            try {
                // A line that does not parse as JSON throws JSONException, which the outer catch
                // turns into a missing-field report for that line.
                JSONObject jsonUser = new JSONObject(line);
                AdminUserBean newUser = new AdminUserBean();
                // parameter holds the field being read, so each rethrown JSONException carries
                // only the field name, which becomes the argument of the missing-field message.
                String parameter = null;
                try {
                    // login, firstname, lastname and password are required; the first one missing
                    // ends processing of that line.
                    parameter = "login";
                    newUser.setLogin(jsonUser.getString(parameter));
                } catch (JSONException jsonE) {
                    throw new JSONException(parameter);
                }
                try {
                    parameter = "firstname";
                    newUser.setFirstName(jsonUser.getString(parameter));
                } catch (JSONException jsonE) {
                    throw new JSONException(parameter);
                }
                try {
                    parameter = "lastname";
                    newUser.setLastName(jsonUser.getString(parameter));
                } catch (JSONException jsonE) {
                    throw new JSONException(parameter);
                }
                try {
                    parameter = "password";
                    newUser.setPassword(jsonUser.getString(parameter));
                } catch (JSONException jsonE) {
                    throw new JSONException(parameter);
                }
                try {
                    parameter = "role";
                    // role is optional; when present it must be a JSON array of role names.
                    if (jsonUser.has(parameter)) {
                        JSONArray roles = jsonUser.getJSONArray(parameter);
                        RoleBean[] roleBeans = null;
                        // An empty array leaves roleBeans null, and that null is passed to
                        // toRoleBean unchanged.
                        if (roles.length() != 0) {
                            roleBeans = new RoleBean[roles.length()];
                            String roleString = "";
                            for (int i = 0; i < roles.length(); i++) {
                                roleString = roles.getString(i);
                                RoleBean roleBean = new RoleBean();
                                // Each name is looked up in RoleProvider, and its rights are
                                // copied into a fresh bean labelled with the name as given in the
                                // file.
                                RoleBean role = RoleProvider.getRole(roleString);
                                roleBean.setLabel(roleString);
                                roleBean.setRights(role.getRights());
                                roleBeans[i] = roleBean;
                            }
                        }
                        newUser.setRole(RoleBeanConvertUtil.toRoleBean(roleBeans));
                    }
                } catch (JSONException jsonE) {
                    throw new JSONException(parameter);
                }

                try {
                    // svnlogin, svnpassword and type are optional, and errors reading them are
                    // ignored; a missing type still makes the line fail later in checkUser.
                    parameter = "svnlogin";
                    if (jsonUser.has(parameter)) {
                        newUser.setAuthenticationLogin(jsonUser.getString(parameter));
                    }
                } catch (JSONException jsonE) {
                    // optional field
                }

                try {
                    parameter = "svnpassword";
                    if (jsonUser.has(parameter)) {
                        newUser.setAuthenticationPassword(jsonUser.getString(parameter));
                    }
                } catch (JSONException jsonE) {
                    // optional field
                }

                try {
                    parameter = "type";
                    if (jsonUser.has(parameter)) {
                        newUser.setUserType(jsonUser.getString(parameter));
                    }
                } catch (JSONException jsonE) {
                    // optional field
                }

                // Imported users are always created active.
                newUser.setActive(true);
                try {
                    // Validation and saving share one catch, so a duplicate login or a failed save
                    // becomes a failure report for that line and the loop moves on to the next
                    // line.
                    checkUser(newUser);
                    innerSaveUser(newUser, false, sessionUser);

                    toReturn.add(new ImportUserReport(PropertiesLoaderProvider.getMessages().getString(
                            "user.import.successfully", new Object[] { newUser.getLogin() })));
                } catch (Exception e) {
                    toReturn.add(new ImportUserReport(PropertiesLoaderProvider.getMessages().getString(
                            "user.import.failed", new Object[] { newUser.getLogin() }), ClientBusinessExceptionAdapter
                            .adapt(e)));
                }
            } catch (JSONException jsonE) {
                toReturn.add(new ImportUserReport(PropertiesLoaderProvider.getMessages().getString(
                        "user.import.missingField", new Object[] { jsonE.getMessage() })));
            }
        }

        // The id is assigned only after every line has been read; the reports stay in the map
        // until the client fetches them.
        int reportId = nextReportId++;
        reports.put(reportId, toReturn.toArray(new ImportUserReport[0]));
        return reportId;
    }

    /**
     * Rejects a login that already exists in the database and a user with no type.
     */
    private void checkUser(AdminUserBean newUser) throws BusinessException {
        User user = UserHelper.getInstance().findByLogin(newUser.getLogin());
        if (user != null) {
            throw new BusinessException("remoteconnection.meta.loginInUse.error");
        }
        if (newUser.getUserType() == null) {
            throw new BusinessException("user.importUser.errorType");
        }

    }

    /**
     * Writes each user as one JSON object per line with login, first name and last name only,
     * replacing the file on every call.
     */
    private void exportUsers(List<User> listUsers) throws IOException, JSONException {
        FileWriter fileWriter = new FileWriter("/tmp/users.json");
        for (User current : listUsers) {
            JSONObject o = new JSONObject();
            o.put("login", current.getLogin());
            o.put("firstname", current.getFirstName());
            o.put("lastname", current.getLastName());

            fileWriter.write(o.toString() + "\n");
        }
        fileWriter.close();
    }

    /**
     * Loads one user by primary key and converts it to a client bean.
     */
    public AdminUserBean getUser(int id) throws ClientBusinessException, ClientSystemException {
        try {
            checkUserInSession();
            User user = UserHandler.getUserByPK2(id);
            AdminUserBean gwtBean = UserMapping.getInstance().hib2Gwt(user);
            return gwtBean;
        } catch (Throwable t) {
            processException(t);
        }
        return null;
    }

    /**
     * Saves with the rename check on, so renaming the logged-in user also updates the login
     * caches; the session check sits outside the try, so its exception is thrown directly.
     */
    public AdminUserBean saveUser(AdminUserBean userBean) throws ClientBusinessException, ClientSystemException {
        checkUserInSession();
        try {
            return innerSaveUser(userBean, true);
        } catch (Exception e) {
            processException(e);
        }
        return null;
    }

    /**
     * Stores the result of PasswordHelper.encryptPasswd rather than the password as given, then
     * saves the session user.
     */
    public void changePassword(String password) throws ClientSystemException, ClientBusinessException {
        try {
            User sessionUser = getSessionUser();
            sessionUser.setPassword(PasswordHelper.encryptPasswd(password));
            UserHelper.getInstance().saveOrUpdate(sessionUser);
        } catch (ClientBusinessException e) {
            processException(e);
        } catch (NoSuchAlgorithmException e) {
            processException(e);
        }
    }

    /**
     * Throws a license warning when adding one more user of this type would exceed the licensed
     * number. In NAMED mode the count is the active users of that type in the database; in
     * SIMULTANEOUS mode it is the logged-in users of that type from the users cache; any other
     * mode leaves the count at 0. Example: a limit of 5 with 5 counted gives 6 > 5 and throws,
     * while 4 counted passes.
     */
    private void checkNbOfUsersByType(String userType) throws BusinessException {
        int maxnb = LicenseUtil.getInstance().getAuthorizedNumber(
                LicenseUtil.getInstance().getAllowedUsers(userType));
        LicenseUtil.LicenseMode lm = LicenseUtil.getInstance().getLicenseMode();
        int nb = 0;
        if (lm == LicenseUtil.LicenseMode.NAMED) {
            nb = UserHelper.getInstance().countActiveUsersByUserType(userType);
        } else if (lm == LicenseUtil.LicenseMode.SIMULTANEOUS) {
            nb = ((UsersCacheExtension)UsersCacheFactory.getInstance()).getNbLoggedUsersByType(userType);
        }
        if (nb + 1 > maxnb) { // + 1 count the user that we create/update.
            throw new LicenseWarningException("license.warning.exceedUsersLimit", nb, userType
                    + " users", maxnb);
        }

    }

    /**
     * Passes a null session user, so the business log falls back to the user of the current
     * session.
     */
    private AdminUserBean innerSaveUser(AdminUserBean userBean, boolean checkSessionUserAndSavedUser)
            throws BusinessException, ClientBusinessException {
        return innerSaveUser(userBean, checkSessionUserAndSavedUser, null);
    }

    /**
     * A null id means creation. The result is the user reloaded from the database after commit,
     * not the bean that was passed in.
     */
    private AdminUserBean innerSaveUser(AdminUserBean userBean, boolean checkSessionUserAndSavedUser, User sessionUser)
            throws BusinessException, ClientBusinessException {

        String userBeanType = userBean.getUserType();
        Integer id = userBean.getId();
        boolean creation = (id == null);

        // When the bean is the logged-in user's own record and its login changed, the users cache
        // and LoginHandler are moved to the new login before the save.
        if (checkSessionUserAndSavedUser) {
            User oldUser = getSessionUser();
            String newLogin = userBean.getLogin();
            String oldLogin = oldUser.getLogin();
            if (null != oldUser && id != null && id.intValue() == oldUser.getId() && newLogin != null
                    && !newLogin.equals(oldLogin)) {
                UsersCacheFactory.getInstance().updateLogin(oldLogin, newLogin);
                LoginHandler.updateLogin(oldLogin, newLogin);
            }
        }
        User userInDB = null;

        // The quota is checked for every new user, but for an existing user only when the type
        // changes or a deleted user is made active again.
        if (id == null) {
            checkNbOfUsersByType(userBeanType);
        } else {
            userInDB = UserHelper.getInstance().findById(id);
            if (!userInDB.getType().equals(userBeanType) || (userInDB.isDeleted() && userBean.isActive())) {
                checkNbOfUsersByType(userBeanType);
            }
        }

        User user = null;
        ITransactionHolder transactionHolder = null;
        try {
            // One transaction covers mapping, authorization removal and the save; the finally
            // block closes it whether or not the commit succeeds.
            transactionHolder = PersistenceUtil.getPersistenceAdapter().createTransaction();
            user = UserMapping.getInstance().gwt2Hib(userBean, transactionHolder);
            // LDAP data is filled into the bean after the first mapping, so only the second
            // gwt2Hib call further down can pick it up.
            if (useLDAPAutentication() && userBean.getLdapId() != null) {
                LdapHandler.getInstance().fillFromLdap(userBean);
            }

            // If a DQ user is converted to a DI, all of its auths to DQ projects should be removed.
            if (userInDB != null && "DQ".equals(userInDB.getType()) && "DI".equals(userBean.getUserType())) {
                List<UserProjectAuthorization> userProjectAuthorizations = UserProjectAuthorizationHelper.getInstance()
                        .listUserProjectAuthorizations(userInDB, null);
                for (UserProjectAuthorization userProjectAuthorization : userProjectAuthorizations) {
                    if ("DQ".equals(userProjectAuthorization.getProject().getType())) {
                        ProjectAuthorizationBean bean = ProjectAuthorizationAdapter.getInstance().hib2Gwt(
                                userProjectAuthorization);
                        UserProjectAuthorizationHelper.getInstance().removeUserAuthorizations(bean, transactionHolder);
                    }
                }
            }

            // MDM to DQ removes only the MDM project authorizations; any type change not handled
            // in these three blocks keeps every authorization.
            if (userInDB != null && "MDM".equals(userInDB.getType()) && "DQ".equals(userBean.getUserType())) {
                List<UserProjectAuthorization> userProjectAuthorizations = UserProjectAuthorizationHelper.getInstance()
                        .listUserProjectAuthorizations(userInDB, null);
                for (UserProjectAuthorization userProjectAuthorization : userProjectAuthorizations) {
                    if ("MDM".equals(userProjectAuthorization.getProject().getType())) {
                        ProjectAuthorizationBean bean = ProjectAuthorizationAdapter.getInstance().hib2Gwt(
                                userProjectAuthorization);
                        UserProjectAuthorizationHelper.getInstance().removeUserAuthorizations(bean, transactionHolder);
                    }
                }
            }

            // MDM to DI removes both MDM and DQ project authorizations.
            if (userInDB != null && "MDM".equals(userInDB.getType()) && "DI".equals(userBean.getUserType())) {
                List<UserProjectAuthorization> userProjectAuthorizations = UserProjectAuthorizationHelper.getInstance()
                        .listUserProjectAuthorizations(userInDB, null);
                for (UserProjectAuthorization userProjectAuthorization : userProjectAuthorizations) {
                    if ("MDM".equals(userProjectAuthorization.getProject().getType())
                            || "DQ".equals(userProjectAuthorization.getProject().getType())) {
                        ProjectAuthorizationBean bean = ProjectAuthorizationAdapter.getInstance().hib2Gwt(
                                userProjectAuthorization);
                        UserProjectAuthorizationHelper.getInstance().removeUserAuthorizations(bean, transactionHolder);
                    }
                }
            }

            // The bean is mapped again after the authorization removals, and this second result is
            // the entity that gets saved.
            user = UserMapping.getInstance().gwt2Hib(userBean, transactionHolder);
            // The password is passed separately from the mapped entity.
            user = UserHandler.saveOrUpdateUser(user, userBean.getRole(), transactionHolder, userBean.getPassword());

            try {
                // A commit failure is rethrown unchecked, so it bypasses the declared exception
                // types.
                transactionHolder.commitWithFlush();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            // Logs a creation or an update depending on whether the bean had an id on entry.
            BusinessLogger
                    .logEvent(null == sessionUser ? getSessionUser() : sessionUser,
                            creation ? "businessLog.user.creation" : "businessLog.user.update", user.toString());
        } finally {
            if (transactionHolder != null) {
                transactionHolder.close();
            }
        }
        final User u = user;
        // Reload user
        user = UserHelper.getInstance().findById(u.getId());
        return UserMapping.getInstance().hib2Gwt(user);
    }

    /**
     * Fails when the user is logged into the studio on any project, and the message lists those
     * projects separated by commas. For projects {A, B} the loop builds "A,B," and the substring
     * trims it to "A,B".
     */
    public void checkUserInStudio(AdminUserBean gwtBean) throws ClientBusinessException {
        checkUserInSession();
        Set<String> projects = UsersCacheFactory.getInstance().getLoggedProjectsByUser(gwtBean.getLogin());
        try {
            if (null != projects && projects.size() > 0) {
                String projectsName = "";
                for (Iterator<String> iterator = projects.iterator(); iterator.hasNext();) {
                    String element = (String) iterator.next();
                    projectsName += element + ",";
                }
                projectsName = projectsName.substring(0, projectsName.length() - 1);
                // Thrown inside the try, so it goes through processException like any other
                // failure.
                throw new BusinessException("user.error.userloggedInStudio", new Object[] { projectsName });
            }
        } catch (Exception e) {
            processException(e);
        }

    }

    /**
     * Deletes a user unless it is the caller or currently has an open session. The notification
     * and the business log only run after a successful commit.
     */
    public void deleteUser(AdminUserBean userForm) throws ClientBusinessException, ClientSystemException {
        checkUserInSession();
        ITransactionHolder transactionHolder = null;
        try {
        transactionHolder = PersistenceUtil.getPersistenceAdapter().createTransaction();
        User userToDelete = UserMapping.getInstance().gwt2Hib(userForm, transactionHolder);

        User userConnected = this.getSessionUser(transactionHolder);
        if (userConnected.getId() == userToDelete.getId()) {
            throw new ClientBusinessException("user.error.deleteCurrentLoggedUser");
        }

        // The values of the opened-sessions map are user ids, so any open session for the target
        // user blocks the deletion.
        Integer[] loggedUsersIds = SessionUtils.getOpenedSessions().values().toArray(new Integer[0]);
        for (int loggedUserId : loggedUsersIds) {
            if (loggedUserId == userToDelete.getId()) {
                throw new ClientBusinessException("user.error.deleteLoggedUser");
            }
        }
            UserHandler.delete(userToDelete, userConnected, transactionHolder);
            transactionHolder.commitWithFlush();
            // send notification
            new UserDeletionNotification(userToDelete).fire();
            BusinessLogger.logEvent(getSessionUser(), "businessLog.user.deletion", userToDelete.toString());
        } catch (Throwable e) {
            processException(e);
        } finally {
            if (transactionHolder != null) {
                transactionHolder.close();
            }
        }

    }

    /**
     * Replaces the session user's SVN credentials with the given login and password, then saves
     * the user.
     */
    public void changeSvnAccount(String login, String password) throws ClientSystemException, ClientBusinessException {
        try {
            User sessionUser = getSessionUser();
            UserAuthenticationInfo userAuthenticationInfo = new UserAuthenticationInfo(login, password);
            sessionUser.setAuthenticationInfo(userAuthenticationInfo.toAuthenticationInfo());
            UserHelper.getInstance().saveOrUpdate(sessionUser);
        } catch (ClientBusinessException e) {
            processException(e);
        }

    }

    /**
     * Reads the session user's stored authentication info and returns its login and password to
     * the client.
     */
    public SvnAccountBean getSvnAccount() throws ClientSystemException, ClientBusinessException {
        User sessionUser = getSessionUser();
        UserAuthenticationInfo authenticationInfo = UserAuthenticationInfoHelper.fromUser(sessionUser
                .getAuthenticationInfo());
        SvnAccountBean svnAccount = new SvnAccountBean();
        svnAccount.setLogin(authenticationInfo.getLogin());
        svnAccount.setPassword(authenticationInfo.getPasswd());
        return svnAccount;
    }

    /**
     * Keeps only users whose group role grants either the "studio" or the "studioMaxRead" right;
     * all other users are left out.
     */
    public List<AdminUserBean> getUsersExcludeAdmin() throws ClientBusinessException, ClientSystemException {
        try {
            checkUserInSession();
            List<AdminUserBean> toReturn = new ArrayList<AdminUserBean>();
            List<User> listUsers = UserHelper.getInstance().listUsers(false);
            UserWrapper wrapper = null;
            RoleBean gb = null;
            for (User up : listUsers) {
                wrapper = new UserWrapper(up);
                gb = wrapper.getGroupRoleBeanByUser();
                if (gb.hasRight("studio") || gb.hasRight("studioMaxRead")) {
                    toReturn.add(UserMapping.getInstance().hib2Gwt(up));
                }

            }
            return toReturn;
        } catch (Throwable t) {
            processException(t);
        }
        return null;
    }

    /**
     * Delegates to UserHandler; innerSaveUser uses this to decide whether to fill the bean from
     * LDAP.
     */
    public Boolean useLDAPAutentication() {
        return UserHandler.useLDAPAutentication();
    }
}
