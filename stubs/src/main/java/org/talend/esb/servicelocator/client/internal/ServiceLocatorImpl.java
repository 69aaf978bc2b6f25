/* Stand-in for the Talend ESB service locator client (org.talend.esb.servicelocator.client.internal.ServiceLocatorImpl):
 * only the connection to the ZooKeeper ensemble that holds the service endpoints, made with the ZooKeeper client. */
package org.talend.esb.servicelocator.client.internal;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.zookeeper.WatchedEvent;
import org.apache.zookeeper.Watcher;
import org.apache.zookeeper.ZooKeeper;

public class ServiceLocatorImpl {

    private String locatorEndpoints = "localhost:2181";

    private static final int SESSION_TIMEOUT = 5000;

    private static final int CONNECTION_TIMEOUT = 5000;

    private ZooKeeper zk;

    /** @param endpoints "host:port[,host:port...]" of the ZooKeeper servers */
    public void setLocatorEndpoints(String endpoints) {
        locatorEndpoints = endpoints;
    }

    public synchronized void connect() throws IOException, InterruptedException {
        disconnect();
        final CountDownLatch connected = new CountDownLatch(1);
        zk = new ZooKeeper(locatorEndpoints, SESSION_TIMEOUT, new Watcher() {
            public void process(WatchedEvent event) {
                if (event.getState() == Event.KeeperState.SyncConnected) {
                    connected.countDown();
                }
            }
        });
        if (!connected.await(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)) {
            disconnect();
            throw new IOException("Connection to the service locator at " + locatorEndpoints + " timed out");
        }
    }

    public synchronized void disconnect() throws InterruptedException {
        if (zk != null) {
            zk.close();
            zk = null;
        }
    }
}
