/* Stand-in for the Talend utils library (org.talend.utils.network.FreePortFinder): the first port of a range that
   can be listened on (loopback). */
package org.talend.utils.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

public class FreePortFinder {

    /**
     * @return the first free port from min to max (both included), -1 if none
     */
    public int searchFreePort(int min, int max) {
        for (int port = min; port <= max; port++) {
            try (ServerSocket socket = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
                return port;
            } catch (IOException e) {
                // in use, try the next one
            }
        }
        return -1;
    }
}
