/*
 * Serves a remote administration API over HTTP GET. Each request is a JSON object, base64-encoded
 * into the query string, and its actionName selects an operation on users, projects,
 * authorizations, locks, branches, execution servers, tasks, dashboard connections or settings.
 * doGet checks the license, decodes the request, verifies authUser and authPass for every action
 * that doesRequireAuthentication does not exempt, and then runs the matching branch. Replies are
 * thrown as ResponseException or JsonPException objects carrying the body, and the catch blocks at
 * the end of doGet write them out; any other exception becomes an error reply. main prints encoded
 * sample requests in the format doGet reads.
 */
package org.talend.gwtadministrator.server.remoteconnection;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.talend.administrator.commandline.CommandLineBean;
import org.talend.administrator.commandline.CommandLineFactory;
import org.talend.administrator.common.exception.ItemNotFoundException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.dbconfiguration.PropertiesDatabaseConfiguration;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.common.util.license.LicenseUtil;
import org.talend.administrator.dashboard.business.DbConnectionBusiness;
import org.talend.administrator.remoterepositorymgt.business.LockManagment;
import org.talend.administrator.remoterepositorymgt.business.ProjectHandler;
import org.talend.administrator.remoterepositorymgt.business.UserHandler;
import org.talend.administrator.remoterepositorymgt.persistence.helper.ProjectHelper;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserHelper;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserRoleHelper;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserRoleReferenceHelper;
import org.talend.administrator.remoterepositorymgt.project.BranchManagment;
import org.talend.administrator.remoterepositorymgt.wrapper.UserWrapper;
import org.talend.administrator.scheduler.business.ExecutionServerChecker;
import org.talend.administrator.scheduler.business.ExecutionServerHandler;
import org.talend.administrator.scheduler.business.ExecutionTaskHandler;
import org.talend.administrator.scheduler.business.SchedulerPathBuilder;
import org.talend.administrator.scheduler.business.command.ConductorCommand;
import org.talend.administrator.scheduler.business.command.ConductorCommandFactory;
import org.talend.administrator.scheduler.exception.AlreadyTaskProcessingException;
import org.talend.administrator.scheduler.persistence.helper.ExecutionServerHelper;
import org.talend.administrator.scheduler.persistence.helper.ExecutionTaskHelper;
import org.talend.administrator.scheduler.persistence.helper.TaskExecutionHistoryHelper;
import org.talend.administrator.scheduler.service.ConductorService;
import org.talend.administrator.softwareupdate.SoftwareUpdateBusiness;
import org.talend.commons.exception.BusinessException;
import org.talend.commons.utils.PasswordHelper;
import org.talend.gwtadministrator.client.menu.RoleProvider;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.AdminUserBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.LockBean;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBean;
import org.talend.gwtadministrator.server.drools.DroolsServiceHelper;
import org.talend.gwtadministrator.server.remoterepositorymgt.view.UserMapping;
import org.talend.gwtadministrator.server.scheduler.services.ExecutionTaskServiceHelper;
import org.talend.gwtadministrator.server.scheduler.view.ExecutionTaskViewAdapter;
import org.talend.gwtadministrator.server.scheduler.view.JobServerViewAdapter;
import org.talend.gwtadministrator.shared.common.Utils;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.gwttoolkit.client.model.user.RoleBean;
import org.talend.gwttoolkit.server.utils.RoleBeanUtil;
import org.talend.json.JSONArray;
import org.talend.json.JSONException;
import org.talend.json.JSONObject;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.DashboardConnection;
import org.talend.model.tac.admin.Project;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.admin.UserProjectAuthorization;
import org.talend.model.tac.admin.UserProjectAuthorizationType;
import org.talend.model.tac.admin.UserRole;
import org.talend.model.tac.admin.UserRoleReference;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.TaskExecutionHistory;
import org.talend.repository.remoteprovider.ProjectUrl;
import org.talend.repository.remoteprovider.UserAuthenticationInfo;
import org.talend.utils.security.CryptoHelper;

/**
 * Keeps no per-request state in instance fields. Every handler works on the decoded JSONObject and
 * on local variables, and the only static field besides the constants is the logger, so concurrent
 * requests share nothing here beyond the singletons they call.
 */
public class MetaServlet extends HttpServlet {

    /**
     * Charset name used both to decode the incoming request in doGet and to encode the sample
     * requests in main, so that both sides turn text into the same bytes.
     */
    protected static final String UTF8 = "UTF8";

    /**
     * Key of the JSON property whose value doGet compares against the action constants below to
     * choose an operation. Every request must carry it, including the actions that need no
     * credentials.
     */
    protected static final String PARAM_ACTION_NAME = "actionName";

    /**
     * This action and ACTION_SANDBOX_IS_ENABLED are exempted from checkUser, so they work without
     * authUser and authPass. Creation is still refused unless the enableSandboxProject setting
     * reads true.
     */
    protected static final String ACTION_CREATE_SANDBOX = "createSandboxProject";

    protected static final String ACTION_SANDBOX_IS_ENABLED = "enableSandboxProject";

    /**
     * Creates an execution server from a name, a host and three ports, and replies with a JSON
     * object holding the new server's id.
     */
    protected static final String ADD_SERVER = "addServer";

    /**
     * Takes the numeric id of an execution server. The delete is refused while a task uses the
     * server or while a virtual server relies only on it.
     */
    protected static final String REMOVE_SERVER = "removeServer";

    /**
     * ADD_LOCKS, REMOVE_LOCKS, IS_LOCKED and LIST_LOCKS are all exempted from checkUser. The first
     * three still read authUser, as the lock owner or as the login whose lock state is asked for.
     */
    protected static final String ADD_LOCKS = "addLocks";

    protected static final String REMOVE_LOCKS = "removeLocks";

    protected static final String IS_LOCKED = "isLocked";

    protected static final String LIST_LOCKS = "listLocks";

    /**
     * Replies with the host, port and archive path of the command-line configuration as one JSON
     * object.
     */
    protected static final String GET_COMMANDLINE_INFO = "getCmdLineInfo";

    /**
     * Replies with a login and a password produced by OTPManager.createOneTimeUser.
     */
    protected static final String GET_ONETIME_USER = "getOneTimeUser";

    /**
     * Needs projectName, source and target. The project is looked up inside a transaction, and
     * BranchManagment then creates the branch from the project id.
     */
    protected static final String CREATE_BRANCH = "createBranch";

    /**
     * CREATE_TASK and UPDATE_TASK share saveTask and read the same payload. They differ only in
     * the ConductorService action passed on, and both reply with the saved task's id.
     */
    protected static final String CREATE_TASK = "createTask";

    protected static final String UPDATE_TASK = "updateTask";

    /**
     * Runs a task immediately. A mode of "synchronous" waits for the run to finish and replies
     * with its status, and "asynchronous" replies true as soon as the run is scheduled.
     */
    protected static final String RUN_TASK = "runTask";

    protected static final String PAUSE_TASK = "pauseTask";

    protected static final String STOP_TASK = "stopTask";

    /**
     * Replies with the task's combined log file, read from the scheduler archive folder for that
     * task id.
     */
    protected static final String TAKS_LOG = "taskLog";

    /**
     * The reply stores the label under the literal key "task name: ", with the colon and trailing
     * space included.
     */
    protected static final String TASK_NAME = "getNameByTaskId";

    /**
     * Looks the task up by its label. The reply stores the id under the literal key "task ID: ".
     */
    protected static final String TASK_ID_BYNAME = "getTaskIdByName";

    protected static final String CREATE_USER = "createUser";

    protected static final String DELETE_USER = "deleteUser";

    protected static final String USER_EXIST = "userExist";

    protected static final String PROJECT_EXIST = "projectExist";

    /**
     * Expects authorizationProjectName, authorizationUserLogin and authorizationType. The type
     * name must match a UserProjectAuthorizationType, or nothing is written.
     */
    protected static final String CREATE_PROJECT = "createProject";

    protected static final String DELETE_PROJECT = "deleteProject";

    protected static final String CREATE_AUTHORIZATION = "createAuthorization";

    /**
     * Replies with status and errorStatus as they appear in the calling user's list of job tasks.
     * Both values are empty strings when that list has no task with the id.
     */
    protected static final String GET_TASK_STATUS = "getTaskStatus";
    
    /**
     * Exempt from checkUser. Replies with a JSON array built from every dashboard connection that
     * DbConnectionBusiness lists.
     */
    protected static final String LIST_DASHBOARDCONNECTION ="listConnection";
    
    /**
     * Replies with update-repository settings only when SoftwareUpdateBusiness.isTacUpToDate is
     * true. Otherwise the reply is an empty JSON object.
     */
    protected static final String GET_ARCHIVAURL ="getArchivaUrl";

    /**
     * Replies with a key that DroolsServiceHelper.makeNewKey makes for the authUser login.
     */
    protected static final String GET_DROOLS_KEY = "getDroolsKey";

    /**
     * This action and the request actions below reply in JSONP form, as a call to the function
     * named by the callback request parameter. The other actions reply with prefixed plain text.
     */
    protected static final String GET_TASKS_RELATED_TO_JOBS = "getTasksRelatedToJobs";

