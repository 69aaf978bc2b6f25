/* Stand-in for the Talend job server commons library
 * (org.talend.remote.jobserver.commons.message.server.response.JobStartedMessage): a job server's answer to a start
 * request, with the id of the new execution. */
package org.talend.remote.jobserver.commons.message.server.response;

import org.talend.remote.commons.msg.AbstractCommunicationMsg;

public class JobStartedMessage extends AbstractCommunicationMsg {

    private static final long serialVersionUID = 1L;

    private final String idJobExecution;

    public JobStartedMessage(String idJobExecution) {
        this.idJobExecution = idJobExecution;
    }

    public String getIdJobExecution() {
        return idJobExecution;
    }
}
