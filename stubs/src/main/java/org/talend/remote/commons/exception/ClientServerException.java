/* Stand-in for the Talend remote commons library (org.talend.remote.commons.exception.ClientServerException): a
 * request to a job server failed on the server or broke the protocol. */
package org.talend.remote.commons.exception;

public class ClientServerException extends Exception {

    private static final long serialVersionUID = 1L;

    public ClientServerException(String message) {
        super(message);
    }

    public ClientServerException(Throwable cause) {
        super(cause);
    }
}
