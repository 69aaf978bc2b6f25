/* Stand-in for the Talend job server commons library
 * (org.talend.remote.jobserver.commons.message.server.response.UnauthorizedUserErrorMessage): a job server's refusal of
 * a request made with an unknown user or a wrong password. */
package org.talend.remote.jobserver.commons.message.server.response;

import org.talend.remote.commons.msg.AbstractCommunicationMsg;

public class UnauthorizedUserErrorMessage extends AbstractCommunicationMsg {

    private static final long serialVersionUID = 1L;
}