    protected static final String REQUEST_GENERATE_TASK = "requestGenerate";

    protected static final String REQUEST_DEPLOY_TASK = "requestDeploy";

    protected static final String REQUEST_RUN_TASK = "requestRun";

    protected static final String REQUEST_PAUSE_TRIGGERS = "requestPauseTriggers";

    protected static final String REQUEST_RESUME_TRIGGERS = "requestResumeTriggers";

    protected static final String REQUEST_STOP_TASK = "requestStop";

    /**
     * Shared logger. doGet logs every unhandled failure here with its stack trace, and the lock
     * and task helpers report their own errors here too.
     */
    private static Logger log = Logger.getLogger(MetaServlet.class);

    /**
     * Builds one sample request per action, serializes it to JSON, base64-encodes the UTF-8 bytes
     * and prints the result. That output is exactly what doGet expects as the query string after
     * the question mark. Several samples also print the raw JSON first so the payload can be read.
     */
    public static void main(String[] args) throws Exception {
        JSONObject user = new JSONObject();
        user.put("authUser", "admin@company.example");
        user.put("authPass", "admin");
        // The sandbox sample carries both user and project fields, because that action creates a
        // user, a project and a read-write authorization in one request. It has no userRole, and
        // doGet would drop that key anyway.
        user.put(PARAM_ACTION_NAME, ACTION_CREATE_SANDBOX);
        user.put("userLogin", "sandbox@company.example");
        user.put("userFirstName", "first");
        user.put("userLastName", "user");
        user.put("userSvnLogin", "svnuser");
        user.put("userSvnPassword", "svnuser");
        user.put("userPassword", "0t4+iyVOt2U=");
        user.put("projectName", "coo");
        user.put("projectDescription", "desc");
        user.put("projectLanguage", "java");
        user.put("noAuthor", false);
        System.out.println(CryptoHelper.encode64(user.toString().getBytes(UTF8)));

        user = new JSONObject();
        user.put("authUser", "admin@company.example");
        user.put("authPass", "admin");
        user.put(PARAM_ACTION_NAME, CREATE_USER);
        user.put("userLogin", "test@test.example");
        user.put("userFirstName", "first");
        user.put("userLastName", "user");
        user.put("userPassword", "pass");
        // Each role name in this array is looked up by name in createUser. Leaving userRole out
        // instead gives the new user the designer role.
        JSONArray arr = new JSONArray();
        arr.put("administrator");
        arr.put("designer");
        user.put("userRole", arr);
        user.put("userSvnLogin", "svnLogin");
        user.put("userSvnPassword", "svnPassword");
        System.out.println(CryptoHelper.encode64(user.toString().getBytes(UTF8)));

        // This sample includes username and password. createServer stores them only when both keys
        // are present, and it always needs the three port values.
        user = new JSONObject();
        user.put("authUser", "admin@company.example");
        user.put("authPass", "admin");
        user.put("username", "user@user.example");
        user.put("password", "password");
        user.put(PARAM_ACTION_NAME, ADD_SERVER);
        user.put("name", "serverName1");
        user.put("host", "localhost");
        user.put("commandPort", 8000);
        user.put("filePort", 8001);
        user.put("monitoringPort", 8888);
        System.out.println(CryptoHelper.encode64(user.toString().getBytes(UTF8)));

        user = new JSONObject();
        user.put("authUser", "admin@company.example");
        user.put(PARAM_ACTION_NAME, PROJECT_EXIST);
        user.put("authPass", "admin");
        user.put("projectName", "fff");
        System.out.println(CryptoHelper.encode64(user.toString().getBytes(UTF8)));

        // This project sample sets forceSvnFolderCreation. After the save, createProject therefore
        // calls BranchManagment.migrateProject for the new project unless its branches are already
        // initialized.
        JSONObject project = new JSONObject();
        project.put("authUser", "admin@company.example");
        project.put("authPass", "admin");
        project.put(PARAM_ACTION_NAME, CREATE_PROJECT);
        project.put("projectName", "metonproject3");
        project.put("projectAuthorLogin", "admin@company.example");
        project.put("projectDescription", "desc");
        project.put("projectLanguage", "perl");
        project.put("projectSvnLocation", "svn://localhost/bcyifzochutjbrff");
        project.put("forceSvnFolderCreation", true);
        System.out.println("Svn project creation: " + CryptoHelper.encode64(project.toString().getBytes(UTF8)));

        project = new JSONObject();
        project.put("authUser", "admin@company.example");
        project.put("authPass", "admin");
        project.put(PARAM_ACTION_NAME, CREATE_PROJECT);
        project.put("projectName", "metonproject2");
        project.put("projectAuthorLogin", "admin@company.example");
        project.put("projectDescription", "created by MetaServlet");
        project.put("projectLanguage", "java");
        // With dbProject true, createProject builds the project URL from the configured database
        // connection and ignores any SVN location.
        project.put("dbProject", true);
        System.out.println("Db project creation: " + CryptoHelper.encode64(project.toString().getBytes(UTF8)));

        JSONObject auth = new JSONObject();
        auth.put("authUser", "admin@company.example");
        auth.put("authPass", "admin");
        auth.put(PARAM_ACTION_NAME, CREATE_AUTHORIZATION);
        auth.put("authorizationProjectName", "emptyone");
        auth.put("authorizationUserLogin", "admin@company.example");
        // doGet resolves this name with UserProjectAuthorizationType.getByName. A name that
        // matches no type is rejected before any lookup of the project or the user.
        auth.put("authorizationType", "ReadWrite");
        System.out.println(CryptoHelper.encode64(auth.toString().getBytes(UTF8)));

        user = new JSONObject();
        user.put("authUser", "admin@company.example");
        user.put("authPass", "admin");
        user.put(PARAM_ACTION_NAME, DELETE_USER);
        user.put("userLogin", "test@test.example");
        System.out.println(CryptoHelper.encode64(user.toString().getBytes(UTF8)));

        user = new JSONObject();
        user.put("authUser", "admin@company.example");
        user.put("authPass", "admin");
        user.put(PARAM_ACTION_NAME, DELETE_PROJECT);
        user.put("projectName", "oldproject");
        System.out.println(CryptoHelper.encode64(user.toString().getBytes(UTF8)));

        user = new JSONObject();
        user.put("authUser", "admin@company.example");
        user.put("authPass", "admin");
        user.put(PARAM_ACTION_NAME, USER_EXIST);
        user.put("userLogin", "admin@company.example");
        System.out.println(CryptoHelper.encode64(user.toString().getBytes(UTF8)));

        // Needs nothing beyond credentials and the action name. Each call produces a new one-time
        // login.
        user = new JSONObject();
        user.put("authUser", "admin@company.example");
        user.put("authPass", "admin");
        user.put(PARAM_ACTION_NAME, GET_ONETIME_USER);
        System.out.println(CryptoHelper.encode64(user.toString().getBytes(UTF8)));

        user = new JSONObject();
        user.put("authUser", "admin@company.example");
        user.put("authPass", "admin");
        user.put(PARAM_ACTION_NAME, GET_COMMANDLINE_INFO);
        System.out.println(user.toString());
        System.out.println(CryptoHelper.encode64(user.toString().getBytes(UTF8)));

        // In lock samples, each element of locks supplies itemLabel, itemType and itemId. The
        // project, branch and application name come from the top level and are shared by every
        // lock in the array.
        user = new JSONObject();
        user.put("authUser", "admin@company.example");
        user.put("authPass", "admin");
        user.put(PARAM_ACTION_NAME, ADD_LOCKS);
        user.put("projectName", "project1");
        user.put("branch", "branch1");
        user.put("applicationName", "studio-tdq");
        arr = new JSONArray();
        JSONObject lock = new JSONObject();
        lock.put("itemLabel", "label1");
        lock.put("itemType", "repository.process");
        lock.put("itemId", "id1");
        arr.put(lock);
        user.put("locks", arr);
        System.out.println(user.toString());
        System.out.println(CryptoHelper.encode64(user.toString().getBytes(UTF8)));

        // The two RUN_TASK samples differ only in mode. The empty context object adds no
        // parameters, and doGet treats the key as optional.
        user = new JSONObject();
        user.put("authUser", "operator@company.example");
        user.put("authPass", "operatorPass");
        user.put(PARAM_ACTION_NAME, RUN_TASK);
        user.put("taskId", 3);
        user.put("mode", "synchronous");
        JSONObject context = new JSONObject();
        user.put("context", context);
        System.out.println(user.toString());
        System.out.println(CryptoHelper.encode64(user.toString().getBytes(UTF8)));

        user = new JSONObject();
        user.put("authUser", "operator@company.example");
        user.put("authPass", "operatorPass");
        user.put(PARAM_ACTION_NAME, RUN_TASK);
        user.put("taskId", 3);
        user.put("mode", "asynchronous");
        context = new JSONObject();
        user.put("context", context);
        System.out.println(user.toString());
        System.out.println(CryptoHelper.encode64(user.toString().getBytes(UTF8)));

        user = new JSONObject();
        user.put("authUser", "operator@company.example");
        user.put("authPass", "operatorPass");
        user.put(PARAM_ACTION_NAME, PAUSE_TASK);
        user.put("taskId", 1);
        System.out.println(user.toString());
        System.out.println("pause1: " + CryptoHelper.encode64(user.toString().getBytes(UTF8)));

        // test STOP_TASK
        user = new JSONObject();
        user.put("authUser", "operator@company.example");
        user.put("authPass", "operatorPass");
        user.put(PARAM_ACTION_NAME, STOP_TASK);
        user.put("taskId", 19);
        System.out.println(user.toString());
        System.out.println("stop1: " + CryptoHelper.encode64(user.toString().getBytes(UTF8)));

        // test TASK_LOG
        user = new JSONObject();
        user.put("authUser", "operator@company.example");
        user.put("authPass", "operatorPass");
        user.put(PARAM_ACTION_NAME, TAKS_LOG);
        user.put("taskId", 1);
        System.out.println(user.toString());
        System.out.println("tasklog: " + CryptoHelper.encode64(user.toString().getBytes(UTF8)));

        // test getNameByTaskId
        user = new JSONObject();
        user.put("authUser", "operator@company.example");
        user.put("authPass", "operatorPass");
        user.put(PARAM_ACTION_NAME, TASK_NAME);
        user.put("taskId", 1);
        System.out.println(user.toString());
        System.out.println("name: " + CryptoHelper.encode64(user.toString().getBytes(UTF8)));

        // test get task id by name
        user = new JSONObject();
        user.put("authUser", "operator@company.example");
        user.put("authPass", "operatorPass");
        user.put(PARAM_ACTION_NAME, TASK_ID_BYNAME);
        user.put("label", "job1");
        System.out.println(user.toString());
        System.out.println("task id: " + CryptoHelper.encode64(user.toString().getBytes(UTF8)));

        // doGet checks taskId with checkTask before looking up the status. An unknown id therefore
        // gives the noTask error rather than empty strings.
        user = new JSONObject();
        user.put("authUser", "admin@company.example");
        user.put("authPass", "admin");
        user.put(PARAM_ACTION_NAME, GET_TASK_STATUS);
        user.put("taskId", 3);
        System.out.println(user.toString());
        System.out.println(CryptoHelper.encode64(user.toString().getBytes(UTF8)));

        user = new JSONObject();
        user.put("authUser", "admin@company.example");
        user.put("authPass", "admin");
        user.put(PARAM_ACTION_NAME, GET_DROOLS_KEY);
        System.out.println(user.toString());
        System.out.println(CryptoHelper.encode64(user.toString().getBytes(UTF8)));

        // This action replies in JSONP form, so the HTTP request must also carry a callback
        // parameter naming the function to call.
        user = new JSONObject();
        user.put("authUser", "admin@company.example");
        user.put("authPass", "admin");
        user.put(PARAM_ACTION_NAME, GET_TASKS_RELATED_TO_JOBS);
        System.out.println(user.toString());
        System.out.println(CryptoHelper.encode64(user.toString().getBytes(UTF8)));

    }

