/* Stand-in for the Talend CommandLine client library (org.talend.commandline.client.command.CommandStatus): where a
 * command of the CommandLine stands, since when, with its messages, its failure and its result. */
package org.talend.commandline.client.command;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommandStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The stages of a command. */
    public enum CommandStatusLevel {
        WAITING, RUNNING, COMPLETED, FAILED
    }

    private CommandStatusLevel level;

    private Date levelDate;

    private final List<String> messages = new ArrayList<String>();

    private Exception exception;

    private String result;

    public CommandStatus() {
        setLevel(CommandStatusLevel.WAITING);
    }

    public CommandStatusLevel getLevel() {
        return level;
    }

    public void setLevel(CommandStatusLevel level) {
        this.level = level;
        this.levelDate = new Date();
    }

    public boolean isEnded() {
        return level == CommandStatusLevel.COMPLETED || level == CommandStatusLevel.FAILED;
    }

    public Date getLevelDate() {
        return levelDate;
    }

    public List<String> getMessages() {
        return messages;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
