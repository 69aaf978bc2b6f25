/* Stand-in for the Talend Runtime client library (org.talend.remote.runtime.client.TalendRuntimeClient): installs
 * and uninstalls features, reads and changes bundle states and sets configuration properties of a Talend Runtime
 * (Karaf) through its JMX URL. The server side here is org.talend.remote.runtime.standin.TalendRuntimeStandIn. */
package org.talend.remote.runtime.client;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

public class TalendRuntimeClient {

    /** Name of the runtime's management bean. */
    public static final String OBJECT_NAME = "org.talend.runtime:type=runtime";

    public enum BundleState {
        UNINSTALLED, INSTALLED, RESOLVED, STARTING, STOPPING, ACTIVE
    }

    private final String jmxUrl;

    private final String username;

    private final String password;

    private JMXConnector connector;

    private MBeanServerConnection connection;

    public TalendRuntimeClient(String jmxUrl) {
        this(jmxUrl, "karaf", "karaf");
    }

    public TalendRuntimeClient(String jmxUrl, String username, String password) {
        this.jmxUrl = jmxUrl;
        this.username = username;
        this.password = password;
    }

    public void init() throws IOException {
        if (connector != null) {
            return;
        }
        Map<String, Object> env = new HashMap<String, Object>();
        env.put(JMXConnector.CREDENTIALS, new String[] { username, password });
        connector = JMXConnectorFactory.connect(new JMXServiceURL(jmxUrl), env);
        connection = connector.getMBeanServerConnection();
    }

    public boolean isFeatureInstalled(String name, String version) throws Exception {
        return (Boolean) invoke("isFeatureInstalled", name, version);
    }

    public void installFeature(String featuresUrl, String name, String version) throws Exception {
        invoke("installFeature", featuresUrl, name, version);
    }

    public void uninstallFeature(String name, String version) throws Exception {
        invoke("uninstallFeature", name, version);
    }

    public BundleState getBundleState(String name, String version) throws Exception {
        return BundleState.valueOf((String) invoke("getBundleState", name, version));
    }

    /** @param bundle "name" or "name/version" */
    public void startBundle(String bundle) throws Exception {
        invoke("startBundle", bundle);
    }

    public void stopBundle(String bundle) throws Exception {
        invoke("stopBundle", bundle);
    }

    public void setConfigProperty(String pid, String key, String value) throws Exception {
        invoke("setConfigProperty", pid, key, value);
    }

    public void deleteConfigProperties(String pid) throws Exception {
        invoke("deleteConfigProperties", pid);
    }

    public void close() {
        if (connector != null) {
            try {
                connector.close();
            } catch (IOException e) {
                // already gone
            }
            connector = null;
            connection = null;
        }
    }

    private Object invoke(String operation, String... args) throws Exception {
        if (connection == null) {
            throw new IllegalStateException("TalendRuntimeClient.init() was not called for " + jmxUrl);
        }
        String[] signature = new String[args.length];
        Arrays.fill(signature, String.class.getName());
        return connection.invoke(new ObjectName(OBJECT_NAME), operation, args, signature);
    }
}
