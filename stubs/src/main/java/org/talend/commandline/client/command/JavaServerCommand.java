/* Stand-in for the Talend CommandLine client library (org.talend.commandline.client.command.JavaServerCommand): a
 * command sent to the CommandLine: its name and arguments, shown as the CommandLine's text syntax. */
package org.talend.commandline.client.command;

import java.io.Serializable;

public abstract class JavaServerCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;

    private final Object[] arguments;

    protected JavaServerCommand(String name, Object... arguments) {
        this.name = name;
        this.arguments = arguments;
    }

    public String getName() {
        return name;
    }

    public Object getArgument(int index) {
        return arguments[index];
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name);
        for (Object argument : arguments) {
            sb.append(" '").append(argument).append('\'');
        }
        return sb.toString();
    }
}