    /**
     * Each branch ends by throwing its reply instead of returning; only the forward to the log
     * file returns normally. The early actions are separate if blocks, each of which throws. From
     * RUN_TASK onward the branches form one else-if chain. When nothing has thrown a reply by the
     * end, the callback check decides whether an unknown-action error is sent. Checked exceptions
     * from helpers reach the generic handler, which logs them and writes the error prefix and
     * message.
     */
    @Override
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            // the query string carries the credentials, so it is not logged
            log.debug("before decode>>>>>>");
            // The license check runs before the request is decoded or authenticated. If it throws,
            // the generic handler answers with the error prefix and the message.
            LicenseUtil.getInstance().checkLicense();
            // The query string is base64 text of the UTF-8 JSON request. Decoding it reverses
            // exactly the encoding main applies to its samples.
            String input = new String(CryptoHelper.decode64(request.getQueryString()), UTF8);
            log.debug("after decode>>>>>>");
            JSONObject inputObject = new JSONObject(input);
            // The action name is read once and compared with equals against each constant in turn.
            // Actions are case-sensitive and must match a constant exactly.
            String actionNameString = inputObject.getString(PARAM_ACTION_NAME);

            // For every action not exempted, both authUser and authPass must be present. checkUser
            // throws for an unknown user, a wrong password, a deleted user or a user without the
            // administrator role, and that exception lands in the generic error reply.
            if (doesRequireAuthentication(actionNameString)) {
                checkUser(inputObject.getString("authUser"), inputObject.getString("authPass"));
            }

            // createUser commits its own transaction before returning, so the id in the reply
            // belongs to a saved user.
            if (actionNameString.equals(CREATE_USER)) {
                User user = createUser(inputObject);
                JSONObject responseObject = new JSONObject();
                responseObject.put("id", user.getId());
                throw new ResponseException(responseObject.toString());
            }
            if (actionNameString.equals(CREATE_PROJECT)) {
                int id = createProject(inputObject).getId();
                JSONObject responseObject = new JSONObject();
                responseObject.put("id", id);
                throw new ResponseException(responseObject.toString());
            }
            if (actionNameString.equals(CREATE_AUTHORIZATION)) {
                // Looks the type up by its name, as in the sample's "ReadWrite". The result is
                // null when no type has that name, and the check below turns that into the
                // typeNotFound message.
                UserProjectAuthorizationType type = UserProjectAuthorizationType.getByName(inputObject
                        .getString("authorizationType"));
                if (type == null) {
                    throw new Exception(PropertiesLoaderProvider.getMessages().getString(
                            "remoteconnection.meta.typeNotFound.error"));
                }
                createAuthorization(inputObject.getString("authorizationProjectName"), inputObject
                        .getString("authorizationUserLogin"), type);
                throw new ResponseException("added");
            }
            if (actionNameString.equals(DELETE_USER)) {
                deleteUser(inputObject.getString("userLogin"));
                throw new ResponseException("deleted");
            }
            if (actionNameString.equals(DELETE_PROJECT)) {
                deleteProject(inputObject.getString("projectName"));
                throw new ResponseException("deleted");
            }
            if (actionNameString.equals(USER_EXIST)) {
                // An unknown login is answered with the text false rather than an error, and any
                // found user with true.
                User user = UserHelper.getInstance().findByLogin(inputObject.getString("userLogin"));
                if (user == null) {
                    throw new ResponseException(Boolean.FALSE.toString());
                }
                throw new ResponseException(Boolean.TRUE.toString());
            }
            if (actionNameString.equals(GET_ONETIME_USER)) {
                // The one-time login and password are returned in plain JSON fields named login
                // and password.
                OTPManager.FakeUser fakeUser = OTPManager.getInstance().createOneTimeUser();
                JSONObject responseObject = new JSONObject();
                responseObject.put("login", fakeUser.login);
                responseObject.put("password", fakeUser.password);
                throw new ResponseException(responseObject.toString());
            }
            if (actionNameString.equals(GET_COMMANDLINE_INFO)) {
                CommandLineBean commandLineConf = CommandLineFactory.getCommandLineConf();
                JSONObject responseObject = new JSONObject();
                responseObject.put("host", commandLineConf.getHostname());
                responseObject.put("port", commandLineConf.getPort());
                responseObject.put("archivePath", commandLineConf.getArchivePath());
                throw new ResponseException(responseObject.toString());
            }
            if (actionNameString.equals(CREATE_BRANCH)) {
                // The transaction covers only the project lookup and the branch creation. It is
                // committed on success; on any failure it is rolled back and the original
                // exception is rethrown to the generic handler.
                HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
                ITransactionHolder transactionHolder = persistenceAdapter.createTransaction();
                try {
                    Project project = ProjectHelper.getInstance().findByName(transactionHolder,
                            inputObject.getString("projectName"));
                    int projectId = project.getId();
                    String source = inputObject.getString("source");
                    String target = inputObject.getString("target");
                    BranchManagment.createBranch(projectId, source, target);
                    transactionHolder.commitAndClose();
                } catch (Exception e) {
                    transactionHolder.rollbackAndClose();
                    throw e;
                }

                throw new ResponseException("branch created");
            }
            // Only an ItemNotFoundException maps to false. Any other BusinessException from the
            // lookup still answers true, as does a lookup that succeeds.
            if (actionNameString.equals(PROJECT_EXIST)) {
                try {
                    ProjectHelper.getInstance().findByName(inputObject.getString("projectName"));
                } catch (BusinessException ex) {
                    if (ex instanceof ItemNotFoundException) {
                        throw new ResponseException(Boolean.FALSE.toString());
                    }
                    throw new ResponseException(Boolean.TRUE.toString());
                }
                throw new ResponseException(Boolean.TRUE.toString());
            }

            if (actionNameString.equals(ACTION_SANDBOX_IS_ENABLED)) {
                // Replies with the configured setting as the text true or false.
                throw new ResponseException(enableSandboxProjectAllowed() + "");
            }

