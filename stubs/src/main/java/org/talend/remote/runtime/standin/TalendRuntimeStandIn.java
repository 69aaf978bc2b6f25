/* Stand-in server for a Talend Runtime (Karaf container) as TAC's ESB conductor drives it over JMX: it reads the
 * features file a task names (Karaf's own features parser), keeps the installed features, the states of their
 * bundles and the configuration properties, and serves them as the bean TalendRuntimeMBean at a JMX URL on loopback.
 * Start: mvn -q exec:java -Dexec.mainClass=org.talend.remote.runtime.standin.TalendRuntimeStandIn
 *   -Dexec.args="service:jmx:rmi:///jndi/rmi://localhost:1099/karaf-trun" (the execution server's JMX URL) */
package org.talend.remote.runtime.standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;

import org.apache.karaf.features.BundleInfo;
import org.apache.karaf.features.Feature;
import org.apache.karaf.features.internal.FeaturesServiceImpl;
import org.talend.remote.runtime.client.TalendRuntimeClient;

public class TalendRuntimeStandIn implements TalendRuntimeMBean {

    /** feature "name/version" to the keys of its bundles */
    private final Map<String, List<String>> features = new HashMap<String, List<String>>();

    /** bundle "name/version" to its state */
    private final Map<String, String> bundles = new LinkedHashMap<String, String>();

    private final Map<String, Map<String, String>> configs = new HashMap<String, Map<String, String>>();

    private Registry registry;

    private JMXConnectorServer connectorServer;

    public synchronized boolean isFeatureInstalled(String name, String version) {
        return features.containsKey(name + "/" + version);
    }

    public synchronized void installFeature(String featuresUrl, String name, String version) throws Exception {
        FeaturesServiceImpl parser = new FeaturesServiceImpl();
        parser.addRepository(new URI(featuresUrl));
        Feature feature = parser.getFeature(name, version);
        if (feature == null) {
            throw new IllegalArgumentException("No feature " + name + "/" + version + " in " + featuresUrl);
        }
        // Only the features file is read: no bundle is downloaded, resolved or started. Each
        // bundle the feature lists is recorded as ACTIVE at once, whereas a Karaf container
        // installs the bundles into its OSGi framework before they can become active.
        List<String> keys = new ArrayList<String>();
        for (BundleInfo bundle : feature.getBundles()) {
            String key = bundleKey(bundle.getLocation());
            keys.add(key);
            bundles.put(key, TalendRuntimeClient.BundleState.ACTIVE.name());
        }
        for (Map.Entry<String, Map<String, String>> config : feature.getConfigurations().entrySet()) {
            configs.put(config.getKey(), new HashMap<String, String>(config.getValue()));
        }
        features.put(name + "/" + version, keys);
    }

    public synchronized void uninstallFeature(String name, String version) {
        List<String> keys = features.remove(name + "/" + version);
        if (keys == null) {
            throw new IllegalArgumentException("Feature " + name + "/" + version + " is not installed");
        }
        for (String key : keys) {
            bundles.remove(key);
        }
    }

    public synchronized String getBundleState(String name, String version) {
        String key = findBundle(version == null ? name : name + "/" + version);
        return key == null ? TalendRuntimeClient.BundleState.UNINSTALLED.name() : bundles.get(key);
    }

    public synchronized void startBundle(String bundle) {
        bundles.put(existingBundle(bundle), TalendRuntimeClient.BundleState.ACTIVE.name());
    }

    public synchronized void stopBundle(String bundle) {
        bundles.put(existingBundle(bundle), TalendRuntimeClient.BundleState.RESOLVED.name());
    }

    public synchronized void setConfigProperty(String pid, String key, String value) {
        Map<String, String> config = configs.get(pid);
        if (config == null) {
            config = new HashMap<String, String>();
            configs.put(pid, config);
        }
        config.put(key, value);
    }

    public synchronized void deleteConfigProperties(String pid) {
        configs.remove(pid);
    }

    /** The configuration properties of a pid, null when it has none. */
    public synchronized Map<String, String> getConfig(String pid) {
        return configs.get(pid);
    }

    /** "mvn:group/artifact/version[/...]" gives "artifact/version"; other locations their last path segment. */
    private static String bundleKey(String location) {
        if (location.startsWith("mvn:")) {
            String[] parts = location.substring(location.lastIndexOf('!') + 1).replace("mvn:", "").split("/");
            return parts[1] + "/" + (parts.length > 2 ? parts[2] : "0.0.0");
        }
        return location.substring(location.lastIndexOf('/') + 1);
    }

    private String findBundle(String bundle) {
        if (bundles.containsKey(bundle)) {
            return bundle;
        }
        for (String key : bundles.keySet()) {
            if (key.startsWith(bundle + "/")) {
                return key;
            }
        }
        return null;
    }

    private String existingBundle(String bundle) {
        String key = findBundle(bundle);
        if (key == null) {
            throw new IllegalArgumentException("Bundle " + bundle + " is not installed");
        }
        return key;
    }

    /** Serves this runtime at jmxUrl (service:jmx:rmi:///jndi/rmi://localhost:PORT/NAME) on loopback. */
    public void start(String jmxUrl) throws Exception {
        final InetAddress loopback = InetAddress.getLoopbackAddress();
        System.setProperty("java.rmi.server.hostname", loopback.getHostAddress());
        RMIServerSocketFactory sockets = new RMIServerSocketFactory() {
            public ServerSocket createServerSocket(int port) throws IOException {
                return new ServerSocket(port, 0, loopback);
            }
        };
        String registryPart = jmxUrl.substring(jmxUrl.indexOf("/jndi/rmi://") + "/jndi/rmi://".length());
        int port = Integer.parseInt(registryPart.substring(registryPart.indexOf(':') + 1, registryPart.indexOf('/')));
        registry = LocateRegistry.createRegistry(port, null, sockets);
        MBeanServer mbeanServer = MBeanServerFactory.newMBeanServer();
        mbeanServer.registerMBean(new StandardMBean(this, TalendRuntimeMBean.class), new ObjectName(TalendRuntimeClient.OBJECT_NAME));
        Map<String, Object> env = new HashMap<String, Object>();
        env.put(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, sockets);
        connectorServer = JMXConnectorServerFactory.newJMXConnectorServer(new JMXServiceURL(jmxUrl), env, mbeanServer);
        connectorServer.start();
    }

    public void stop() throws IOException {
        connectorServer.stop();
        UnicastRemoteObject.unexportObject(registry, true);
    }

    public static void main(String[] args) throws Exception {
        String packages = System.getProperty("java.protocol.handler.pkgs");
        System.setProperty("java.protocol.handler.pkgs", (packages == null ? "" : packages + "|") + "org.ops4j.pax.url");
        new TalendRuntimeStandIn().start(args[0]);
        System.out.println("Talend Runtime stand-in listening at " + args[0]);
        Thread.currentThread().join();
    }
}
