/* Stand-in for the Talend CommandLine client library (org.talend.commandline.client.command.LogoffProjectCommand):
 * logs the CommandLine off its project. */
package org.talend.commandline.client.command;

public class LogoffProjectCommand extends JavaServerCommand {

    private static final long serialVersionUID = 1L;

    public LogoffProjectCommand() {
        super("logoffProject");
    }
}
