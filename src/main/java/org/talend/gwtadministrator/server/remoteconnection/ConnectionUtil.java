/*
 * Serves a remote client's requests against the administration store. It checks request
 * parameters, the client version, credentials and roles, and it reads users, projects,
 * authorizations and execution servers through short-lived Hibernate sessions. It also records
 * connection dates on users. Results leave by exception: responseObjects and getWarnings encode
 * their payload as a string and always throw it inside a ResponseException, while ErrorException
 * and LoginException carry failures, so callers must catch these to learn the outcome. Each method
 * that opens a session closes it in a finally block, and that block still runs when the payload is
 * thrown.
 */
package org.talend.gwtadministrator.server.remoteconnection;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.SerializationUtils;
import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.EObject;
import org.hibernate.Criteria;
import org.hibernate.classic.Session;
import org.hibernate.criterion.Expression;
import org.talend.administrator.common.config.BrandingHelper;
import org.talend.administrator.common.exception.LicenseWarningException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.exception.UnauthorizedException;
import org.talend.administrator.common.exception.UnicityException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.common.util.license.LicenseUtil;
import org.talend.administrator.remoterepositorymgt.business.LoginHandler;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserHelper;
import org.talend.administrator.remoterepositorymgt.wrapper.UserWrapper;
import org.talend.administrator.scheduler.business.ExecutionServerResolver;
import org.talend.administrator.scheduler.persistence.helper.ExecutionVirtualServerHelper;
import org.talend.commons.exception.BusinessException;
import org.talend.gwttoolkit.client.model.user.RoleBean;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.Project;
import org.talend.model.tac.admin.ProjectReference;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.admin.UserProjectAuthorization;
import org.talend.model.tac.admin.UserProjectAuthorizationType;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.model.tac.conductor.ExecutionVirtualServer;
import org.talend.repository.remoteprovider.AdministratorClient;
import org.talend.repository.remoteprovider.EncryptionHelper;
import org.talend.repository.remoteprovider.ServletUtil;
import org.talend.repository.remoteprovider.UserAuthenticationInfo;

/**
 * All members are static, and the logger is the only shared state.
 */
public class ConnectionUtil {

    public static final String INVALID_PASSWORD = "Invalid password";

    public static final String UNKNOWN_USER = "Unknown user";

    public static final String USER_WITH_DIFFERENT_CASE = "A user with this login exists but with a different case";

    /**
     * Ends in a space because checkUserAuthorization appends the project label, giving for example
     * "User doesn't have any authorization on project demo".
     */
    public static final String USER_NOT_AUTHORIZED = "User doesn't have any authorization on project ";

    public static final String PROJECT_DEACTIVE = ",this project is deactivated.Please active it first";

    public static final String USER_NOT_AUTHORIZED_TO_JOBCONDUCTOR = "User doesn't have authorization on jobConductor";

    public static final String ADMINISTRATOR_ERROR = "Administrator error : ";

    public final static String INACTIVE_USER = "Inactive user";

    private static Logger log = Logger.getLogger(RemoteConnectionServlet.class);

    /**
     * Checks the parameter.
     * 
     * @param parameter
     * @throws ErrorException - if the parameter is null an ErrorException is throwned
     */
    public static void checkParameter(String parameter) throws ErrorException {
        // Only null is rejected. An empty string passes and goes on to the later lookups.
        if (parameter == null) {
            throw new ErrorException("Invalid administrator access.");
        }
    }

    /**
     * Resolves each license warning into a message from its key and arguments, Java-serializes the
     * list, Base64-encodes the bytes and throws the result as a ResponseException. It never
     * returns normally; with no warnings, an empty list is encoded and thrown.
     */
    public static void getWarnings() throws ResponseException, BusinessException {
        List<LicenseWarningException> warnings = LicenseUtil.getInstance().getLicenseWarning();
        // Declared as ArrayList rather than List because SerializationUtils.serialize takes a
        // Serializable, and List alone is not one.
        ArrayList<String> serializablesWarnings = new ArrayList<String>();
        for (LicenseWarningException licenseWarningException : warnings) {
            serializablesWarnings.add(PropertiesLoaderProvider.getMessageFromAll(licenseWarningException.getKey(),
                    licenseWarningException.getArgs()));
        }
        byte[] bytes = SerializationUtils.serialize(serializablesWarnings);
        String base64 = EncryptionHelper.encode64(bytes);
        throw new ResponseException(base64);
    }

