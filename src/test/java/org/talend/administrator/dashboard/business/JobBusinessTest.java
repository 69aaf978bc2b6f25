/*
 * Starts an H2 TCP server on a free loopback port, with its database in a temporary folder. It
 * fills a stats table with begin and end rows for three executions and a logs table with one
 * event. It then records, in the application's temporary datastore, a dashboard connection to that
 * database and a user who prefers that connection. The tests read the data back through
 * JobBusiness, the overview service and the job factory, and call the chart servlet found through
 * the web.xml mapping. Setup runs once per class, so every test shares the database, the
 * connection and the user.
 */
package org.talend.administrator.dashboard.business;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.h2.tools.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.dashboard.persistence.MyDBJobFactory;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserHelper;
import org.talend.amc.data.model.JobExecution;
import org.talend.amc.model.catcherlog.CatcherLog;
import org.talend.amc.model.job.IJob;
import org.talend.gwtadministrator.client.dashboard.model.JobExecBean;
import org.talend.gwtadministrator.client.dashboard.model.JobOverviewBean;
import org.talend.gwtadministrator.server.Fakes;
import org.talend.gwtadministrator.server.LoggedSession;
import org.talend.gwtadministrator.server.WebXml;
import org.talend.gwtadministrator.server.common.SessionUtils;
import org.talend.gwtadministrator.server.dashboard.services.ChartCreatorServlet;
import org.talend.gwtadministrator.server.dashboard.services.JobsOverviewServiceImpl;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.DashboardConnection;
import org.talend.model.tac.admin.User;
import org.talend.teneo.model.TemporaryDatastore;

/**
 * The dashboard on a monitoring database (tStatCatcher and tLogCatcher tables) served by H2 on a loopback port: the
 * executions and events the test wrote come back, and a job's chart is drawn as a PNG.
 */
public class JobBusinessTest {

