/*
 * Backs the audit lines of the configuration page: each database test shows its own setting but
 * checks a connection with all four audit settings, and the report test checks or creates the
 * folder named by audit.reportPath.
 */
package org.talend.administrator.common.config;

import java.io.File;

import org.talend.administrator.common.persistence.dbconfiguration.PropertiesDatabaseConfiguration;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.utils.sugars.StringReturnCode;

/**
 * Checks the audit settings: its database and the folder of its reports.
 */
public final class AuditConfigChecker {

    private static final String REPORT_PATH = "audit.reportPath";

    /**
     * Single instance, used for the report path methods, which unlike the static database tests
     * are instance methods.
     */
    private static final AuditConfigChecker instance = new AuditConfigChecker();

    private AuditConfigChecker() {
    }

    public static AuditConfigChecker getInstance() {
        return instance;
    }

    private static PropertiesDatabaseConfiguration conf() {
        return PropertiesDatabaseConfiguration.getInstance();
    }

    public static void testDbUrl(StringReturnCode rc) {
        test(rc, conf().getAuditDatabaseUrl());
    }

    public static void testDbUsername(StringReturnCode rc) {
        test(rc, conf().getAuditDatabaseUsername());
    }

    public static void testDbpPassword(StringReturnCode rc) {
        test(rc, conf().getAuditDatabasePassword());
    }

    public static void testDbDriver(StringReturnCode rc) {
        test(rc, conf().getAuditDatabaseDriver());
    }

    public static void testH2WebConsole(StringReturnCode rc) {
        DbChecker.h2WebConsole(rc);
    }

    /**
     * The value only sets the object shown; the outcome comes from DbChecker.check with the full
     * audit settings, read again on each call.
     */
    private static void test(StringReturnCode rc, String value) {
        rc.setObject(value);
        DbChecker.check(rc, conf().getAuditDatabaseDriver(), conf().getAuditDatabaseUrl(),
                conf().getAuditDatabaseUsername(), conf().getAuditDatabasePassword());
    }

    public String getAuditReportPath() {
        return PropertiesLoaderProvider.getInstance().getString(REPORT_PATH);
    }

    public void setAuditReportPath(String value) {
        PropertiesLoaderProvider.getInstance().setString(REPORT_PATH, value);
    }

    /**
     * The report folder must exist or be creatable.
     */
    public void testAuditReportPath(StringReturnCode rc) {
        String path = getAuditReportPath();
        rc.setObject(path);
        File folder = new File(path);
        // mkdirs runs only when no folder is there, so the test may create it with missing
        // parents; an existing file at the path fails.
        rc.setOk(folder.isDirectory() || folder.mkdirs());
        // On failure the message is the path itself.
        rc.setMessage(rc.isOk() ? "" : path);
    }
}
