/*
 * Exercises server-side entry points for remote clients on a fresh temporary datastore, with one
 * shared user who has the Designer role. MetaServlet actions are reached by reflection and run on
 * a new servlet instance. Client-facing calls answer by throwing a ResponseException whose message
 * carries the answer, which studioAnswer catches and returns. Other tests cover authorizations
 * that go with their user or project, project listing and login, an install file that adds a job
 * server, the users-cache page, a refused second session, the address handed to the command line,
 * and session ending in the connection strategy. Tests share the temporary folder, the database
 * and the users cache.
 */
package org.talend.gwtadministrator.server.remoteconnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talend.administrator.commandline.CommandLineBean;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.common.util.license.userscache.UsersCacheFactory;
import org.talend.administrator.remoterepositorymgt.business.ProjectHandler;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserProjectAuthorizationHelper;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserRoleHelper;
import org.talend.administrator.scheduler.persistence.helper.ExecutionServerHelper;
import org.talend.commandline.client.command.CommandGroupCommand;
import org.talend.commons.exception.BusinessException;
import org.talend.gwtadministrator.server.Fakes;
import org.talend.gwtadministrator.server.remoteconnection.strategy.DroolsConnectionStrategy;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.Project;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.admin.UserProjectAuthorization;
import org.talend.model.tac.admin.UserProjectAuthorizationType;
import org.talend.model.tac.admin.UserRoleReference;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.repository.remoteprovider.ProjectUrl;
import org.talend.repository.remoteprovider.ServletUtil;
import org.talend.teneo.model.TemporaryDatastore;

/**
 * The MetaServlet's and the Studio's calls as they are made past the licence check, the install file, the users
 * cache page and the application's address at start, on a fresh database.
 */
public class RemoteConnectionTest {

    /**
     * Static as a class rule, so one folder serves every test and holds the repository paths of
     * all projects they create.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Saved once in setup and used by several tests as a project author and authorized user.
     */
    private static User designer;

    /**
     * The Designer role is looked up by name in the fresh database and linked to the user through
     * a saved role reference.
     */
    @BeforeClass
    public static void freshDatabaseWithADesigner() throws Exception {
        TemporaryDatastore.create();
        designer = AdminFactory.eINSTANCE.createUser();
        designer.setLogin("designer@company.com");
        PersistenceUtil.getPersistenceAdapter().save(designer);
        UserRoleReference role = AdminFactory.eINSTANCE.createUserRoleReference();
        role.setUser(designer);
        role.setRole(UserRoleHelper.getInstance().findByName("Designer", null));
        PersistenceUtil.getPersistenceAdapter().save(role);
    }

    /**
     * Saves a project with the given label, authored by the shared user, whose SVN URL points at a
     * folder under the temporary root that is never created.
     */
    private static Project project(String label) throws Exception {
        Project project = AdminFactory.eINSTANCE.createProject();
        project.setLabel(label);
        project.setAuthor(designer);
        // a repository that does not exist: a deleted project goes from the database only
        project.setUrl(new ProjectUrl(ProjectUrl.ProjectStorage.SVN, "", "", new File(tmp.getRoot(), label).toURI()
                .toString(), ProjectUrl.Settings.DEFAULT_SETTINGS).toUrl());
        PersistenceUtil.getPersistenceAdapter().save(project);
        return project;
    }

    /**
     * A Runnable-like hook that may throw checked exceptions, so lambdas can wrap client calls
     * that declare them.
     */
    private interface StudioCall {
        void run() throws Exception;
    }

    /** The answer the Studio gets: the XMI of the objects. */
    private static String studioAnswer(StudioCall call) throws Exception {
        // A call answers by throwing ResponseException; returning normally means it gave no
        // answer, and the test fails.
        try {
            call.run();
        } catch (ConnectionUtil.ResponseException e) {
            return e.getMessage();
        }
        fail("no answer");
        // Never reached, since fail throws; it only satisfies the return type.
        return null;
    }

    /**
     * Invokes, on a new MetaServlet, every declared method with the action's name and as many
     * parameters as args; setAccessible allows private ones, and a throwing action surfaces as an
     * InvocationTargetException.
     */
    private static void metaServlet(String action, Object... args) throws Exception {
        for (Method method : MetaServlet.class.getDeclaredMethods()) {
            if (method.getName().equals(action) && method.getParameterTypes().length == args.length) {
                method.setAccessible(true);
                method.invoke(new MetaServlet(), args);
            }
        }
    }

    /**
     * The cast on null selects the overload that takes a transaction holder.
     */
    private static List<UserProjectAuthorization> authorizations(Project project) {
        return UserProjectAuthorizationHelper.getInstance().listUserProjectAuthorizations(project,
                (ITransactionHolder) null);
    }

