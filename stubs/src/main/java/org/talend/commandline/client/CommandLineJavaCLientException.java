/* Stand-in for the Talend CommandLine client library (org.talend.commandline.client.CommandLineJavaCLientException):
 * the CommandLine answered something the client did not ask for. */
package org.talend.commandline.client;

public class CommandLineJavaCLientException extends Exception {

    private static final long serialVersionUID = 1L;

    public CommandLineJavaCLientException(String message) {
        super(message);
    }
}
