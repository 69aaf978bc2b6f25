/* Stand-in for the Talend job server commons library
 * (org.talend.remote.jobserver.commons.message.server.response.BooleanResponseMessage): a yes/no answer. */
package org.talend.remote.jobserver.commons.message.server.response;

import org.talend.remote.commons.msg.AbstractCommunicationMsg;

public class BooleanResponseMessage extends AbstractCommunicationMsg {

    private static final long serialVersionUID = 1L;

    private final boolean booleanValue;

    public BooleanResponseMessage(boolean booleanValue) {
        this.booleanValue = booleanValue;
    }

    public boolean getBooleanValue() {
        return booleanValue;
    }
}
