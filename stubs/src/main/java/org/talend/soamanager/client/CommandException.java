/* Stand-in for the SOA manager client library (org.talend.soamanager.client): a command the SOA manager server
 * answered with a warning or an error. */
package org.talend.soamanager.client;

public class CommandException extends Exception {

    private static final long serialVersionUID = 1L;

    private final Response response;

    public CommandException(Response response, String message) {
        super(message);
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }
}
