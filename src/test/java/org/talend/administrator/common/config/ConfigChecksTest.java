/*
 * Tests the configuration page checks by switching the settings to a test file, setting keys and
 * evaluating the matching ConfigBean. check finds a bean by module and label and evaluates it
 * before reading its form, so each assertion reflects the value just set. A loopback HTTP server
 * and a freed port give a reachable and an unreachable address. Dynamic proxies answer the servlet
 * calls that the request-based test makes.
 */
package org.talend.administrator.common.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talend.administrator.common.config.ConfigHandler.ConfigBean;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.gwtadministrator.client.config.model.ConfigForm;
import org.talend.gwtadministrator.server.common.SessionUtils;
import org.talend.gwtadministrator.server.dashboard.services.JobsAnalysesServiceImpl;
import org.talend.utils.sugars.StringReturnCode;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The checks of the configuration page (database, audit report folder, AMC address) and the address of the
 * application that the analyses page gives the AMC.
 */
public class ConfigChecksTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs before each test so that set writes into the test settings, and restoreSettings
     * switches back after each test, even a failed one.
     */
    @Before
    public void useTestSettings() {
        PropertiesLoaderProvider.setConfigFile("config-checks-test");
    }

    @After
    public void restoreSettings() {
        PropertiesLoaderProvider.setConfigFile("configuration");
    }

    private static void set(String key, String value) {
        PropertiesLoaderProvider.getInstance().setString(key, value);
    }

    /** The line of the configuration page, evaluated. */
    private static ConfigForm check(String module, String label) {
        // The first bean whose module and label both match is evaluated; with none, the test fails
        // with the label as message.
        for (ConfigBean bean : ConfigHandler.getConfigBeans(true)) {
            if (bean.getModule().equals(module) && bean.getLabel().equals(label)) {
                bean.evaluateValue(new StringReturnCode());
                return bean.getConfigForm();
            }
        }
        throw new AssertionError(label);
    }

    /**
     * Binds a free loopback port and releases it, leaving a port number with nothing listening,
     * unless another process takes it in between.
     */
    private static int closedPort() throws Exception {
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        socket.close();
        return socket.getLocalPort();
    }

    @Test
    public void databaseCheckReportsAWrongUrlOrAFailedConnection() throws Exception {
        set("database.url", "jdbc:nowhere:tac");
        ConfigForm form = check("config.database", "config.database.url");
        assertFalse(form.getOk());
        assertEquals("jdbc:nowhere:tac", form.getValue());
        assertEquals("The URL jdbc:nowhere:tac is not one of the driver org.h2.Driver", form.getMessage());

        // A well-formed h2 server URL on a closed port gets past the URL test but fails to
        // connect, so only the message prefix is fixed and the driver's own reason follows it.
        String unreachable = "jdbc:h2:tcp://localhost:" + closedPort() + "/tac";
        set("database.url", unreachable);
        form = check("config.database", "config.database.url");
        assertFalse(form.getOk());
        assertTrue(form.getMessage(), form.getMessage().startsWith("The connection to " + unreachable + " failed: "));

        set("database.url", "jdbc:h2:" + tmp.getRoot().getPath() + "/tac");
        // An embedded file database in the temporary folder connects, so the check passes.
        assertTrue(check("config.database", "config.database.url").getOk());
    }

    @Test
    public void auditReportFolderMustExistOrBeCreatable() throws Exception {
        // Two levels below the temporary root, so a passing check shows that missing parent
        // folders are created too.
        File reports = new File(tmp.getRoot(), "audit/reports");
        set("audit.reportPath", reports.getPath());
        assertTrue(check("config.audit", "config.audit.reportPath").getOk());
        assertTrue(reports.isDirectory());

        // A path below an ordinary file can never become a folder, so creation fails and the
        // message is the path itself.
        String underAFile = tmp.newFile("plain").getPath() + "/reports";
        set("audit.reportPath", underAFile);
        ConfigForm form = check("config.audit", "config.audit.reportPath");
        assertFalse(form.getOk());
        assertEquals(underAFile, form.getMessage());
    }

    @Test
    public void amcAddressIsValidOnlyWhereTheAmcAnswers() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default.
        HttpServer amc = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        amc.createContext("/amc/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // A length of -1 means no body is sent; every path under /amc/ answers 200.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        amc.start();
        try {
            String root = "http://localhost:" + amc.getAddress().getPort();
            set("amc.serverlocationurl", root + "/amc/index.html?x=1");
            assertTrue(check("config.dashboard", "config.dashboard.jobsAnalysesUrl").getOk());
            // Three distinct refusals: a path the server has no handler for and answers 404, a
            // port with nothing listening, and an empty value.
            assertAmcRefused(root + "/nothing/", "AMC url is not correctly set");
            assertAmcRefused("http://localhost:" + closedPort() + "/amc/", "AMC webapp is not running");
            assertAmcRefused("", "AMC url can't be empty");
        } finally {
            // Inside finally, so the server stops even when an assertion fails; 0 means no wait
            // for open exchanges.
            amc.stop(0);
        }
    }

    /**
     * Checks that the configuration page and the analyses service report the same message for the
     * same setting.
     */
    private static void assertAmcRefused(String url, String message) throws Exception {
        set("amc.serverlocationurl", url);
        ConfigForm form = check("config.dashboard", "config.dashboard.jobsAnalysesUrl");
        assertFalse(form.getOk());
        assertEquals(message, form.getMessage());
        assertEquals(message, new JobsAnalysesServiceImpl().getJobAnalyses().getMsg());
    }

    @Test
    public void analysesPageGivesTheAmcTheMetaServletOfThisApplication() throws Exception {
        set("amc.serverlocationurl", "http://localhost:8080/amc/?tac=1");
        Map<String, Object> answers = new HashMap<String, Object>();
        answers.put("getScheme", "http");
        answers.put("getServerName", "localhost");
        answers.put("getServerPort", 8080);
        answers.put("getContextPath", "/org.talend.administrator");
        answers.put("getSession", fake(HttpSession.class, new HashMap<String, Object>()));
        HttpServletRequest request = fake(HttpServletRequest.class, answers);
        // The request goes through SessionUtils.getSession before the service is called.
        SessionUtils.getSession(request);
        assertEquals("http://localhost:8080/amc/?tac=1&dbservlet=http://localhost:8080/org.talend.administrator"
                + "/metaServlet?actionName=listConnection", new JobsAnalysesServiceImpl().getJobAnalyses().getUrl());

        set("conf.applicationStaticLocation", "https://tac.example.org/tac");
        SessionUtils.getSession(request);
        // Once conf.applicationStaticLocation is set, the general location line shows that value.
        assertEquals("https://tac.example.org/tac", check("config.general", "config.general.location").getValue());
        set("conf.applicationStaticLocation", "");
    }

    /**
     * Every call, toString, equals and hashCode included, is answered from the map by method name
     * only, whatever the arguments; a name missing from the map returns null, which throws for a
     * primitive return type.
     */
    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, final Map<String, Object> answers) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                return answers.get(method.getName());
            }
        });
    }
}
