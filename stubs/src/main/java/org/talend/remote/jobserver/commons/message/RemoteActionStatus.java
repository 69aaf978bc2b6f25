/* Stand-in for the Talend job server commons library (org.talend.remote.jobserver.commons.message.RemoteActionStatus):
 * the state of an action of a job server, with its failure message. */
package org.talend.remote.jobserver.commons.message;

import org.talend.remote.commons.msg.AbstractCommunicationMsg;

public class RemoteActionStatus extends AbstractCommunicationMsg {

    private static final long serialVersionUID = 1L;

    private final PROCESSING_STATUS status;

    private final String message;

    public RemoteActionStatus(PROCESSING_STATUS status, String message) {
        this.status = status;
        this.message = message;
    }

    public PROCESSING_STATUS getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
