/* Stand-in for the Talend CommandLine client library (org.talend.commandline.client.command.LogonProjectCommand): logs
 * the CommandLine on a project (and branch) with a user account; the password is sent but not shown. */
package org.talend.commandline.client.command;

public class LogonProjectCommand extends JavaServerCommand {

    private static final long serialVersionUID = 1L;

    private final String password;

    public LogonProjectCommand(String projectTechName, String login, String password, boolean readOnly, String branch) {
        super("logonProject", projectTechName, login, readOnly, branch);
        this.password = password;
    }

    public String getPassword() {
        return password;
    }
}
