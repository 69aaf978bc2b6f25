/* Stand-in for the Talend CommandLine client library
 * (org.talend.commandline.client.command.extension.SetUserComponentPathCommand): sets the folder of the user's own
 * components. */
package org.talend.commandline.client.command.extension;

import org.talend.commandline.client.command.JavaServerCommand;

public class SetUserComponentPathCommand extends JavaServerCommand {

    private static final long serialVersionUID = 1L;

    public SetUserComponentPathCommand(String path, boolean reload) {
        super("setUserComponentPath", path, reload);
    }
}
