/* Stand-in for the Talend CommandLine client library (org.talend.commandline.client.model.CommandLineCommandBean): a
 * command as the CommandLine lists it: its id, the id of its group (-1 if none), its text and its status. */
package org.talend.commandline.client.model;

import java.io.Serializable;

import org.talend.commandline.client.command.CommandStatus;

public class CommandLineCommandBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int id;

    private final int groupId;

    private final String commandName;

    private final String command;

    private final String groupOriginInfors;

    private final CommandStatus status = new CommandStatus();

    public CommandLineCommandBean(int id, int groupId, String commandName, String command, String groupOriginInfors) {
        this.id = id;
        this.groupId = groupId;
        this.commandName = commandName;
        this.command = command;
        this.groupOriginInfors = groupOriginInfors;
    }

    public int getId() {
        return id;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getCommandName() {
        return commandName;
    }

    public String getCommand() {
        return command;
    }

    public String getGroupOriginInfors() {
        return groupOriginInfors;
    }

    public CommandStatus getStatus() {
        return status;
    }
}
