/* Stand-in for the Talend CommandLine client library (org.talend.commandline.client.command.CommandGroupCommand):
 * commands the CommandLine runs one after the other; each gets its own id, the group the id after theirs. */
package org.talend.commandline.client.command;

import java.util.ArrayList;
import java.util.List;

public class CommandGroupCommand extends JavaServerCommand {

    private static final long serialVersionUID = 1L;

    private final String originInfo;

    private final List<JavaServerCommand> commands = new ArrayList<JavaServerCommand>();

    public CommandGroupCommand(String originInfo) {
        super("commandGroup", originInfo);
        this.originInfo = originInfo;
    }

    public String getOriginInfo() {
        return originInfo;
    }

    public void addCommand(JavaServerCommand command) {
        commands.add(command);
    }

    public List<JavaServerCommand> getCommands() {
        return commands;
    }
}
