/* Stand-in for the Talend CommandLine client library (org.talend.commandline.client.command.InitRemoteCommand):
 * connects the CommandLine to the administration center at the given url. */
package org.talend.commandline.client.command;

public class InitRemoteCommand extends JavaServerCommand {

    private static final long serialVersionUID = 1L;

    public InitRemoteCommand(String administratorUrl) {
        super("initRemote", administratorUrl);
    }
}