            if (actionNameString.equals(ACTION_CREATE_SANDBOX)) {
                // Checked first, so that no user or project is created when the setting is off.
                if (!enableSandboxProjectAllowed()) {
                    throw new Exception("Sandbox project creation is not enabled");
                }
                // Removing userRole forces createUser into its default branch, so the sandbox user
                // always gets the designer role whatever roles the caller sent.
                inputObject.remove("userRole");
                User user = null;
                Project project = null;
                try {
                    user = createUser(inputObject);
                    // The new user becomes the project author. addTechNameAtURL makes
                    // createProject append the technical label to the SVN location, and
                    // forceSvnFolderCreation makes it migrate the project folder after saving.
                    inputObject.put("projectAuthorLogin", user.getLogin());
                    inputObject.put("addTechNameAtURL", true);
                    inputObject.put("forceSvnFolderCreation", true);
                    project = createProject(inputObject);
                    createAuthorization(inputObject.getString("projectName"), inputObject.getString("userLogin"),
                            UserProjectAuthorizationType.READ_WRITE_LITERAL);
                } catch (Exception e) {
                    // createUser and createProject each commit their own transaction, so objects
                    // already created are removed with separate deletes before the failure is
                    // rethrown. user is still null if createUser failed, and project is still null
                    // unless createProject returned.
                    if (null != user) {
                        deleteUser(inputObject.getString("userLogin"));
                    }
                    if (null != project) {
                        deleteProject(inputObject.getString("projectName"));
                    }
                    throw e;
                }
                JSONObject responseObject = new JSONObject();
                // Any failure above has already rethrown, so both are set here and the reply holds
                // the new project's id.
                if (user != null && project != null) {
                    int id = project.getId();
                    responseObject.put("id", id);
                }
                throw new ResponseException(responseObject.toString());
            }
            if (actionNameString.equals(ADD_LOCKS)) {

                // Locks are built and added one at a time. A failure part way through sends the
                // error reply while the locks added before it stay in place.
                JSONArray locks = inputObject.getJSONArray("locks");
                // Every lock records authUser as sent as its owner. This action is exempt from
                // checkUser, so the password is not read.
                String userLogin = inputObject.getString("authUser");
                String projectName = inputObject.getString("projectName");
                String branch = inputObject.getString("branch");
                String appName = inputObject.getString("applicationName");
                for (int i = 0; i < locks.length(); i++) {
                    LockBean lock = createLock(locks.getJSONObject(i), userLogin, projectName, branch, appName);
                    LockManagment.getInstance().addLock(lock);
                }
                throw new ResponseException(Boolean.TRUE.toString());
            }

            if (actionNameString.equals(REMOVE_LOCKS)) {

                JSONArray locks = inputObject.getJSONArray("locks");
                String userLogin = inputObject.getString("authUser");
                String projectName = inputObject.getString("projectName");
                String branch = inputObject.getString("branch");
                String appName = inputObject.getString("applicationName");
                // Unlike ADD_LOCKS, all beans are built first and then removed in a single
                // removeLocks call, so a bad entry stops the request before anything is removed.
                List<LockBean> toRemove = new ArrayList<LockBean>();
                for (int i = 0; i < locks.length(); i++) {
                    LockBean lock = createLock(locks.getJSONObject(i), userLogin, projectName, branch, appName);
                    toRemove.add(lock);
                }
                // The beans carry a fresh lock date and a locker looked up by login, exactly as
                // createLock builds them for adding.
                LockManagment.getInstance().removeLocks(toRemove);
                throw new ResponseException(Boolean.TRUE.toString());
            }

            if (actionNameString.equals(IS_LOCKED)) {
                JSONArray itemIds = inputObject.getJSONArray("itemIds");
                String login = inputObject.getString("authUser");
                String applicationName = inputObject.getString("applicationName");
                // This action reads the project under the key project, while the other lock
                // actions use projectName.
                String project = inputObject.getString("project");
                String branch = inputObject.getString("branch");
                JSONObject responseObject = new JSONObject();
                // The reply maps each item id to the string LockManagment.isLocked returns for it.
                // A repeated id simply overwrites its own entry.
                for (int i = 0; i < itemIds.length(); i++) {
                    String itemId = itemIds.getString(i);
                    String lockedStr = LockManagment.getInstance().isLocked(itemId, login, applicationName, project,
                            branch);
                    responseObject.put(itemId, lockedStr);
                }
                throw new ResponseException(responseObject.toString());
            }

            if (actionNameString.equals(LIST_LOCKS)) {
                String projectName = inputObject.getString("projectName");
                String branch = inputObject.getString("branch");
                // Lists the locks of one project branch. An empty list produces a reply whose
                // locks array is empty.
                List<LockBean> locks = LockManagment.getInstance().listLocks(projectName, branch);
                List<JSONObject> jsonLocks = new ArrayList<JSONObject>();
                for (LockBean lock : locks) {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("itemId", lock.getItemId());
                    jsonObj.put("itemLabel", lock.getItemLabel());
                    jsonObj.put("itemType", lock.getItemType());
                    // A new formatter is made for each lock. The pattern gives year, month, day
                    // and 24-hour time down to the second.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    jsonObj.put("lockDate", sdf.format(lock.getLockDate()));
                    // The reply field named authUser holds the login of the lock's owner, not the
                    // login of the caller.
                    jsonObj.put("authUser", lock.getLocker().getLogin());
                    jsonObj.put("applicationName", lock.getAppName());
                    jsonLocks.add(jsonObj);
                }
                JSONObject responseObject = new JSONObject();
                responseObject.put("projectName", projectName);
                responseObject.put("branch", branch);
                responseObject.put("locks", jsonLocks);
                throw new ResponseException(responseObject.toString());
            }

            if (actionNameString.equals(ADD_SERVER)) {
                JSONObject responseObject = new JSONObject();
                // createServer rejects a name that is already in use before anything is saved.
                responseObject.put("id", createServer(inputObject).getId());
                throw new ResponseException(responseObject.toString());
            }

            if (actionNameString.equals(REMOVE_SERVER)) {
                // Reads the server id as an integer. deleteServer refuses servers that are still
                // in use.
                int serverId = inputObject.getInt("id");
                deleteServer(serverId);
                throw new ResponseException("deleted");
            }

            if (actionNameString.equals(CREATE_TASK)) {
                // The payload is read field by field in saveTask. The reply is a JSON object
                // holding the saved task's id.
                Integer id = saveTask(inputObject, ConductorService.ACTION.CREATE).getId();
                JSONObject responseObject = new JSONObject();
                responseObject.put("id", id);
                throw new ResponseException(responseObject.toString());
            }

            if (actionNameString.equals(UPDATE_TASK)) {
                // Uses the same payload as CREATE_TASK, passed on with the UPDATE action.
                Integer id = saveTask(inputObject, ConductorService.ACTION.UPDATE).getId();
                JSONObject responseObject = new JSONObject();
                responseObject.put("id", id);
                throw new ResponseException(responseObject.toString());
            }