    /**
     * Never returns normally: the payload is thrown as the message of a ResponseException, so any
     * statement a caller places after this call does not run.
     */
    public static void responseObjects(List<EObject> objects) throws IOException, ResponseException {
        // Clears the dashboard connection on the caller's own User objects before copying, so the
        // cleared value remains on them after the call.
        for (EObject eObject : objects) {
            if (eObject instanceof User) {
                User user = (User) eObject;
                user.setPreferredDashboardConnection(null);
            }
        }

        // Copies through EmfCopier so the excluded features are absent from what gets serialized.
        // The originals themselves are not serialized.
        Collection<EObject> all = EmfCopier.copy(objects);
        String xmi = ServletUtil.serializeObjects(all);

        throw new ResponseException(xmi);
    }

    /**
     * Carries a successful payload rather than a failure; its message is the encoded response.
     */
    public static class ResponseException extends Exception {

        public ResponseException(String message) {
            super(message);
        }

    }

    /**
     * Thrown by checkUser, checkUserAuthorization and updateUserConnectionTracking for login and
     * project-access failures.
     */
    public static class LoginException extends Exception {

        public LoginException(String message) {
            super(message);
        }

    }

    /**
     * Thrown for a missing parameter, an undecodable password, an unknown action, a version
     * mismatch, a missing job conductor right and execution server resolution errors.
     */
    public static class ErrorException extends Exception {

        public ErrorException(String message) {
            super(message);
        }

    }

    /**
     * Looks up the virtual server by name, asks a new resolver for the best member server and
     * sends that server as the single object of the response. Resolver errors are read through
     * hasErrors after the call, not caught as exceptions.
     */
    public static void returnBestExecutionServer(String virtualServerString) throws ErrorException, ResponseException, IOException {
        checkParameter(virtualServerString);

        ExecutionVirtualServer virtualServer;
        try {
            virtualServer = ExecutionVirtualServerHelper.getInstance().findByName(virtualServerString);
        } catch (UnicityException e) {
            // SystemException is thrown without being declared, so it is unchecked. A non-unique
            // name therefore surfaces as a runtime exception, not as an ErrorException.
            throw new SystemException(e);
        }
        ExecutionServerResolver executionServerResolver = new ExecutionServerResolver();
        ExecutionServer server = executionServerResolver.getBestExecutionServer(virtualServer);
        if (executionServerResolver.hasErrors()) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("Error while resolving best execution server : ");
            buffer.append(executionServerResolver.getErrorMessage());

            throw new ErrorException(buffer.toString());
        }

        List<EObject> objects = new ArrayList<EObject>();
        objects.add(server);