    @Test
    public void metaServletAuthorizationIsStoredAndGoesWithItsUserOrProject() throws Exception {
        User user = AdminFactory.eINSTANCE.createUser();
        user.setLogin("sandbox@company.com");
        PersistenceUtil.getPersistenceAdapter().save(user);
        Project project = project("DEMO");
        metaServlet("createAuthorization", "DEMO", "sandbox@company.com", UserProjectAuthorizationType.READ_WRITE);
        assertEquals(UserProjectAuthorizationType.READ_WRITE, authorizations(project).get(0).getType());
        // Deleting the user through the servlet must also delete its authorization on the project.
        metaServlet("deleteUser", "sandbox@company.com");
        assertTrue(authorizations(project).isEmpty());
        // as the projects page deletes a project
        metaServlet("createAuthorization", "DEMO", "designer@company.com", UserProjectAuthorizationType.READ_ONLY);
        // With a null first argument and a repository folder that does not exist, the deletion
        // removes the project's authorizations too.
        ProjectHandler.deleteProject(null, project);
        assertTrue(authorizations(project).isEmpty());
    }

    @Test
    public void studioListsProjectsAndLogsInADesignerWithAnAuthorization() throws Exception {
        Project project = project("SALES");
        UserProjectAuthorization authorization = AdminFactory.eINSTANCE.createUserProjectAuthorization();
        authorization.setUser(designer);
        authorization.setProject(project);
        authorization.setType(UserProjectAuthorizationType.READ_WRITE_LITERAL);
        PersistenceUtil.getPersistenceAdapter().save(authorization);

        // This user is never saved; only its login, the list-projects hook constant, matters to
        // the call.
        User hook = AdminFactory.eINSTANCE.createUser();
        hook.setLogin(ServletUtil.COMMAND_LIST_PROJECTS_HOOK);
        assertTrue(studioAnswer(() -> ConnectionUtil.listAllProjects(hook)).contains("label=\"SALES\""));
        assertTrue(studioAnswer(() -> ConnectionUtil.listAuthorizedProjects(designer)).contains("label=\"SALES\""));
        // If the authorization check passes without an answer, the second call gives the answer;
        // if the check itself throws, its message becomes the answer instead.
        String login = studioAnswer(() -> {
            ConnectionUtil.checkUserAuthorization("SALES", designer);
            ConnectionUtil.returnProjectAndUsers("SALES", designer, false);
        });
        // The answer is passed as the failure message, so a failure shows the whole returned text.
        assertTrue(login, login.contains("label=\"SALES\"") && login.contains("<admin:UserProjectAuthorization"));
    }

    @Test
    public void installFileAddsAJobServerWithoutItsManagementPorts() throws Exception {
        // Resolves the classpath root from the class loader and places install.txt there, where
        // the installer is expected to read it.
        File install = new File(InstallUtil.class.getClassLoader().getResource("").toURI().getPath(), "install.txt");
        // The line gives a name, a host and three ports; the test expects the third, 8188, to
        // become the monitoring port.
        Files.write(install.toPath(), "add.remote.jobserver=js3,localhost,8100,8101,8188\n".getBytes("UTF-8"));
        try {
            InstallUtil.getInstance().install();
            ExecutionServer server = ExecutionServerHelper.getInstance().findByName("js3");
            assertEquals(8188, server.getMonitoringPort());
            // After installing, the line naming the server is expected to be gone from the file,
            // so it is not applied twice.
            assertFalse(new String(Files.readAllBytes(install.toPath()), "UTF-8").contains("js3"));
        } finally {
            // Deleting in finally keeps the file from affecting later runs even when an assertion
            // fails.
            install.delete();
        }
    }

    @Test
    public void usersCachePageListsTheSessions() throws Exception {
        // Registers a session under a login, client name and project label, which the page must
        // print as one comma-separated entry.
        UsersCacheFactory.getInstance().logWithProjectLabel("page@company.com", "studio", "DEMO");
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        new UsersCacheServlet().doGet(Fakes.of(HttpServletRequest.class), Fakes.response(page));
        String text = page.toString("UTF-8");
        assertTrue(text, text.contains("page@company.com, studio, DEMO, last ping "));
    }

    @Test
    public void aSecondStudioSessionIsRefusedWithItsMessage() throws Exception {
        // The first login opens the session; the same login on the same project must then be
        // refused.
        UsersCacheFactory.getInstance().logWithProjectLabel("twice@company.com", "studio", "DEMO");
        try {
            UsersCacheFactory.getInstance().logWithProjectLabel("twice@company.com", "studio", "DEMO");
            fail();
        } catch (BusinessException e) {
            // as the Studio connection's strategy answers it
            assertEquals("User 'twice@company.com' is currently logged in the project 'DEMO'",
                    PropertiesLoaderProvider.getMessageFromAll(e.getKey(), e.getArgs()));
        }
    }

