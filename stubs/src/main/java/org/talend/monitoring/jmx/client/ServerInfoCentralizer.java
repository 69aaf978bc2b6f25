/* Stand-in for the Talend monitoring library (org.talend.monitoring.jmx.client.ServerInfoCentralizer): keeps one
 * connection per job server monitoring port (named by its JMX service url) and rates the servers. */
package org.talend.monitoring.jmx.client;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.talend.monitoring.limits.RatedServer;

public class ServerInfoCentralizer {

    private static final ServerInfoCentralizer INSTANCE = new ServerInfoCentralizer();

    private final Map<String, RatedServer> servers = new HashMap<String, RatedServer>();

    public static ServerInfoCentralizer getInstance() {
        return INSTANCE;
    }

    /**
     * @return the rated server of the url, null if its monitoring port can't be read
     */
    public synchronized RatedServer getRatedServer(String url) {
        RatedServer server = servers.get(url);
        if (server == null) {
            try {
                server = new RatedServer(url);
            } catch (Exception e) {
                return null;
            }
            servers.put(url, server);
        }
        return server;
    }

    public synchronized void disconnect(String url) {
        RatedServer server = servers.remove(url);
        if (server != null) {
            server.close();
        }
    }

    public synchronized boolean closeAll() {
        for (RatedServer server : servers.values()) {
            server.close();
        }
        servers.clear();
        return true;
    }

    public ListOfServers getRatedServers(Collection<String> urls) {
        ListOfServers list = new ListOfServers();
        for (String url : urls) {
            RatedServer server = getRatedServer(url);
            if (server == null) {
                list.missingServiceUrls.add(url);
            } else {
                list.ratedServers.add(server);
            }
        }
        return list;
    }

    /** The rated servers of a set of urls, and the urls that could not be read. */
    public static class ListOfServers {

        private final List<RatedServer> ratedServers = new ArrayList<RatedServer>();

        private final List<String> missingServiceUrls = new ArrayList<String>();

        public boolean isAllFound() {
            return missingServiceUrls.isEmpty();
        }

        public List<String> getMissingServiceUrls() {
            return missingServiceUrls;
        }

        public List<RatedServer> getSortedRSDescending() {
            final Map<RatedServer, Double> rates = new HashMap<RatedServer, Double>();
            for (RatedServer server : ratedServers) {
                rates.put(server, server.getNormalizedRate(true));
            }
            List<RatedServer> sorted = new ArrayList<RatedServer>(ratedServers);
            Collections.sort(sorted, new Comparator<RatedServer>() {

                public int compare(RatedServer a, RatedServer b) {
                    return rates.get(b).compareTo(rates.get(a));
                }
            });
            return sorted;
        }
    }
}
