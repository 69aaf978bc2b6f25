/* Stand-in for the Talend job server client library (org.talend.remote.jobserver.client.FileSenderClient): a client of
 * the file transfer port of a job server. */
package org.talend.remote.jobserver.client;

import java.net.InetAddress;

public class FileSenderClient extends JobServerClient {

    public FileSenderClient(InetAddress address, int filePort, int timeout) {
        super(address, filePort, timeout);
    }
}
