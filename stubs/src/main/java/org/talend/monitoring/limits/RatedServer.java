/* Stand-in for the Talend monitoring library (org.talend.monitoring.limits.RatedServer): a job server machine read
 * through its monitoring port, rated from its figures (the weighted mean of the rates of its limits, from 0 to 1). */
package org.talend.monitoring.limits;

import java.io.IOException;
import java.net.InetAddress;

import javax.management.remote.JMXServiceURL;

import org.talend.remote.commons.utils.ObjectChannel;

public class RatedServer {

    private final String url;

    private ObjectChannel channel;

    private ServerInformation serverInfo;

    /**
     * Connects to the monitoring port named by the service url and reads the figures once.
     */
    public RatedServer(String url) throws IOException {
        this.url = url;
        connect();
        refresh();
        if (!serverInfo.isBeanAccessible()) {
            close();
            throw new IOException(serverInfo.getErrorMessage());
        }
    }

    private void connect() throws IOException {
        JMXServiceURL serviceUrl = new JMXServiceURL(url);
        channel = ObjectChannel.connect(InetAddress.getByName(serviceUrl.getHost()), serviceUrl.getPort(), 5000, false);
    }

    private void refresh() {
        try {
            if (channel == null) {
                connect();
            }
            serverInfo = (ServerInformation) channel.call("serverInformation");
        } catch (Exception e) {
            close();
            serverInfo = ServerInformation.unreachable("Monitoring port of " + url + " unreachable: " + e.getMessage());
        }
    }

    public String getUrl() {
        return url;
    }

    /**
     * @return the figures read now from the monitoring port
     */
    public ServerInformation getServerInfo() {
        refresh();
        return serverInfo;
    }

    /**
     * @param refresh read the figures again first, else rate the last figures read
     */
    public Double getNormalizedRate(boolean refresh) {
        if (refresh) {
            refresh();
        }
        double sum = 0;
        double weights = 0;
        for (WeightedLimit<?> limit : serverInfo.getAllLimits()) {
            if (limit != null && limit.isValidValue()) {
                sum += limit.getWeight() * limit.getRate();
                weights += limit.getWeight();
            }
        }
        return weights > 0 ? sum / weights : 0d;
    }

    public synchronized void close() {
        if (channel != null) {
            channel.close();
            channel = null;
        }
    }
}
