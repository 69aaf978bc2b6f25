package org.talend.administrator.esbconductor.business.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.apache.zookeeper.server.ServerCnxnFactory;
import org.apache.zookeeper.server.ZooKeeperServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.utils.sugars.StringReturnCode;

public class ESBConfigCheckerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void useTestSettings() {
        PropertiesLoaderProvider.setConfigFile("outside-services-test");
    }

    @After
    public void restoreSettings() {
        PropertiesLoaderProvider.setConfigFile("configuration");
    }

    @Test
    public void acceptsARunningZookeeper() throws Exception {
        File dir = tmp.newFolder("zookeeper");
        ZooKeeperServer server = new ZooKeeperServer(dir, dir, 2000);
        ServerCnxnFactory factory = ServerCnxnFactory.createFactory(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 10);
        factory.startup(server);
        try {
            ESBConfiguration.getInstance().setZookeeperUrl("localhost:" + factory.getLocalPort());
            assertTrue(ESBConfigChecker.getInstance().testZookeeperUrl(new StringReturnCode()).isOk());
        } finally {
            factory.shutdown();
            server.shutdown();
        }
    }

    @Test
    public void refusesAClosedPort() throws Exception {
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = socket.getLocalPort();
        socket.close();
        ESBConfiguration.getInstance().setZookeeperUrl("localhost:" + port);
        StringReturnCode rc = ESBConfigChecker.getInstance().testZookeeperUrl(new StringReturnCode());
        assertFalse(rc.isOk());
    }
}
