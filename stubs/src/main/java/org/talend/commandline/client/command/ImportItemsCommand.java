/* Stand-in for the Talend CommandLine client library (org.talend.commandline.client.command.ImportItemsCommand):
 * imports the items of a folder into the current project. */
package org.talend.commandline.client.command;

public class ImportItemsCommand extends JavaServerCommand {

    private static final long serialVersionUID = 1L;

    public ImportItemsCommand(String source, boolean overwrite) {
        super("importItems", source, overwrite);
    }
}
