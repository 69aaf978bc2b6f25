/* Stand-in for the Talend CommandLine client library (org.talend.commandline.client.command.ExportJobCommand): exports
 * a job of the current project as a job archive (<archivePath>/<archiveFileName>.zip). */
package org.talend.commandline.client.command;

public class ExportJobCommand extends JavaServerCommand {

    private static final long serialVersionUID = 1L;

    public ExportJobCommand(String archivePath, String archiveFileName, String jobName, String jobContext,
            String jobVersion, boolean applyContextToChildren, boolean addStatisticsCode, boolean addSources) {
        super("exportJob", archivePath, archiveFileName, jobName, jobContext, jobVersion,
                applyContextToChildren, addStatisticsCode, addSources);
    }
}
