/*
 * Answers remote client requests to the administration server by reading the action, credential,
 * version, project and session parameters, checking them in a fixed order, and dispatching on the
 * action. Every outcome travels as an exception: the try block always ends in a throw, and the
 * catch clauses turn the exception type into a normal reply, a login error or an error reply. A
 * one-time-password check runs before regular user authentication and can answer some actions
 * first. One shared instance without per-request state is handed out by the lazy singleton
 * accessor.
 */
package org.talend.gwtadministrator.server.remoteconnection.strategy;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.common.util.license.LicenseUtil;
import org.talend.administrator.common.util.license.userscache.UsersCacheFactory;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserHelper;
import org.talend.commons.exception.BusinessException;
import org.talend.gwtadministrator.server.remoteconnection.ConnectionUtil;
import org.talend.gwtadministrator.server.remoteconnection.OTPManager;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.User;
import org.talend.repository.remoteprovider.AdministratorClient.Action;
import org.talend.repository.remoteprovider.ServletUtil;

public class DefaultConnectionStrategy implements ConnectionStrategy {

    /**
     * Client type label stored with every session this strategy opens or refreshes in the users
     * cache.
     */
    private static final String CLIENT_TYPE = "Studio";//$NON-NLS-1$

    private static DefaultConnectionStrategy connectionStrategy = null;

    private DefaultConnectionStrategy() {
    }

    /**
     * Synchronized so that two concurrent first calls cannot each build an instance.
     */
    public static synchronized DefaultConnectionStrategy getInstance() {
        if (null == connectionStrategy) {
            connectionStrategy = new DefaultConnectionStrategy();
        }
        return connectionStrategy;

    }

