/* Stand-in for the Talend CommandLine client library (org.talend.commandline.client.CommandLineJavaServerException): a
 * request failed on the CommandLine. */
package org.talend.commandline.client;

public class CommandLineJavaServerException extends Exception {

    private static final long serialVersionUID = 1L;

    public CommandLineJavaServerException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