    @Test
    public void theCommandLineGetsTheApplicationsAddressRightAfterTheStart() throws Exception {
        // as TacApplicationInitializer.init does, before any browser request
        AdministratorLocationHelper.instance.computeLocation(null);
        // the job export of a task run, as JobGenerator asks for it
        CommandGroupCommand commands = new CommandLineBean("localhost", 8002, tmp.newFolder("cmdline").getPath(), null)
                .addGroupCommandForExportJobs("task1", "DEMO", null, tmp.getRoot().getPath(), "job1", "job1",
                        "Default", "0.1", false, false);
        // The first argument of the first export command carries the address computed just above.
        assertEquals("http://localhost:8080/org.talend.administrator", commands.getCommands().get(0).getArgument(0));
    }

    @Test
    public void theArchivaAccountIsGivenOnlyToAnAuthenticatedCaller() throws Exception {
        // The method is private, so it is reached by reflection and asked whether that action name
        // needs an authenticated caller.
        Method requiresAuthentication = MetaServlet.class.getDeclaredMethod("doesRequireAuthentication", String.class);
        requiresAuthentication.setAccessible(true);
        assertTrue((Boolean) requiresAuthentication.invoke(new MetaServlet(), "getArchivaUrl"));
    }

    @Test
    public void aDroolsSessionIsEndedOnlyWithItsOwnSessionId() throws Exception {
        DroolsConnectionStrategy drools = DroolsConnectionStrategy.getInstance();
        String login = "rules@company.com";
        // the session that connexion opens once the login and the licence are checked
        long sessionId = UsersCacheFactory.getInstance().log(login, "Drools");
        // Both private maps are filled, linking the session id and the login each way, so the
        // strategy treats this session as its own.
        droolsMap("sessionIdUser").put(sessionId, login);
        droolsMap("idUserSessions").put(login, sessionId);
        // The private method turns the session id into the id handed to the client, which a logout
        // must quote.
        Method push = DroolsConnectionStrategy.class.getDeclaredMethod("pushGenSessionId", long.class);
        push.setAccessible(true);
        long given = (Long) push.invoke(drools, sessionId);

        Map<String, String> logout = new HashMap<String, String>();
        logout.put("action", "logout");
        logout.put("login", login);
        // A fake response whose writer writes to a throwaway buffer, so anything the strategy
        // prints is discarded.
        HttpServletResponse response = Fakes.of(HttpServletResponse.class, "getWriter", new PrintWriter(new StringWriter()));
        // A logout without the session id must leave the login in the cache.
        drools.execute(Fakes.of(HttpServletRequest.class, "getParameter", logout), response);
        assertTrue(UsersCacheFactory.getInstance().getTokenMails().contains(login));
        // Adding the id handed out earlier lets the same logout end the session.
        logout.put("idSession", String.valueOf(given));
        drools.execute(Fakes.of(HttpServletRequest.class, "getParameter", logout), response);
        assertFalse(UsersCacheFactory.getInstance().getTokenMails().contains(login));
    }

    /**
     * Reads a private map field of the strategy's single instance; the cast is unchecked, so K and
     * V must match the field's real types.
     */
    @SuppressWarnings("unchecked")
    private static <K, V> Map<K, V> droolsMap(String name) throws Exception {
        Field field = DroolsConnectionStrategy.class.getDeclaredField(name);
        field.setAccessible(true);
        return (Map<K, V>) field.get(DroolsConnectionStrategy.getInstance());
    }

    /**
     * Switches the project to database storage so its deletion fails, and expects a
     * RuntimeException that leaves the one authorization in place.
     */
    @Test
    public void aProjectWhoseDeletionFailsKeepsItsAuthorizations() throws Exception {
        Project project = project("STORED");
        // a project stored in the database, as the MetaServlet's createProject makes it with dbProject
        project.setUrl(new ProjectUrl(ProjectUrl.ProjectStorage.TENEO, "sa", "", "jdbc:h2:./data/database/talend",
                ProjectUrl.Settings.DEFAULT_SETTINGS).toUrl());
        PersistenceUtil.getPersistenceAdapter().saveOrUpdate(project);
        metaServlet("createAuthorization", "STORED", "designer@company.com", UserProjectAuthorizationType.READ_ONLY);
        try {
            ProjectHandler.deleteProject(null, project);
            fail("deleted");
        } catch (RuntimeException e) {
            assertEquals(1, authorizations(project).size());
        }
    }
}
