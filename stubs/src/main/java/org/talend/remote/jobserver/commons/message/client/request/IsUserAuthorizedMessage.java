/* Stand-in for the Talend job server commons library
 * (org.talend.remote.jobserver.commons.message.client.request.IsUserAuthorizedMessage): asks a job server whether a
 * user may use it; answered by a BooleanResponseMessage. */
package org.talend.remote.jobserver.commons.message.client.request;

import org.talend.remote.commons.msg.AbstractCommunicationMsg;

public class IsUserAuthorizedMessage extends AbstractCommunicationMsg {

    private static final long serialVersionUID = 1L;

    private String userName;

    private String password;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
