/* Stand-in base of the Talend job server client library (org.talend.remote.jobserver.client): a connection to one port
 * of a job server, opened at the first request (see ObjectChannel for the protocol). */
package org.talend.remote.jobserver.client;

import java.io.IOException;
import java.net.InetAddress;

import org.talend.remote.commons.RemoteConstants;
import org.talend.remote.commons.exception.ClientServerException;
import org.talend.remote.commons.msg.server.response.CheckServerResponseMessage;
import org.talend.remote.commons.utils.ObjectChannel;

public abstract class JobServerClient {

    private static final int DEFAULT_TIMEOUT = 10000;

    private final InetAddress address;

    private final int port;

    private final int timeout;

    private boolean useSSL;

    private ObjectChannel channel;

    protected JobServerClient(InetAddress address, int port, Integer timeout) {
        this.address = address;
        this.port = port;
        this.timeout = timeout == null ? DEFAULT_TIMEOUT : timeout;
    }

    public void setUseSSL(boolean useSSL) {
        this.useSSL = useSSL;
    }

    protected synchronized void openChannel() throws IOException {
        if (channel == null) {
            channel = ObjectChannel.connect(address, port, timeout, useSSL);
        }
    }

    /**
     * @return the server's reply; a failure on the server is thrown as a ClientServerException
     */
    protected Object request(Object... request) throws IOException, ClientServerException {
        openChannel();
        Object reply = channel.call(request);
        if (reply instanceof Exception) {
            throw new ClientServerException((Exception) reply);
        }
        return reply;
    }

    public CheckServerResponseMessage checkServer() throws IOException, ClientServerException {
        return (CheckServerResponseMessage) request("checkServer", RemoteConstants.PROTOCOL_VERSION);
    }

    public synchronized void close() {
        if (channel != null) {
            channel.close();
            channel = null;
        }
    }
}