            if (actionNameString.equals(RUN_TASK)) {
                String login = inputObject.getString("authUser");
                int taskId = inputObject.getInt("taskId");
                String runMode = inputObject.getString("mode");
                Map<String, String> context = new HashMap<String, String>();
                // Context is optional. Every value is read with getString, so each entry reaches
                // the run as text keyed by its parameter name.
                if (inputObject.has("context")) {
                    JSONObject contextOjb = inputObject.getJSONObject("context");
                    Iterator<String> it = contextOjb.keys();
                    while (it.hasNext()) {
                        String p = (String) it.next();
                        context.put(p, (String) contextOjb.getString(p));
                    }
                }
                // The task id is validated after parsing but before scheduling, so an unknown id
                // fails with the noTask message and nothing is queued.
                checkTask(taskId);

                try {
                    Map<String, Object> triggeringLaunchParams = new HashMap<String, Object>();
                    triggeringLaunchParams.put("ContextParamsFromTaskHavePriority", Boolean.FALSE);
                    // scheduleTaskForInstantRun returns a request id. waitWhenSynchronousMode
                    // later uses it to find this run's history record, and the label text records
                    // which login started the run.
                    String requestId = ExecutionTaskHandler.getInstance().scheduleTaskForInstantRun(taskId, false, null,
                            context, "Run by user '" + login + "' with studio", triggeringLaunchParams);

                    // Both known modes throw their reply from here. Any other mode value returns
                    // normally, and control then reaches the callback check after the chain.
                    waitWhenSynchronousMode(runMode, requestId, taskId);

                } catch (AlreadyTaskProcessingException e) {
                    // A run rejected as already processing is only logged as a warning. No reply
                    // is thrown, so this request also ends at the callback check after the chain.
                    log.warn("Error while using queryString : " + request.getQueryString() + " " + e.getMessage());

                }

            } else if (actionNameString.equals(PAUSE_TASK)) {
                // checkTask runs first, so a missing task gives the noTask error. A failure while
                // pausing is reported inside a normal reply as a status message instead of through
                // the error reply.
                int taskId = inputObject.getInt("taskId");
                checkTask(taskId);
                JSONObject responseObject = new JSONObject();
                try {
                    // Pauses the task's triggers through the same helper that
                    // REQUEST_PAUSE_TRIGGERS uses.
                    ExecutionTaskServiceHelper.requestPauseTriggers(taskId);
                    responseObject.put("status", "ok");
                } catch (Exception e) {
                    responseObject.put("status", "Error happened when pause task " + taskId);
                }
                throw new ResponseException(responseObject.toString());
            } else if (actionNameString.equals(STOP_TASK)) {
                String login = inputObject.getString("authUser");
                int taskId = inputObject.getInt("taskId");
                checkTask(taskId);
                // The stop command needs the User entity, so the login is looked up again after
                // checkUser has accepted it.
                User user = UserHelper.getInstance().findByLogin(login);
                if (user == null) {
                    throw new Exception(PropertiesLoaderProvider.getMessages().getString(
                            "remoteconnection.meta.userNotFound.error"));
                }
                JSONObject responseObject = new JSONObject();
                try {
                    // The stop command is built and executed at once. Any failure becomes a status
                    // message naming the task id instead of an error reply.
                    ConductorCommand runCommand = new ConductorCommandFactory().createStopCommand(taskId, user);
                    runCommand.execute();
                    responseObject.put("status", "ok");
                } catch (Exception e) {
                    responseObject.put("status", "Error happened when stop task " + taskId);
                }
                throw new ResponseException(responseObject.toString());
            } else if (actionNameString.equals(TAKS_LOG)) {

                int taskId = inputObject.getInt("taskId");
                checkTask(taskId);
                // The log file name is built from the task id; for example, taskId 12 gives
                // task_12_OUT_ERR_ALL_EXEC.log.
                String logFile = "task_" + taskId + "_OUT_ERR_ALL_EXEC.log";

                String url2 = "readFile?file=" + logFile;
                String fileName = logFile;
                String path = null;
                boolean fileExisted = true;
                // Removing every run of non-digits leaves only the id digits, because the rest of
                // the name contains none. For taskId 12 the result is 12, so idQuartzJob equals
                // taskId.
                int idQuartzJob = Integer.valueOf(fileName.replaceAll("[^0-9]+", ""));
                // SchedulerPathBuilder supplies the archive folder for that id, and the file name
                // is joined to it with the platform separator.
                path = SchedulerPathBuilder.buildArchiveFolderPath(idQuartzJob);
                // When the file exists and reads without error, readContentsToConsole throws the
                // reply itself. It returns false only when the file is absent, and true only after
                // it has caught an IOException.
                fileExisted = readContentsToConsole(path + File.separator + fileName);

                if (fileExisted) {
                    // Forwards the same request and response to the readFile path, resolved
                    // relative to this servlet. The return leaves doGet without running any catch
                    // handler, since no reply exception was thrown.
                    RequestDispatcher dispatcher = request.getRequestDispatcher(url2);
                    dispatcher.forward(request, response);
                    return;
                } else {
                    // A missing file is answered through the normal reply path with an explanatory
                    // message, not through the error prefix.
                    throw new ResponseException("The " + fileName + " is not existed, please to check the job had been "
                            + "running");
                }

            } else if (actionNameString.equals(TASK_NAME)) {

                int taskId = inputObject.getInt("taskId");
                checkTask(taskId);
                // checkTask has just confirmed that the id exists, so the label can be read
                // without a null check.
                ExecutionTask task = ExecutionTaskHelper.getInstance().findById(taskId);
                String name = task.getLabel();
                JSONObject responseObject = new JSONObject();
                responseObject.put("task name: ", name);
                throw new ResponseException(responseObject.toString());
            } else if (actionNameString.equals(TASK_ID_BYNAME)) {

                String name = inputObject.getString("label");
                // Looks the task up by label. When none matches, a BusinessException carrying the
                // name is thrown and ends in the error reply.
                ExecutionTask task = ExecutionTaskHelper.getInstance().findByName(name);
                JSONObject responseObject = new JSONObject();
                if (task == null) {
                    throw new BusinessException(PropertiesLoaderProvider.getMessages().getString("executionTask.error.noTask",
                            new Object[] { name }));
                } else {
                    Integer id = task.getId();
                    responseObject.put("task ID: ", id);
                    throw new ResponseException(responseObject.toString());
                }
            } else if (actionNameString.equals(GET_TASK_STATUS)) {
                String login = inputObject.getString("authUser");
                int taskId = inputObject.getInt("taskId");
                checkTask(taskId);
                // The calling user is needed to pick the task list they can see. Only tasks of the
                // JOB application type are included.
                User loginUser = UserHelper.getInstance().findByLogin(login);
                List<ExecutionTaskBean> executionTasksLight = ExecutionTaskViewAdapter.getInstance().getExecutionTasks(
                        loginUser, ApplicationType.JOB);
                ExecutionTaskBean executionTask = null;
                if (executionTasksLight != null) {
                    // The whole list is scanned and the last task with a matching id is kept.
                    // Without a match executionTask stays null.
                    for (ExecutionTaskBean task : executionTasksLight) {
                        if (task.getId() == taskId) {
                            executionTask = task;
                        }
                    }
                }
                JSONObject responseObject = new JSONObject();
                // A task missing from the user's list gives empty strings for both fields rather
                // than an error.
                responseObject.put("status", executionTask == null ? "" : executionTask.getStatus());
                responseObject.put("errorStatus", executionTask == null ? "" : executionTask.getErrorStatus());
                throw new ResponseException(responseObject.toString());
            } else if(actionNameString.equals(LIST_DASHBOARDCONNECTION)){
            	JSONArray array = new JSONArray();
            	// Each connection object is handed to JSONObject's bean constructor and appended,
            	// so the reply is a JSON array in list order.
            	List<DashboardConnection> listProjects=DbConnectionBusiness.listDbConnections();
            	for (DashboardConnection con:listProjects){
            		JSONObject ob=new JSONObject(con);
            		array.put(ob);
            	}
            	throw new ResponseException(array.toString());
            }
            