    @Override
    public void execute(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

        try {

            String actionString = request.getParameter("action");//$NON-NLS-1$
            String loginString = request.getParameter("login");//$NON-NLS-1$
            String passwdString = request.getParameter("passwd");//$NON-NLS-1$
            String versionString = request.getParameter("version");//$NON-NLS-1$
            String projectString = request.getParameter("project");//$NON-NLS-1$
            String virtualServerString = request.getParameter("virtualserver");//$NON-NLS-1$
            String sessionIdString = request.getParameter("sessionId");//$NON-NLS-1$

            // Action and version are checked before anything else, so even a bare connectivity
            // probe must send both.
            ConnectionUtil.checkParameter(actionString);
            Action action = ConnectionUtil.computeAction(actionString);

            ConnectionUtil.checkParameter(versionString);
            ConnectionUtil.checkVersion(versionString);

            // if request is just to verify connection to tac, test OK
            if (Action.CheckVersion.equals(action)) {
                // Answered before the license and credential checks, so a client can probe the
                // server without logging in.
                throw new ConnectionUtil.ResponseException("ok");//$NON-NLS-1$
            }

            // if no license key, throw exception
            LicenseUtil.getInstance().checkLicense();

            if (Action.GetWarning.equals(action)) {
                ConnectionUtil.getWarnings();
            }

            ConnectionUtil.checkParameter(loginString);
            ConnectionUtil.checkParameter(passwdString);

            // Login and password must both be present before decoding, and the decoded bytes serve
            // both the one-time and the regular check.
            byte[] password = ConnectionUtil.computePassword(passwdString);
            if (Action.ListProjects.equals(action)) {
                // The hook login lists all projects with a transient user that is never looked up
                // or authenticated; if that call returns, the request continues to the checks
                // below.
                if (loginString.equals(ServletUtil.COMMAND_LIST_PROJECTS_HOOK)) {
                    User user = AdminFactory.eINSTANCE.createUser();
                    user.setLogin(loginString);
                    ConnectionUtil.listAllProjects(user);
                }
            }

            // connection with a one-time password
            if (OTPManager.getInstance().authenticateOneTimeUser(loginString, password)) {
                User user = UserHelper.getInstance().findByLogin(loginString);
                if (Action.ListProjects.equals(action)) {
                    ConnectionUtil.listAllProjects(user);
                } else if (Action.Login.equals(action)) {
                    ConnectionUtil.returnProjectAndUsers(projectString, user, true);
                } else if (Action.OpenSession.equals(action) || Action.ContinueSession.equals(action)
                        || Action.CloseSession.equals(action)) {
                    // One-time users get "0" for session actions, and the users cache is not
                    // touched.
                    throw new ConnectionUtil.ResponseException("0");//$NON-NLS-1$
                } else if (Action.ListExecutionServers.equals(action)) {
                    ConnectionUtil.checkUserAuthorizationJobConductor(user);
                    ConnectionUtil.returnExecutionServers();
                } else if (Action.BestExecutionServer.equals(action)) {
                    ConnectionUtil.checkUserAuthorizationJobConductor(user);
                    ConnectionUtil.returnBestExecutionServer(virtualServerString);
                }
            }

            // The user returned here is the authenticated user every branch below works with.
            User user = ConnectionUtil.checkUser(loginString, password, false);

            if (Action.ListProjects.equals(action)) {
                ConnectionUtil.listAuthorizedProjects(user);
            } else if (Action.Login.equals(action)) {
                // Tracking is recorded and merged before the project authorization check, so the
                // merge happens even if that check then throws.
                ConnectionUtil.updateUserConnectionTracking(user);
                UserHelper.getInstance().merge(user);

                ConnectionUtil.checkUserAuthorization(projectString, user);

                ConnectionUtil.returnProjectAndUsers(projectString, user, false);
            } else if (Action.OpenSession.equals(action)) {
                long sessionLong = UsersCacheFactory.getInstance().logWithProjectLabel(loginString, CLIENT_TYPE, projectString);
                throw new ConnectionUtil.ResponseException(String.valueOf(sessionLong));

            } else if (Action.ContinueSession.equals(action)) {
                ConnectionUtil.checkParameter(sessionIdString);
                // A non-numeric sessionId makes parseLong throw NumberFormatException, which the
                // generic catch reports as an administrator error; the reply is the id
                // pingWithLabel returns, not the one sent.
                long newSessionId = UsersCacheFactory.getInstance().pingWithLabel(Long.parseLong(sessionIdString), loginString,
                        CLIENT_TYPE, projectString);
                throw new ConnectionUtil.ResponseException(String.valueOf(newSessionId));

            } else if (Action.CloseSession.equals(action)) {
                ConnectionUtil.checkParameter(sessionIdString);
                UsersCacheFactory.getInstance().remove(Long.parseLong(sessionIdString));
                throw new ConnectionUtil.ResponseException(sessionIdString);

            } else if (Action.ListExecutionServers.equals(action)) {
                ConnectionUtil.checkUserAuthorizationJobConductor(user);
                ConnectionUtil.returnExecutionServers();
            } else if (Action.BestExecutionServer.equals(action)) {
                ConnectionUtil.checkUserAuthorizationJobConductor(user);
                ConnectionUtil.returnBestExecutionServer(virtualServerString);
            }
            // Reached only when nothing above threw, for example an action no branch handles or a
            // handler that returned.
            throw new ConnectionUtil.ErrorException("Invalid administrator access.");//$NON-NLS-1$

        } catch (ConnectionUtil.LoginException e) {
            // Login and error failures are logged with the query string before replying; plain
            // responses are not logged.
            ConnectionUtil.log(request.getQueryString(), e);
            ConnectionUtil.loginError(response, e.getMessage());
        } catch (ConnectionUtil.ResponseException e) {
            ConnectionUtil.response(response, e.getMessage());
        } catch (ConnectionUtil.ErrorException e) {
            ConnectionUtil.log(request.getQueryString(), e);
            ConnectionUtil.error(response, e.getMessage());
        } catch (org.talend.commons.exception.BusinessException e) {
            // The message looked up by key and arguments wins; a key with no message leaves only
            // the prefix, and the raw message is used only when there is no key. These errors are
            // not logged.
            String msg = "";//$NON-NLS-1$
            if (e.getKey() != null) {
                String valueString = PropertiesLoaderProvider.getMessageFromAll(e.getKey(), e.getArgs());
                if (valueString != null) {
                    msg += valueString;
                }
            } else if (e.getMessage() != null) {
                msg += e.getMessage();
            }
            ConnectionUtil.error(response, "Administrator error : " + msg);//$NON-NLS-1$
        } catch (Exception e) {
            ConnectionUtil.log(request.getQueryString(), e);
            ConnectionUtil.error(response, "Administrator error : " + e.getMessage());//$NON-NLS-1$
        }

    }

}
