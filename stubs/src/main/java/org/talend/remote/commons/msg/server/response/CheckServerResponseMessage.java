/* Stand-in for the Talend remote commons library
 * (org.talend.remote.commons.msg.server.response.CheckServerResponseMessage): a job server port's answer to a check,
 * with the id of the server process that owns the port. */
package org.talend.remote.commons.msg.server.response;

import org.talend.remote.commons.msg.AbstractCommunicationMsg;

public class CheckServerResponseMessage extends AbstractCommunicationMsg {

    private static final long serialVersionUID = 1L;

    private final String idRootServer;

    public CheckServerResponseMessage(String idRootServer) {
        this.idRootServer = idRootServer;
    }

    public String getIdRootServer() {
        return idRootServer;
    }
}
