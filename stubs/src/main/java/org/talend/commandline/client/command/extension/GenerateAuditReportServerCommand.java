/* Stand-in for the Talend CommandLine client library
 * (org.talend.commandline.client.command.extension.GenerateAuditReportServerCommand): writes the report of an audit as
 * a zip at the given path. */
package org.talend.commandline.client.command.extension;

import org.talend.commandline.client.command.JavaServerCommand;

public class GenerateAuditReportServerCommand extends JavaServerCommand {

    private static final long serialVersionUID = 1L;

    public GenerateAuditReportServerCommand(String auditId, String reportPath, String templateName) {
        super("generateAuditReport", auditId, reportPath, templateName);
    }
}