    /**
     * A class rule, so the folder and the H2 files in it last until every test of the class has
     * run.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static Server h2;

    private static DashboardConnection connection;

    private static User user;

    @BeforeClass
    public static void startMonitoringDatabase() throws Exception {
        // Port 0 lets the OS choose a free port; the socket is closed at once so that H2 can bind
        // the same port.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = socket.getLocalPort();
        socket.close();
        h2 = Server.createTcpServer("-tcpPort", String.valueOf(port)).start();
        String database = tmp.getRoot().getAbsolutePath() + "/amc";
        // The tables are created through the same TCP URL and database path that the dashboard
        // connection is given below, so both reach the same database.
        Connection jdbc = DriverManager.getConnection("jdbc:h2:tcp://localhost:" + port + "/" + database, "sa", "");
        Statement sql = jdbc.createStatement();
        sql.execute("create table stats (moment timestamp, pid varchar(20), project varchar(50), job varchar(50),"
                + " job_repository_id varchar(50), message_type varchar(10), message varchar(50), duration bigint)");
        sql.execute("create table logs (moment timestamp, pid varchar(20), priority int, type varchar(20),"
                + " origin varchar(50), message varchar(255))");
        // p1 has a begin and a successful end, p2 has a begin and a failed end lasting 9000, and
        // p3 has only a begin. The single log row belongs to p2.
        sql.execute("insert into stats values ('2026-12-01 10:00:00', 'p1', 'DEMO', 'orders', 'r1', 'begin', null, null),"
                + " ('2026-12-01 10:00:05', 'p1', 'DEMO', 'orders', 'r1', 'end', 'success', 5000),"
                + " ('2026-12-02 10:00:00', 'p2', 'DEMO', 'orders', 'r1', 'begin', null, null),"
                + " ('2026-12-02 10:00:09', 'p2', 'DEMO', 'orders', 'r1', 'end', 'failure', 9000),"
                + " ('2026-12-02 11:00:00', 'p3', 'DEMO', 'billing', 'r2', 'begin', null, null)");
        sql.execute("insert into logs values ('2026-12-02 10:00:08', 'p2', 6, 'tDie', 'tDie_1', 'no orders file')");
        jdbc.close();

        // The datastore has to exist before the connection and the user are saved through the
        // persistence adapter.
        TemporaryDatastore.create();
        connection = AdminFactory.eINSTANCE.createDashboardConnection();
        connection.setLabel("monitoring");
        connection.setDialect("H2");
        connection.setHost("localhost");
        connection.setPort(String.valueOf(port));
        connection.setDatabase(database);
        connection.setUsername("sa");
        connection.setPassword("");
        connection.setStatTable("stats");
        connection.setLogTable("logs");
        connection.setFlowMeterTable("flows");
        PersistenceUtil.getPersistenceAdapter().save(connection);
        user = AdminFactory.eINSTANCE.createUser();
        user.setLogin("operator@company.com");
        user.setPreferredDashboardConnection(connection);
        PersistenceUtil.getPersistenceAdapter().save(user);
    }

    @AfterClass
    public static void stopMonitoringDatabase() {
        h2.stop();
    }

    @Test
    public void overviewListsTheExecutionsAndEventsOfTheDatabase() throws Exception {
        // One entry comes back per job of project DEMO. For orders the later run, p2, is listed
        // rather than p1; for billing, p3 has only a begin row and is reported as Running.
        List<JobExecution> last = JobBusiness.listJobs(connection, new String[] { "DEMO" });
        assertEquals(2, last.size());
        assertEquals("p2", last.get(0).getPid());
        assertEquals("Running", last.get(1).getStatus());

        // With a limit of 1 for orders on the connection labelled monitoring, only the newest
        // execution, p2, is returned. Its events are then looked up by the same label and the pid.
        List<JobExecBean> latest = new JobsOverviewServiceImpl().getJobExec(new String[] { "orders" }, 1, "monitoring");
        assertEquals(1, latest.size());
        assertEquals("p2", latest.get(0).getPid());
        assertEquals("no orders file", JobBusiness.listJobExecEvents("monitoring", "p2").get(0).getMessage());

        // The factory is reached once through the user, whose preferred connection is the one
        // above, and once through the connection itself. orders has two stats entries, and the
        // second carries the failed run's duration of 9000.
        IJob orders = MyDBJobFactory.getInstance(user).getJob("orders");
        assertEquals(2, orders.getSimpleStats().size());
        assertEquals(Long.valueOf(9000), orders.getSimpleStats().get(1).getDuration());
        List<CatcherLog> logs = MyDBJobFactory.getInstance(connection).getCatcherLogsByPid("p2");
        assertEquals("tDie_1", logs.get(0).getOrigin());
    }

    @Test
    public void theAdminSeesTheLastExecutionOfEveryJob() throws Exception {
        // An existing admin account is pointed at the monitoring connection and saved. Its
        // overview then holds one entry per job, orders and billing.
        User admin = UserHelper.getInstance().findByLogin("admin@company.com");
        admin.setPreferredDashboardConnection(connection);
        PersistenceUtil.getPersistenceAdapter().saveOrUpdate(admin);
        List<JobOverviewBean> jobs = LoggedSession.of(new JobsOverviewServiceImpl(), admin).getJobs();
        assertEquals(2, jobs.size());
    }

    @Test
    public void chartServletAtThePathOfTheJobsDashboardDrawsTheExecutionsOfAJobAsPng() throws Exception {
        Map<String, String> parameters = new HashMap<String, String>();
        // The parameter names come from the servlet's own constants. The user id tells the servlet
        // which user's chart to draw.
        parameters.put(ChartCreatorServlet.USER_ID, String.valueOf(user.getId()));
        parameters.put(ChartCreatorServlet.JOB_ID, "orders");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // the jobs dashboard shows "chart?chartType=0&USER_ID=…" relative to the application's page
        ChartCreatorServlet servlet = (ChartCreatorServlet) WebXml.servletAt("/chart");
        servlet.doGet(chartRequest(parameters, user), Fakes.response(png));
        // Only the first four bytes are compared: 0x89 followed by PNG opens every PNG signature.
        byte[] signature = Arrays.copyOf(png.toByteArray(), 4);
        assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, signature);
    }

    /** A request of the page, whose session holds the user as the login leaves it. */
    private static HttpServletRequest chartRequest(Map<String, String> parameters, User logged) {
        // Registers the logged-in user's id under a session id built from that same id. The fake
        // session reports that id, which lets the servlet find who is logged in.
        SessionUtils.put("chart-" + logged.getId(), logged.getId(), null);
        return Fakes.of(HttpServletRequest.class, "getParameter", parameters, "getSession",
                Fakes.of(HttpSession.class, "getId", "chart-" + logged.getId()));
    }

    @Test
    public void theChartOfAnotherUserIsNotDrawn() throws Exception {
        // The other user is saved so that it gets an id. The request asks for the first user's
        // chart while the session holds the other user, and the servlet must throw a
        // SystemException naming the requested id instead of drawing.
        User other = AdminFactory.eINSTANCE.createUser();
        other.setLogin("other@company.com");
        PersistenceUtil.getPersistenceAdapter().save(other);
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put(ChartCreatorServlet.USER_ID, String.valueOf(user.getId()));
        parameters.put(ChartCreatorServlet.JOB_ID, "orders");
        try {
            ((ChartCreatorServlet) WebXml.servletAt("/chart")).doGet(chartRequest(parameters, other),
                    Fakes.response(new ByteArrayOutputStream()));
            fail("drawn for another user");
        } catch (SystemException e) {
            assertEquals("Cannot find user id=" + user.getId(), e.getMessage());
        }
    }
}
