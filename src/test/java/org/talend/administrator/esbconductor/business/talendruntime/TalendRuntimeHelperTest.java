/*
 * Before each test, starts a runtime reachable through a JMX URL on a free loopback port and
 * writes a features file to a temporary folder. It also builds an ExecutionTask as a dynamic proxy
 * backed by the task map, so whatever the helper writes through setters shows up in that map. One
 * test takes a feature through install, bundle stop and start, and uninstall, checking the status
 * the helper loads after each step. The other serves a console protected by basic authentication
 * from the JDK HTTP server and checks that the state checker gets in with the account from the
 * settings.
 */
package org.talend.administrator.esbconductor.business.talendruntime;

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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.scheduler.business.job.checker.TalendRuntimeServerStateChecker;
import org.talend.gwtadministrator.client.scheduler.model.server.JobServerBean;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.remote.runtime.client.TalendRuntimeClient;
import org.talend.remote.runtime.standin.TalendRuntimeStandIn;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpServer;

public class TalendRuntimeHelperTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Started in startRuntime and stopped in stopRuntime around every test.
     */
    private final TalendRuntimeStandIn runtime = new TalendRuntimeStandIn();

    /**
     * Backs executionTask; the test reads Status from this map directly to see what the helper
     * set.
     */
    private final Map<String, Object> task = new HashMap<String, Object>();

    private ExecutionTask executionTask;

    private String featuresUrl;

    @Before
    public void startRuntime() throws Exception {
        // Port 0 lets the OS choose a free port, which is released at once so the runtime can use
        // it in its JMX URL.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = socket.getLocalPort();
        socket.close();
        // The same URL is passed to the runtime and stored as the execution server's JmxUrl, which
        // is where the helper's client connects.
        String jmxUrl = "service:jmx:rmi:///jndi/rmi://localhost:" + port + "/karaf-trun";
        runtime.start(jmxUrl);
        File features = tmp.newFile("features.xml");
        // The file declares feature orders at version 1.0 with one orders-service 1.0 bundle,
        // matching the task's FeatureName, FeatureVersion and BundleName.
        Files.write(features.toPath(), ("<features name=\"orders-1.0\"><feature name=\"orders\" version=\"1.0\">"
                + "<bundle>mvn:org.example/orders-service/1.0</bundle></feature></features>")
                .getBytes(StandardCharsets.UTF_8));
        featuresUrl = features.toURI().toString();
        Map<String, Object> server = new HashMap<String, Object>();
        server.put("JmxUrl", jmxUrl);
        task.put("ExecutionServer", bean(ExecutionServer.class, server));
        task.put("FeatureName", "orders");
        task.put("FeatureVersion", "1.0");
        task.put("BundleName", "orders-service/1.0");
        // The task starts at READY_TO_DEPLOY, the same status the helper loads again after the
        // uninstall.
        task.put("Status", "READY_TO_DEPLOY");
        executionTask = bean(ExecutionTask.class, task);
    }

    @After
    public void stopRuntime() throws Exception {
        runtime.stop();
    }

    /** A model object whose getters read, and setters write, the map (keys without get/set/is). */
    @SuppressWarnings("unchecked")
    private static <T> T bean(Class<T> type, final Map<String, Object> values) {
        // The map key is the method name with a leading get, set or is removed, so getFeatureName
        // and setFeatureName share the key FeatureName. Setters store their first argument and
        // return null. Getters return the stored value, or false for a missing boolean and 0 for a
        // missing int, so unboxing never meets null. Object methods also pass through here:
        // hashCode gives 0, equals gives false and toString gives null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                String name = method.getName().replaceFirst("^(get|set|is)", "");
                if (method.getName().startsWith("set")) {
                    values.put(name, args[0]);
                    return null;
                }
                Object value = values.get(name);
                if (value == null && method.getReturnType() == boolean.class) {
                    return false;
                }
                return value == null && method.getReturnType() == int.class ? 0 : value;
            }
        });
    }

    @Test
    public void followsAFeatureThroughInstallStopAndUninstall() throws Exception {
        TalendRuntimeHelper helper = TalendRuntimeHelper.getInstance();
        // Nothing has been installed yet, so the check is false before any client call.
        assertFalse(helper.isFeatureInstalled(executionTask));

        TalendRuntimeClient client = helper.createClientInstance(executionTask);
        // init opens the client, and the finally block closes it even when an assertion fails.
        client.init();
        try {
            client.installFeature(featuresUrl, "orders", "1.0");
            assertTrue(helper.isFeatureInstalled(executionTask));
            // The helper writes Status through the proxy's setter. The map shows STARTED after the
            // install, STOPPED once the bundle is RESOLVED, STARTED again after startBundle and
            // READY_TO_DEPLOY after the uninstall.
            helper.loadTaskStatusesFromRemoteState(executionTask);
            assertEquals("STARTED", task.get("Status"));

            client.stopBundle(executionTask.getBundleName());
            assertEquals(TalendRuntimeClient.BundleState.RESOLVED, helper.getBundleState(executionTask, client));
            helper.loadTaskStatusesFromRemoteState(executionTask);
            assertEquals("STOPPED", task.get("Status"));

            client.startBundle(executionTask.getBundleName());
            helper.loadTaskStatusesFromRemoteState(executionTask);
            assertEquals("STARTED", task.get("Status"));

            client.uninstallFeature("orders", "1.0");
            helper.loadTaskStatusesFromRemoteState(executionTask);
            assertEquals("READY_TO_DEPLOY", task.get("Status"));
        } finally {
            client.close();
        }
    }

    /** The servers page checks a runtime's admin console with the runtime account of the settings. */
    @Test
    public void theAdminConsoleIsCheckedWithTheRuntimeAccountOfTheSettings() throws Exception {
        // Binds a free loopback port and answers 200 with no body. The authenticator accepts only
        // the user and password that are put into the settings below.
        HttpServer console = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        console.createContext("/system/console", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        }).setAuthenticator(new BasicAuthenticator("karaf") {
            @Override
            public boolean checkCredentials(String user, String password) {
                return "ops".equals(user) && "s3cret".equals(password);
            }
        });
        console.start();
        // The settings account is changed before the check and set back to karaf in finally, so
        // later tests see karaf whether or not this one passes.
        PropertiesLoaderProvider.getInstance().setString("scheduler.conf.talendRuntime.username", "ops");
        PropertiesLoaderProvider.getInstance().setString("scheduler.conf.talendRuntime.password", "s3cret");
        try {
            JobServerBean server = new JobServerBean();
            server.setTalendRuntime(true);
            server.setWebConsoleUrl("http://localhost:" + console.getAddress().getPort() + "/system/console");
            TalendRuntimeServerStateChecker.checkAdminConsolePort(server);
            // With the matching account, the checker records the console's state on the bean as
            // the string true.
            assertEquals("true", server.getAdminConsolePortState());
        } finally {
            PropertiesLoaderProvider.getInstance().setString("scheduler.conf.talendRuntime.username", "karaf");
            PropertiesLoaderProvider.getInstance().setString("scheduler.conf.talendRuntime.password", "karaf");
            console.stop(0);
        }
    }
}