            else if(actionNameString.equals(GET_ARCHIVAURL)){
            	JSONObject o = new JSONObject();
            	
            	// The repository URL, the fixed repository and group id, and the observer
            	// credentials from properties are added only in this case. Otherwise the reply
            	// stays an empty object.
            	if (SoftwareUpdateBusiness.isTacUpToDate()) {
                    o.put("archivaUrl",
                            PropertiesLoaderProvider.getInstance().getString("softwareupdate.archiva.url"));
                    o.put("repository", "talend-update-user");
                    o.put("group-id", "org.talend");
                    o.put("username", PropertiesLoaderProvider.getInstance().getString("softwareupdate.archiva.observer.username"));
                    o.put("password", PropertiesLoaderProvider.getInstance().getString("softwareupdate.archiva.observer.password"));
            	  }
            	throw new ResponseException(o.toString());
            } else if (actionNameString.equals(GET_DROOLS_KEY)) {
                JSONObject o = new JSONObject();
                // The key is made for the authUser login, which checkUser has already verified.
                String key = DroolsServiceHelper.makeNewKey(inputObject.getString("authUser"));
                o.put("key", key);
                throw new ResponseException(o.toString());
            } else if (actionNameString.equals(GET_TASKS_RELATED_TO_JOBS)) {
                // Loads the tasks related to jobs for the authUser login before their error traces
                // are shortened.
                List<ExecutionTaskBean> list = ExecutionTaskServiceHelper.getTasksRelatedToJobs(inputObject
                        .getString("authUser"));
                for (ExecutionTaskBean executionTaskBean : list) {
                    String error = executionTaskBean.getLastTaskTraceError();
                    // A multi-line error trace is cut to its first line. For example, Failure
                    // followed by a newline and more text becomes just Failure; traces without a
                    // newline are left as they are.
                    if (null != error && error.contains("\n")) {
                        error = error.split("\n")[0];
                        executionTaskBean.setLastTaskTraceError(error);
                    }
                }
                // Utils.buildListJson turns the list into JSON, which is wrapped as the root
                // property and thrown as a JsonPException so the caller's callback receives it.
                String json = Utils.buildListJson(list);
                throw new JsonPException("{root:" + json + "}");
            } else if (actionNameString.equals(REQUEST_GENERATE_TASK)) {
                // The cast only boxes the int that getInt returns. The helper records which login
                // asked for the generation.
                Integer taskId = (Integer) inputObject.getInt("taskId");
                String login = inputObject.getString("authUser");
                ExecutionTaskServiceHelper.requestGenerate(taskId, login);
                throw new JsonPException("{response:\"ok\"}");
            } else if (actionNameString.equals(REQUEST_DEPLOY_TASK)) {
                Integer taskId = (Integer) inputObject.getInt("taskId");
                String login = inputObject.getString("authUser");
                ExecutionTaskServiceHelper.requestDeploy(taskId, login);
                throw new JsonPException("{response:\"ok\"}");
            } else if (actionNameString.equals(REQUEST_RUN_TASK)) {
                Integer taskId = (Integer) inputObject.getInt("taskId");
                String login = inputObject.getString("authUser");
                // requestRun returns a request id, which is echoed as the response value in place
                // of ok.
                String requestId = ExecutionTaskServiceHelper.requestRun(taskId, login);
                throw new JsonPException("{response:\"" + requestId + "\"}");
            } else if (actionNameString.equals(REQUEST_PAUSE_TRIGGERS)) {
                Integer taskId = (Integer) inputObject.getInt("taskId");
                // Pausing and resuming triggers need only the task id. Unlike the other request
                // actions, no login is passed on.
                ExecutionTaskServiceHelper.requestPauseTriggers(taskId);
                throw new JsonPException("{response:\"ok\"}");
            } else if (actionNameString.equals(REQUEST_RESUME_TRIGGERS)) {
                Integer taskId = (Integer) inputObject.getInt("taskId");
                ExecutionTaskServiceHelper.requestResumeTriggers(taskId);
                throw new JsonPException("{response:\"ok\"}");
            } else if (actionNameString.equals(REQUEST_STOP_TASK)) {
                Integer taskId = (Integer) inputObject.getInt("taskId");
                String login = inputObject.getString("authUser");
                ExecutionTaskServiceHelper.requestStop(taskId, login);
                throw new JsonPException("{response:\"ok\"}");
            }
            // Reached when no branch threw a reply: an unknown action, a RUN_TASK whose mode was
            // neither known value, or a run rejected as already processing. Without a callback
            // parameter this becomes the unknowAction error. With one, the request ends with
            // nothing written.
            if (null == request.getParameterValues("callback")) {
                throw new Exception(PropertiesLoaderProvider.getMessages().getString("remoteconnection.meta.unknowAction"));
            }

        } catch (ResponseException e) {
            // A plain reply is the message catalog's response prefix followed directly by the
            // body, with no separator between them.
            response.getWriter().write(PropertiesLoaderProvider.getMessages().getString("remoteconnection.meta.response"));
            response.getWriter().write(e.getMessage());
        } catch (JsonPException e) {
            // The callback name comes from an ordinary request parameter, not from the decoded
            // JSON, so it sits beside the encoded query string.
            String callback = request.getParameter("callback");
            if (callback != null) {
                // keep only characters valid in a JavaScript function name
                callback = callback.replaceAll("[^\\w.$]", "");
            }
            // The output is the callback name, the payload in parentheses and a newline. For
            // example, callback cb and body response ok give cb({response:"ok"}). The flush sends
            // it at once.
            response.getWriter().println(callback + "(" + e.getMessage() + ")");
            response.getWriter().flush();
        } catch (Exception e) {
            // Every other failure, including JSON parsing, license and authentication errors, is
            // logged with its stack trace and answered with the catalog's error prefix.
            log.error("Error while handling the request", e);
            response.getWriter().write(PropertiesLoaderProvider.getMessages().getString("remoteconnection.meta.error"));
            // Exceptions without a message fall back to their class name. For example, a
            // NullPointerException with no message produces java.lang.NullPointerException occurs.
            if (e.getMessage() != null) {
                response.getWriter().write(e.getMessage());
            } else {
                response.getWriter().write(e.getClass().getCanonicalName() + " occurs");
            }
        }

    }

    /**
     * Reads every task field from the request and passes them in one call to
     * ConductorService.saveExecutionTask, together with the user found by authUser. Creating and
     * updating both go through here, with the action argument choosing between them.
     */
    protected ExecutionTaskBean saveTask(JSONObject inputObject, ConductorService.ACTION action) throws JSONException,
            Exception {
        String login = inputObject.getString("authUser");
        // The owning user is looked up by login. checkUser has already confirmed that this login
        // exists.
        User user = UserHelper.getInstance().findByLogin(login);
        String taskName = inputObject.getString("taskName");
        // active, applyContextToChildren, regenerateJobOnChange and both statistics flags are read
        // with getBoolean, while the remaining fields are read as strings.
        boolean active = inputObject.getBoolean("active");
        boolean applyContextToChildren = inputObject.getBoolean("applyContextToChildren");
        String description = inputObject.getString("description");
        String projectName = inputObject.getString("projectName");
        String branch = inputObject.getString("branch");
        String jobName = inputObject.getString("jobName");
        String contextName = inputObject.getString("contextName");
        String jobVersion = inputObject.getString("jobVersion");
        boolean regenerateJobOnChange = inputObject.getBoolean("regenerateJobOnChange");
        String executionServerName = inputObject.getString("executionServerName");
        String onUnknownStateJob = inputObject.getString("onUnknownStateJob");
        boolean addStatisticsCodeEnabled = inputObject.getBoolean("addStatisticsCodeEnabled");
        boolean execStatisticsEnabled = inputObject.getBoolean("execStatisticsEnabled");

        // The server is referenced by executionServerName and the job by project, branch, job name
        // and version. ConductorService resolves these names itself.
        ExecutionTaskBean savedExecutionTask = new ConductorService().saveExecutionTask(user, action, taskName, active,
                applyContextToChildren, description, projectName, branch, jobName, contextName, jobVersion,
                regenerateJobOnChange, executionServerName, onUnknownStateJob, addStatisticsCodeEnabled,
                execStatisticsEnabled);
        return savedExecutionTask;
    }

    /**
     * For "synchronous" it blocks until the run recorded under requestId stops running, then
     * throws the task's status as the reply. For "asynchronous" it throws true at once. Any other
     * mode returns without throwing.
     */
    private void waitWhenSynchronousMode(String runMode, String requestId, int taskId) throws JSONException,
            InterruptedException {
        if ("synchronous".equals(runMode)) {
            JSONObject responseObject = new JSONObject();
            TaskExecutionHistory execution = null;
            // Each pass sleeps before it looks, so the first check comes 100 ms after scheduling.
            // A run that ends after about one second takes around ten lookups.
            do {
                Thread.sleep(100);
                execution = TaskExecutionHistoryHelper.getInstance().findByRequestId(requestId);
            } while (execution == null || execution.getBasicStatus() == null
                    || execution.getBasicStatus().equals("RUNNING"));
            // The reported status is read from the task itself, not from the history record that
            // ended the wait.
            ExecutionTask executionTask = ExecutionTaskHelper.getInstance().findById(taskId);
            responseObject.put("status", executionTask.getStatus());
            responseObject.put("errorStatus", executionTask.getErrorStatus());
            throw new ResponseException(responseObject.toString());
        }
        // Reached only when the mode is not synchronous, since the synchronous branch always
        // throws.
        if ("asynchronous".equals(runMode)) {
            throw new ResponseException(Boolean.TRUE.toString());
        }
    }

    /**
     * Builds one lock bean from an element of the locks array plus the shared project, branch,
     * owner login and application name. Any failure is logged and rethrown unchanged to the
     * caller.
     */
    private LockBean createLock(JSONObject inputObject, String userLogin, String projectName, String branch, String appName)
            throws Exception {
        LockBean lock = new LockBean();

        try {
            lock.setProject(projectName);
            lock.setBranch(branch);
            lock.setItemLabel(inputObject.getString("itemLabel"));
            lock.setItemType(inputObject.getString("itemType"));
            lock.setItemId(inputObject.getString("itemId"));
            // Every lock gets the current server time as its lock date, whatever the client sends.
            lock.setLockDate(new Date());
            // The owner is found by login and converted with UserMapping.hib2Gwt into the bean
            // type that the lock stores.
            AdminUserBean user = UserMapping.getInstance().hib2Gwt(UserHelper.getInstance().findByLogin(userLogin));
            lock.setLocker(user);
            lock.setAppName(appName);
            return lock;
        } catch (Exception e) {
            log.error("create lock error", e);
            throw e;
        }
    }

    /**
     * Sometimes, we don't need the authentication stage, in some particular forms. So we must discard it in this case
     * for exceptional forms, or when actionName is "createSandboxProject".
     */
    private boolean doesRequireAuthentication(String action) {
        // for "createSandboxProject"
        return !action.equals(ACTION_CREATE_SANDBOX) && !action.equals(ACTION_SANDBOX_IS_ENABLED)
            // for exceptional forms
            && !action.equals(ADD_LOCKS) && !action.equals(IS_LOCKED) && !action.equals(REMOVE_LOCKS) && !action.equals(LIST_LOCKS)
            && !action.equals(LIST_DASHBOARDCONNECTION);
    }

    /**
     * Builds and saves a user, with its role references, in one transaction and returns it after
     * the commit. Failures roll the transaction back; a duplicate login is reported with the
     * catalog's uniqueLogin message.
     */
    private User createUser(JSONObject inputObject) throws Exception {
        HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
        ITransactionHolder transactionHolder = persistenceAdapter.createTransaction();
        try {
            User user = AdminFactory.eINSTANCE.createUser();
            String userSvnPassword = "";
            String userSvnLogin;
            // When userSvnLogin is present, userSvnPassword must be present as well. Otherwise
            // both come from the svn.serveruser and svn.serverpassword properties.
            if (inputObject.has("userSvnLogin")) {
                userSvnLogin = inputObject.getString("userSvnLogin");
                userSvnPassword = inputObject.getString("userSvnPassword");
            } else {
                userSvnLogin = PropertiesLoaderProvider.getInstance().getString("svn.serveruser");
                userSvnPassword = PropertiesLoaderProvider.getInstance().getString("svn.serverpassword");
            }

            UserAuthenticationInfo userAuthenticationInfo = new UserAuthenticationInfo(userSvnLogin, userSvnPassword);
            user.setAuthenticationInfo(userAuthenticationInfo.toAuthenticationInfo());
            user.setCreationDate(new Date());
            user.setLogin(inputObject.getString("userLogin"));
            user.setFirstName(inputObject.getString("userFirstName"));
            user.setLastName(inputObject.getString("userLastName"));
            // The stored password is the raw string's bytes in the platform default charset. The
            // plain text is also passed separately to saveOrUpdateUser.
            user.setPassword(inputObject.getString("userPassword").getBytes());

            List<UserRoleReference> urrList = new ArrayList<UserRoleReference>();
            // A supplied userRole array decides the roles on its own. An empty array therefore
            // adds no references at all.
            if (inputObject.has("userRole")) {
                JSONArray roles = inputObject.getJSONArray("userRole");
                // Each named role is looked up within the same transaction and linked to the new
                // user through its own reference object.
                if (roles.length() != 0) {
                    for (int i = 0; i < roles.length(); i++) {
                        UserRole role = UserRoleHelper.getInstance().findByName(roles.getString(i),
                                transactionHolder);
                        UserRoleReference ur = AdminFactory.eINSTANCE.createUserRoleReference();
                        ur.setUser(user);
                        ur.setRole(role);
                        urrList.add(ur);
                    }
                }
            } else {
                // Without a userRole key the user gets exactly one reference, to the designer
                // role.
                UserRole role = UserRoleHelper.getInstance().findByName(RoleProvider.Roles.DESIGNER_ROLE.getRole(),
                        transactionHolder);
                UserRoleReference ur = AdminFactory.eINSTANCE.createUserRoleReference();
                ur.setUser(user);
                ur.setRole(role);
                urrList.add(ur);
            }

            // Each role reference becomes a RoleBean labelled with the role name and carrying the
            // rights RoleProvider defines for that name. RoleBeanUtil.toRoleBean then turns the
            // array into the single bean that saveOrUpdateUser receives.
            RoleBean[] gBeans = null;
            if (urrList != null) {
                gBeans = new RoleBean[urrList.size()];
                for (int i = 0; i < urrList.size(); i++) {
                    UserRole r = urrList.get(i).getRole();
                    RoleBean rb = RoleProvider.getRole(r.getName());
                    RoleBean ub = new RoleBean();
                    ub.setLabel(r.getName());
                    ub.setRights(rb.getRights());
                    gBeans[i] = ub;
                }
            }
            RoleBean roleBean = RoleBeanUtil.toRoleBean(gBeans);

            // The user type is taken from the license branding type, the same way createProject
            // sets the project type.
            user.setType(LicenseUtil.getInstance().getLicenseBrandingType());
            // The user is saved through UserHandler and merged into the transaction's session
            // before the commit.
            UserHandler.saveOrUpdateUser(user, roleBean, transactionHolder, inputObject.getString("userPassword"));
            transactionHolder.getSession().merge(user);
            transactionHolder.commitAndClose();
            return user;
        } catch (BusinessException be) {
            transactionHolder.rollbackAndClose();
            if ("user.error.uniqueLogin".equals(be.getKey())) {
                throw new Exception(PropertiesLoaderProvider.getMessages().getString("user.error.uniqueLogin"));
            }
            throw new Exception(be);
        } catch (Exception e) {
            transactionHolder.rollbackAndClose();
            throw e;
        }
    }

    /**
     * Links a user to a project with the given access type in one transaction. The project and the
     * user are both looked up inside that transaction, and either one missing aborts before
     * anything is saved.
     */
    private void createAuthorization(String projectName, String userLogin, UserProjectAuthorizationType type) throws Exception {
        HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
        ITransactionHolder transactionHolder = persistenceAdapter.createTransaction();
        try {
            Project project = ProjectHelper.getInstance().findByName(transactionHolder, projectName);
            if (project == null) {
                throw new Exception(PropertiesLoaderProvider.getMessages().getString(
                        "remoteconnection.meta.projectNotFound.error"));
            }
            User user = UserHelper.getInstance().findByLogin(userLogin, transactionHolder);
            if (user == null) {
                throw new Exception(PropertiesLoaderProvider.getMessages().getString(
                        "remoteconnection.meta.userNotFound.error"));
            }

            // The authorization object is given the project, the user and the type before the
            // project is saved.
            UserProjectAuthorization authorization = AdminFactory.eINSTANCE.createUserProjectAuthorization();
            authorization.setProject(project);
            authorization.setUser(user);
            authorization.setType(type);

            // The project is saved rather than the authorization object. The commit follows
            // immediately, and any failure rolls back.
            persistenceAdapter.saveOrUpdate(project, transactionHolder);
            transactionHolder.commitAndClose();
        } catch (Exception e) {
            transactionHolder.rollbackAndClose();
            throw e;
        }
    }

    /**
     * Authenticates a caller and requires administrator rights. The checks run in order: unknown
     * login, wrong password, deleted user, missing administrator role. Each message starts with
     * the authProblem text followed by the reason.
     */
    protected static void checkUser(String authUserString, String authPassString) throws Exception {
        User user = UserHelper.getInstance().findByLogin(authUserString);
        if (user == null) {
            throw new Exception(PropertiesLoaderProvider.getMessages().getString("remoteconnection.meta.authProblem") + " "
                    + "Unknown user");
        }
        // The supplied password is encrypted with PasswordHelper and compared with the stored
        // bytes by verifyPassword.
        byte[] authPass = PasswordHelper.encryptPasswd(authPassString);
        if (!PasswordHelper.verifyPassword(user.getPassword(), authPass)) {
            throw new Exception(PropertiesLoaderProvider.getMessages().getString("remoteconnection.meta.authProblem") + " "
                    + "Invalid password");
        }
        // The deleted flag is checked only after the password matches, so a deleted user who gives
        // a wrong password sees the invalid-password message.
        if (user.isDeleted()) {
            throw new Exception(PropertiesLoaderProvider.getMessages().getString("remoteconnection.meta.authProblem") + " "
                    + "Inactive user");
        }

        // security issue: only an admin can do some special actions
        UserWrapper uw = new UserWrapper(user);
        // Passes when the group role label contains Administrator or when isAdmin is true; either
        // one is enough.
        if (uw.getGroupRoleBeanByUser().getLabel().indexOf("Administrator") == -1 && !uw.isAdmin()) {
            throw new Exception(PropertiesLoaderProvider.getMessages().getString("remoteconnection.meta.authProblem.notAdmin"));
        }
    }

    /**
     * Throws a BusinessException with the noTask message, carrying the id, when no task has that
     * id. The task actions call it before acting, so they fail early with that message.
     */
    private void checkTask(int taskId) throws BusinessException {

        ExecutionTask task = ExecutionTaskHelper.getInstance().findById(taskId);
        if (task == null) {
            throw new BusinessException(PropertiesLoaderProvider.getMessages().getString("executionTask.error.noTask",
                    new Object[] { taskId }));
        }
    }

    /**
     * Deletes a project and all of its user authorizations in one transaction, failing with
     * projectNotFound when no project has the name.
     */
    private void deleteProject(String projectName) throws Exception {
        HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
        ITransactionHolder transactionHolder = persistenceAdapter.createTransaction();
        try {
            Project project = ProjectHelper.getInstance().findByName(transactionHolder, projectName);
            if (project == null) {
                throw new Exception(PropertiesLoaderProvider.getMessages().getString(
                        "remoteconnection.meta.projectNotFound.error"));
            }

            // Each authorization is deleted before the project it points to. All the deletes are
            // committed together or rolled back together.
            for (Iterator iterator = project.getUserAuthorization().iterator(); iterator.hasNext();) {
                UserProjectAuthorization authorization = (UserProjectAuthorization) iterator.next();
                persistenceAdapter.delete(authorization, transactionHolder);
            }

            persistenceAdapter.delete(project, transactionHolder);
            transactionHolder.commitAndClose();
        } catch (Exception e) {
            transactionHolder.rollbackAndClose();
            throw e;
        }
    }

    /**
     * Deletes a user in one transaction: first the role references, then the project
     * authorizations, then the user. An unknown login fails with userNotFound before anything is
     * deleted.
     */
    private void deleteUser(String userLogin) throws Exception {
        HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
        ITransactionHolder transactionHolder = persistenceAdapter.createTransaction();
        try {
            User user = UserHelper.getInstance().findByLogin(userLogin, transactionHolder);
            if (user == null) {
                throw new Exception(PropertiesLoaderProvider.getMessages().getString(
                        "remoteconnection.meta.userNotFound.error"));
            }
            // Role references are removed through UserRoleReferenceHelper, in the same transaction
            // as the authorization and user deletes that follow.
            UserRoleReferenceHelper.getInstance().deleteRolesByUser(user, transactionHolder);
            for (Iterator iterator = user.getProjectAuthorization().iterator(); iterator.hasNext();) {
                UserProjectAuthorization authorization = (UserProjectAuthorization) iterator.next();
                persistenceAdapter.delete(authorization, transactionHolder);
            }
            persistenceAdapter.delete(user, transactionHolder);
            transactionHolder.commitAndClose();
        } catch (Exception e) {
            transactionHolder.rollbackAndClose();
            throw e;
        }
    }

    /**
     * Deletes an execution server by id after checking it is not in use, and reports a missing
     * server with a message that includes the id.
     */
    private void deleteServer(int id) throws Exception {
        try {
            ExecutionServer server = ExecutionServerHelper.getInstance().findById(id);
            if (null == server) {
                throw new Exception(PropertiesLoaderProvider.getMessages().getString(
                        "remoteconnection.meta.serverNotFound.error", new Object[] { id }));
            }
            // Refused while any task uses the server, or while at least one virtual server uses
            // only this execution server.
            if (ExecutionServerChecker.checkServerIsUsedByTask(server.getId())
                    || ExecutionServerChecker.listVirtualServersUsingOnlyThisExecutionServer(server.getId()).size() > 0) {
                throw new Exception(PropertiesLoaderProvider.getMessages().getString("executionServer.delete.locked"));
            }
            // Removes the server from tasks, virtual servers and triggers before deleting it, so
            // none of them keep a reference to it.
            JobServerViewAdapter.removeSelectedServerInAllTasks(server);
            JobServerViewAdapter.removeSelectedServerInAllVirtualServers(server);
            JobServerViewAdapter.removeSelectedServerInAllTriggers(server);
            ExecutionServerHandler.getInstance().delete(server);

        } catch (Exception e) {
            throw e;
        }
    }

    private void log(String queryString, Exception exception) {
        log.error("Error while using queryString : " + queryString, exception);
    }

    // Auxiliary classes for responses sending
    private static class ResponseException extends RuntimeException {

        /**
         * The message is the reply body that doGet writes after the response prefix. The class is
         * unchecked, so helpers such as waitWhenSynchronousMode and readContentsToConsole can
         * throw it without declaring it.
         */
        public ResponseException(String message) {
            super(message);
        }
    }

    /**
     * Carries a JSONP payload, which doGet wraps in a call to the callback function. Being
     * unchecked, it passes through any method on its way to doGet.
     */
    private static class JsonPException extends RuntimeException {

        public JsonPException(String message) {
            super(message);
        }
    }

    private static class ErrorException extends RuntimeException {

        public ErrorException(String message) {
            super(message);
        }
    }

    /**
     * Reads the enableSandboxProject setting as a boolean. Both sandbox actions rely on it, one to
     * report it and one to refuse creation.
     */
    protected static boolean enableSandboxProjectAllowed() {
        return PropertiesLoaderProvider.getInstance().getAsBoolean("remoteconnection.metaservlet.enableSandboxProject");
    }

    /**
     * Builds and saves a remote project in one transaction, using either database or SVN storage.
     * After the transaction it can migrate the project's SVN folder. Any failure inside the
     * transaction rolls it back and is rethrown.
     */
    public Project createProject(JSONObject inputObject) throws Exception {
        HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
        ITransactionHolder transactionHolder = persistenceAdapter.createTransaction();
        Project project = null;
        try {
            // The author must already exist. For sandbox creation it is the user that doGet has
            // just created.
            User author = UserHelper.getInstance().findByLogin(inputObject.getString("projectAuthorLogin"),
                    transactionHolder);
            if (author == null) {
                throw new Exception(PropertiesLoaderProvider.getMessages().getString(
                        "remoteconnection.meta.authorNotFound.error"));
            }

            // projectName and projectLanguage are required, while projectDescription is optional.
            project = AdminFactory.eINSTANCE.createProject();

            project.setCreationDate(new Date());
            project.setLabel(inputObject.getString("projectName"));
            project.setAuthor(author);
            // The project type comes from the license branding type, as for users.
            project.setType(LicenseUtil.getInstance().getLicenseBrandingType());
            if (inputObject.has("projectDescription")) {
                project.setDescription(inputObject.getString("projectDescription"));
            }

            project.setLanguage(inputObject.getString("projectLanguage"));

            project.setLocal(false);

            // The technical label is derived from the display label, and it is what
            // addTechNameAtURL appends to the SVN location.
            project.setTechnicalLabel(org.talend.core.model.general.Project.createTechnicalName(project.getLabel()));

            ProjectUrl projectUrl;

            // The dbProject flag chooses database storage, using the credentials and URL from
            // PropertiesDatabaseConfiguration. The SVN settings below are then ignored.
            if (inputObject.has("dbProject") && inputObject.getBoolean("dbProject")) {
                projectUrl = new ProjectUrl(ProjectUrl.ProjectStorage.TENEO,
                        PropertiesDatabaseConfiguration.getInstance().getUsername(),
                        PropertiesDatabaseConfiguration.getInstance().getPassword(),
                        PropertiesDatabaseConfiguration.getInstance().getDatabaseUrl(), ProjectUrl.Settings.DEFAULT_SETTINGS);
            } else {
                String projectUrlAsString;
                // An explicit projectSvnLocation takes precedence over the svn.serverlocationurl
                // property.
                if (inputObject.has("projectSvnLocation")) {
                    projectUrlAsString = inputObject.getString("projectSvnLocation");
                } else {
                    projectUrlAsString = PropertiesLoaderProvider.getInstance().getString("svn.serverlocationurl");
                }
                // With addTechNameAtURL set, a base location B and technical label T give B/T.
                if (inputObject.has("addTechNameAtURL") && inputObject.getBoolean("addTechNameAtURL")) {
                    projectUrlAsString += "/" + project.getTechnicalLabel();
                }
                projectUrl = new ProjectUrl(ProjectUrl.ProjectStorage.SVN, PropertiesLoaderProvider.getInstance().getString("svn.serveruser"),
                        PropertiesLoaderProvider.getInstance().getString("svn.serverpassword"), projectUrlAsString,
                        ProjectUrl.Settings.DEFAULT_SETTINGS);
            }
            // The SVN branch always uses the server user and password from properties, never the
            // caller's SVN login.
            project.setUrl(projectUrl.toString());

            try {
                // An invalid URL is reported with the location in the catalog message. Other
                // business errors are wrapped with their cause.
                ProjectHandler.getInstance().save(author, project, transactionHolder);
            } catch (BusinessException be) {
                if ("project.error.notAValidUrl".equals(be.getKey())) {
                    throw new Exception(PropertiesLoaderProvider.getMessages().getString("project.error.notAValidUrl",
                            new Object[] { projectUrl.getLocation() }));
                }
                throw new Exception(be);
            }
            // The holder is closed on success, and rollbackAndClose runs only when an earlier step
            // threw.
            transactionHolder.close();
        } catch (Exception e) {
            transactionHolder.rollbackAndClose();
            throw e;
        }
        try {
            // Migration runs only when forceSvnFolderCreation is true and BranchManagment reports
            // that the project is not yet initialized. It uses the id the project has after
            // saving.
            if (inputObject.has("forceSvnFolderCreation") && inputObject.getBoolean("forceSvnFolderCreation")
                    && !BranchManagment.isInitialized(project.getId())) {
                BranchManagment.migrateProject(project.getId());
            }
        } catch (Exception e) {
            throw e;
        }
        return project;
    }

    /**
     * Creates an active execution server from the request and saves it through
     * ExecutionServerHandler. A name that is already taken is rejected before anything is built.
     */
    public ExecutionServer createServer(JSONObject inputObject) throws Exception {
        ExecutionServer jobServer = ExecutionServerHelper.getInstance().findByName(inputObject.getString("name"));
        if (jobServer != null) {
            throw new Exception(PropertiesLoaderProvider.getMessages().getString("executionServer.error.uniqueLabel"));
        }

        jobServer = ConductorFactory.eINSTANCE.createExecutionServer();
        jobServer.setLabel(inputObject.getString("name"));
        if (inputObject.has("description")) {
            jobServer.setDescription(inputObject.getString("description"));
        }
        // Credentials are stored only when both username and password are given. With just one of
        // them, neither is set.
        if (inputObject.has("username") && inputObject.has("password")) {
            jobServer.setUsername(inputObject.getString("username"));
            jobServer.setPassword(inputObject.getString("password"));
        }
        jobServer.setHost(inputObject.getString("host"));
        // The command, file and monitoring ports are all required integers.
        jobServer.setPort(inputObject.getInt("commandPort"));
        jobServer.setFileTransfertPort(inputObject.getInt("filePort"));
        jobServer.setMonitoringPort(inputObject.getInt("monitoringPort"));
        // Every server created through this method starts out active.
        jobServer.setActive(true);
        ExecutionServerHandler.getInstance().saveOrUpdate(jobServer);

        return jobServer;
    }

    /**
     * Returns false when the file is missing. Otherwise it reads the whole file and throws it as
     * the reply, and it returns true only after catching an IOException. The reader is closed in
     * every case.
     */
    private boolean readContentsToConsole(String filePath) throws JSONException {
        File file = new File(filePath);
        BufferedReader in = null;
        // Checked before opening, so a missing file returns false without creating a reader.
        if (!file.exists()) {
            return false;
        }
        try {
            in = new BufferedReader(new FileReader(file));

            String contents = "";
            JSONObject responseObject = new JSONObject();
            StringBuffer sb = new StringBuffer();
            // Each line is followed by one space, so lines a and b become "a b ", trailing space
            // included.
            while ((contents = in.readLine()) != null) {
                sb.append(contents).append(" ");
            }
            responseObject.put("Task Log's contents: ", sb.toString());
            // Thrown inside the try. The IOException catch does not take it, and the finally block
            // closes the reader before it reaches doGet.
            throw new ResponseException(responseObject.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after an IOException was caught while reading, which leads doGet to forward
        // the request to readFile.
        return true;
    }
}
