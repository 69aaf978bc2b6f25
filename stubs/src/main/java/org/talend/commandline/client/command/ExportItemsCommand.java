/* Stand-in for the Talend CommandLine client library (org.talend.commandline.client.command.ExportItemsCommand):
 * exports the items of the current project into a folder. */
package org.talend.commandline.client.command;

public class ExportItemsCommand extends JavaServerCommand {

    private static final long serialVersionUID = 1L;

    public ExportItemsCommand(String destination, boolean withDependencies, String itemFilter) {
        super("exportItems", destination, withDependencies, itemFilter);
    }
}