        ConnectionUtil.responseObjects(objects);
    }

    /**
     * Gets the role object of the user.
     * 
     * @param user
     * @return
     */
    public static RoleBean getRole(User user) {
        UserWrapper uw = new UserWrapper(user);
        RoleBean role = uw.getGroupRoleBeanByUser();
        return role;
    }

    /**
     * Checks that the user has authorizations to use the job conductor.
     * 
     * @param user
     * @throws ErrorException if the user is not authorized
     */
    public static void checkUserAuthorizationJobConductor(User user) throws ErrorException {
        RoleBean role = getRole(user);
        // Only the serverRead right is tested; no other right of the role grants access here.
        if (!role.hasRight("serverRead")) {
            throw new ErrorException(USER_NOT_AUTHORIZED_TO_JOBCONDUCTOR);
        }
    }


    /**
     * Sends every stored execution server followed by every virtual server in one list. The
     * finally block closes the session after responseObjects has thrown.
     */
    public static void returnExecutionServers() throws IOException, ResponseException {
        Session session = null;
        try {
            session = PersistenceUtil.getSessionFactory().openSession();
            List<ExecutionServer> executionServers = session.createCriteria(ExecutionServer.class.getSimpleName()).list();

            List<ExecutionVirtualServer> executionVirtualServers = session.createCriteria(
                    ExecutionVirtualServer.class.getSimpleName()).list();

            List<EObject> objects = new ArrayList<EObject>();
            objects.addAll(executionServers);
            objects.addAll(executionVirtualServers);

            ConnectionUtil.responseObjects(objects);
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }

    /**
     * @param projectString
     * @param user
     * @throws LoginException
     * @throws ErrorException
     */
    public static void checkUserAuthorization(String projectString, User user) throws LoginException, ErrorException {
        checkParameter(projectString);

        Session session = null;
        try {
            // check roles
            getRole(user);

            session = PersistenceUtil.getSessionFactory().openSession();

            // The project is found by its label, and no match gives null.
            Project project = (Project) session.createCriteria(Project.class.getSimpleName()).add(
                    Expression.eq("label", projectString)).uniqueResult();
            UserProjectAuthorization authorization = getAuthorization(user, project, session);
            // Null covers a deleted project, and also a missing stored row for a user whose role
            // lacks studioAllRead; both cases are traced in getAuthorization.
            if (authorization == null) {
                throw new LoginException(USER_NOT_AUTHORIZED + projectString);
            }
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }

    /**
     * @param user
     * @throws LoginException
     */
    public static void updateUserConnectionTracking(User user) throws LoginException {
        // Rejects the login when the stored last studio connection lies at least 12 hours after
        // now. At 10:00 the limit becomes 22:00, so a stored 22:00 or 23:00 throws while a stored
        // 09:00 passes.
        Calendar cal = Calendar.getInstance();
        Date currentDate = cal.getTime();

        if (user.getLastStudioConnectionDate() != null) {
            cal.add(Calendar.HOUR_OF_DAY, 12);
            if (cal.getTime().compareTo(user.getLastStudioConnectionDate()) <= 0) {
                throw new LoginException("Authentication Error");
            }
        }

        // The first date is set once and kept from then on.
        if (user.getFirstStudioConnectionDate() == null) {
            user.setFirstStudioConnectionDate(currentDate);
        }

        // Only the in-memory user changes here, and nothing in this method saves it, unlike
        // addAdminConnection.
        user.setLastStudioConnectionDate(currentDate);
        user.setStudioConnexionNumber(user.getStudioConnexionNumber() + 1);
    }

    /**
     * @param queryString
     * @param exception
     */
    public static void log(String queryString, Exception exception) {
        // The info entry omits the exception; its stack trace is logged only when debug is
        // enabled.
        log.info("Error while using queryString : " + queryString);
        if (log.isDebugEnabled()) {
            log.debug("Error while using queryString : " + queryString, exception);
        }
    }

    /**
     * Checks the version.
     * 
     * @param versionString
     * @throws ErrorException if the version are different
     */
    public static void checkVersion(String versionString) throws ErrorException {
        // Both sides go through removeUselessChars before they are compared, while the error
        // message shows the raw strings.
        String serverVersion = BrandingHelper.getVersionDotRelease();
        String clientReplace = removeUselessChars(versionString);
        String serverReplace = removeUselessChars(serverVersion);

        if (!(serverReplace.equals(clientReplace))) {
            throw new ErrorException("Client version " + versionString
                    + " is not compatible with the server version " + serverVersion);
        }
    }

    /**
     * @param versionString
     * @return
     */
    public static String removeUselessChars(String versionString) {
        // remove the r and all "." and all "_"
        String version = versionString.replace("r", "");
        version = version.replace(".", "");
        version = version.replace("_", "");
        // For example, "5.6.1_r20" becomes "5.6.1_20", then "561_20", then "56120". Because only
        // these characters are dropped, "5.61" and "56.1" both reduce to "561" and compare equal.
        return version;
    }

    /**
     * @param passwdString
     * @return
     * @throws ErrorException
     */
    public static byte[] computePassword(String passwdString) throws ErrorException {
        try {
            // Any exception from the decode is replaced by the same generic message that
            // checkParameter uses, so the cause is not reported.
            return (EncryptionHelper.decode64(passwdString));
        } catch (Exception e) {
            throw new ErrorException("Invalid administrator access.");
        }
    }

    public static AdministratorClient.Action computeAction(String actionString) throws ErrorException {
        try {
            // Enum.valueOf throws IllegalArgumentException for a name that matches no constant and
            // NullPointerException for null, and both become ErrorException.
            return (AdministratorClient.Action.valueOf(actionString));
        } catch (Exception e) {
            throw new ErrorException("Invalid administrator access.");
        }
    }

    public static User checkUser(String loginString, byte[] password, boolean encrypt) throws ConnectionUtil.LoginException,
            NoSuchAlgorithmException {
        User user = null;
        try {
            // A UnicityException from the lookup leaves user null, and checkLogin is still called
            // with the null user and the raw login.
            user = UserHelper.getInstance().findByLogin(loginString);
        } catch (UnicityException e1) {
            // Nothing to do, user stays null
        }

        try {
            LoginHandler.getInstance().checkLogin(user, loginString, password, encrypt);
        } catch (BusinessException e) {
            // The business error's key and arguments are resolved to a message before wrapping, so
            // the LoginException text is ready to show.
            throw new ConnectionUtil.LoginException(PropertiesLoaderProvider.getMessage(e.getKey(), e.getArgs()));
        }
        return user;
    }

    /**
     * @param user
     * @throws IOException
     * @throws ResponseException
     */
    public static void listAuthorizedProjects(User user) throws IOException, ResponseException {
        Session session = null;
        try {
            session = PersistenceUtil.getSessionFactory().openSession();
            // Reloads the user by login in this session and uses that instance from here on, in
            // place of the one passed in.
            Criteria criteria = session.createCriteria(User.class.getSimpleName()).add(Expression.eq("login", user.getLogin()));
            user = (User) criteria.uniqueResult();
            List<EObject> objects = new ArrayList<EObject>();
            objects.add(user);

            List<UserProjectAuthorization> authorizations = getAuthorizations(user, session);
            for (UserProjectAuthorization current : authorizations) {
                // Each authorization adds itself, its project and the project's author. An author
                // shared by several projects is added once per project.
                objects.add(current);
                objects.add(current.getProject());
                objects.add(current.getProject().getAuthor());
            }

            ConnectionUtil.responseObjects(objects);
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }

    /**
     * Lists all projects with a read-only authorization for the user.
     * 
     * @param user
     * @throws IOException
     * @throws ResponseException
     */
    public static void listAllProjects(User user) throws IOException, ResponseException {
        // Lists every stored project with no role check and no deleted check. Each project is
        // paired with a new, unsaved read-only authorization for the user.
        List<EObject> objects = new ArrayList<EObject>();
        objects.add(user);

        Session session = null;
        try {
            session = PersistenceUtil.getSessionFactory().openSession();
            List<Project> projects = session.createCriteria(Project.class.getSimpleName()).list();

            for (Project project : projects) {
                UserProjectAuthorization authorization = AdminFactory.eINSTANCE.createUserProjectAuthorization();
                authorization.setType(UserProjectAuthorizationType.READ_ONLY_LITERAL);
                authorization.setUser(user);
                authorization.setProject(project);

                objects.add(project);
                objects.add(authorization);
                objects.add(project.getAuthor());

                // Only references whose target is set are sent, together with the target's author
                // but not the target project itself.
                for (Iterator iterator = project.getReferencedProjects().iterator(); iterator.hasNext();) {
                    ProjectReference projectReference = (ProjectReference) iterator.next();
                    if (projectReference.getReferencedProject() != null) {
                        objects.add(projectReference);
                        objects.add(projectReference.getReferencedProject().getAuthor());
                    }
                }
            }

            ConnectionUtil.responseObjects(objects);
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }

    public static List<UserProjectAuthorization> getAuthorizations(User user, Session session) {
        List<UserProjectAuthorization> toReturn = new ArrayList<UserProjectAuthorization>();
        RoleBean role = getRole(user);
        // Without one of these three rights the list stays empty and no projects are queried.
        if (role.hasRight("studio") || role.hasRight("studioAllRead") || role.hasRight("studioMaxRead")) {
            List<Project> projects = session.createCriteria(Project.class.getSimpleName()).list();

            for (Project project : projects) {
                // Null results, from deleted projects or missing rights, are dropped.
                UserProjectAuthorization newAuthorization = getAuthorization(user, project, session);
                if (newAuthorization != null) {
                    toReturn.add(newAuthorization);
                }
            }
        }
        return toReturn;
    }

    private static UserProjectAuthorization getAuthorization(User user, Project project, Session session) {
        RoleBean role = getRole(user);
        // Looks up the stored row for this user and project pair; the row is discarded when the
        // project is deleted.
        UserProjectAuthorization authorization = (UserProjectAuthorization) session.createCriteria(
                UserProjectAuthorization.class.getSimpleName()).add(Expression.eq("user", user)).add(
                Expression.eq("project", project)).uniqueResult();
        if (project.isDeleted()) {
            return null;
        }

        if (authorization != null) {
            // A stored read-write grant is downgraded in place to read-only when the role lacks
            // studio. For example, a role with only studioAllRead turns READ_WRITE into READ_ONLY.
            if (authorization.getType() == UserProjectAuthorizationType.READ_WRITE_LITERAL) {
                if (!role.hasRight("studio")) {
                    authorization.setType(UserProjectAuthorizationType.READ_ONLY_LITERAL);
                }
            }
        } else {
            // With no stored row, studioAllRead yields a new unsaved read-only grant, and any
            // other role gets null.
            if (role.hasRight("studioAllRead")) {
                authorization = AdminFactory.eINSTANCE.createUserProjectAuthorization();
                authorization.setType(UserProjectAuthorizationType.READ_ONLY_LITERAL);
                authorization.setUser(user);
                authorization.setProject(project);
            }
        }
        return authorization;
    }

    /**
     * @param projectString
     * @param user
     * @param otp
     * @throws ResponseException
     * @throws ErrorException
     * @throws IOException
     */
    public static void returnProjectAndUsers(String projectString, User user, boolean otp) throws ErrorException, IOException,
            ResponseException {
        checkParameter(projectString);

        Session session = null;
        try {
            session = PersistenceUtil.getSessionFactory().openSession();

            // Sends the requesting user, the project found by label and its author. It then sends
            // every stored user that has access, with that access, and then each reference whose
            // target is set, with the target and the target's author.
            Project project = (Project) session.createCriteria(Project.class.getSimpleName())
                    .add(Expression.eq("label", projectString)).uniqueResult();

            List<EObject> objects = new ArrayList<EObject>();
            objects.add(user);
            objects.add(project);
            objects.add(project.getAuthor());

            List<User> users = session.createCriteria(User.class.getSimpleName()).list();
            for (User current : users) {
                // Runs getAuthorization for each user, so each user's own role decides downgrades
                // and implicit read-only access.
                UserProjectAuthorization userProjectAuthorization = getAuthorization(current, project, session);
                if (userProjectAuthorization != null) {
                    objects.add(userProjectAuthorization);
                    objects.add(current);
                }
            }

            for (Iterator iterator = project.getReferencedProjects().iterator(); iterator.hasNext();) {
                ProjectReference projectReference = (ProjectReference) iterator.next();
                if (projectReference.getReferencedProject() != null) {
                    objects.add(projectReference);
                    objects.add(projectReference.getReferencedProject());
                    objects.add(projectReference.getReferencedProject().getAuthor());
                }
            }

            // With otp, a new unsaved user carrying only the OTP authentication info is appended
            // at the end of the list.
            if (otp) {
                User otpUser = AdminFactory.eINSTANCE.createUser();
                otpUser.setAuthenticationInfo(UserAuthenticationInfo.OTPUserAuthenticationInfo.toString());
                objects.add(otpUser);
            }

            ConnectionUtil.responseObjects(objects);
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }

    /**
     * @param user
     * @throws UnauthorizedException
     */
    public static void addAdminConnection(User user) throws UnauthorizedException {
        // Applies the same 12-hour rule as updateUserConnectionTracking, but to the admin dates,
        // and the failure carries a message key instead of text.
        Calendar cal = Calendar.getInstance();
        Date currentDate = cal.getTime();

        if (user.getLastAdminConnectionDate() != null) {
            cal.add(Calendar.HOUR_OF_DAY, 12);
            if (cal.getTime().compareTo(user.getLastAdminConnectionDate()) <= 0) {
                throw new UnauthorizedException("login.error.badDate");
            }
        }

        if (user.getFirstAdminConnectionDate() == null) {
            user.setFirstAdminConnectionDate(currentDate);
        }

        user.setLastAdminConnectionDate(currentDate);
        user.setAdminConnexionNumber(user.getAdminConnexionNumber() + 1);
        // Unlike the studio variant, this one saves the updated user.
        UserHelper.getInstance().saveOrUpdate(user);
    }

    /**
     * @param response
     * @param message
     * @throws IOException
     */
    public static void error(HttpServletResponse response, String message) throws IOException {
        // The three writers differ only in their prefix. The message follows the prefix directly,
        // with no separator or line end.
        response.getWriter().write("ERROR:");
        response.getWriter().write(message);
    }

    /**
     * @param response
     * @param message
     * @throws IOException
     */
    public static void loginError(HttpServletResponse response, String message) throws IOException {
        response.getWriter().write("LOGINERROR:");
        // A null message is replaced by a fixed text; error and response have no such check.
        if (message == null) {
            response.getWriter().write("Unknown error !");
        } else {
            response.getWriter().write(message);
        }
    }

    /**
     * @param response
     * @param message
     * @throws IOException
     */
    public static void response(HttpServletResponse response, String message) throws IOException {
        response.getWriter().write("RESPONSE:");
        response.getWriter().write(message);
    }
}
