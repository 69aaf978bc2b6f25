/*
 * Checks whether a runtime-type job server is reachable and records the outcome on the server
 * bean. Credentials for both checks come from the same two properties. One check opens a runtime
 * client against the server's JMX URL and stores a boolean availability flag. The other sends an
 * HTTP request to the web console URL and stores a status string. Servers whose isTalendRuntime()
 * is false are left untouched by both checks.
 */
package org.talend.administrator.scheduler.business.job.checker;

import java.io.IOException;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URL;

import org.apache.log4j.Logger;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.gwtadministrator.client.scheduler.model.server.JobServerBean;
import org.talend.remote.runtime.client.TalendRuntimeClient;

public class TalendRuntimeServerStateChecker {

    private static final String USER_KARAF_SETTING = "scheduler.conf.talendRuntime.username";

    private static final String PASSWORD_KARAF_SETTING = "scheduler.conf.talendRuntime.password";

    private static Logger log = Logger.getLogger(TalendRuntimeServerStateChecker.class);

    public static void checkTalendRuntime(JobServerBean server) {
        if (server.isTalendRuntime()) {
            String serviceURL = server.getJmxUrl();
            String username = PropertiesLoaderProvider.getInstance().getString(USER_KARAF_SETTING);
            String password = PropertiesLoaderProvider.getInstance().getString(PASSWORD_KARAF_SETTING);
            // Starts as true and turns false only when init() throws, so any exception during init
            // marks the runtime unavailable.
            boolean isRunning = true;
            TalendRuntimeClient talendRuntimeClient = new TalendRuntimeClient(serviceURL, username, password);
            try {
                talendRuntimeClient.init();
            } catch (Exception e) {
                log.error("init talendRuntime Error!" + e.getMessage());
                isRunning = false;
            } finally {
                // Runs on success and on failure, so the client is closed before the flag is
                // stored.
                talendRuntimeClient.close();
            }

            server.setTalendRuntimeAvailable(isRunning);
        }
    }

    public static void checkAdminConsolePort(JobServerBean server) {
        if (server.isTalendRuntime()) {
            String userName = PropertiesLoaderProvider.getInstance().getString(USER_KARAF_SETTING);
            String password = PropertiesLoaderProvider.getInstance().getString(PASSWORD_KARAF_SETTING);

            // Replaces the JVM-wide default authenticator, which every later HttpURLConnection in
            // the process also uses when a server asks for credentials.
            Authenticator.setDefault(new Authenticator() {

                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(userName, password.toCharArray());
                }
            });

            URL url = null;
            HttpURLConnection con = null;
            int state = -1;
            try {
                url = new URL(server.getWebConsoleUrl());
                con = (HttpURLConnection) url.openConnection();
                // Connection failures such as a refused port throw IOException here, and the catch
                // below stores that exception message as the state.
                state = con.getResponseCode();
                // Only 200, 404 and 401 are mapped. Any other code, for example 500, leaves the
                // bean's previous port state unchanged.
                if (state == 200) {
                    server.setAdminConsolePortState("true");
                } else if (state == 404) {
                    log.warn("TalendRuntime's AdminConsole is not running");
                    server.setAdminConsolePortState("TalendRuntime's AdminConsolePort is not correct");
                } else if (state == 401) {
                    log.warn("You are not authorized to use AdminConsole");
                    server.setAdminConsolePortState("You are not authorized to use AdminConsole");
                }
            } catch (IOException ex) {
                log.error(ex.getMessage());
                // The state field therefore holds "true", a fixed message, or the raw exception
                // message.
                server.setAdminConsolePortState(ex.getMessage());
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }
        }
    }

    // //////////////////////////////////////////////////////////////////////
    // Method Name Test
    // //////////////////////////////////////////////////////////////////////
    public static void main(String[] args) {
        // Builds a runtime-type server bean with a local console URL and runs the port check once
        // against it.
        JobServerBean server = new JobServerBean();
        server.setWebConsoleUrl("http://localhost:8040/system/console");
        server.setTalendRuntime(true);
        TalendRuntimeServerStateChecker.checkAdminConsolePort(server);
    }

}
