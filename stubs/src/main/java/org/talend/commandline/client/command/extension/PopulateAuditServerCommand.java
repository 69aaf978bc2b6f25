/* Stand-in for the Talend CommandLine client library
 * (org.talend.commandline.client.command.extension.PopulateAuditServerCommand): audits the current project into the
 * given database; its result is the id of the audit. The password is sent but not shown. */
package org.talend.commandline.client.command.extension;

import org.talend.commandline.client.command.JavaServerCommand;

public class PopulateAuditServerCommand extends JavaServerCommand {

    private static final long serialVersionUID = 1L;

    private final String dbPassword;

    public PopulateAuditServerCommand(String jdbcUrl, String dbDriver, String dbUser, String dbPassword) {
        super("populateAudit", jdbcUrl, dbDriver, dbUser);
        this.dbPassword = dbPassword;
    }

    public String getDbPassword() {
        return dbPassword;
    }
}
