/*
 * Checks that the audit service lists the PDF reports of the report folder, newest first. Each
 * report's date is read from its name down to the minute, and each URL points at readFile. The
 * folder is set to a temporary one and the former path restored afterwards.
 */
package org.talend.gwtadministrator.server.audit.service;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.text.SimpleDateFormat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talend.administrator.common.config.AuditConfigChecker;
import org.talend.gwtadministrator.client.audit.model.AuditBean;

/**
 * The audit page's list of the reports found in the report folder.
 */
public class AuditServiceImplTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The reports as the CommandLine names them (project_yyyyMMdd_HHmmss.pdf), the newest first. */
    @Test
    public void aReportMadeAtNoonIsDatedAtNoonAndListedBeforeTheMorningOne() throws Exception {
        // The former report path is kept so the finally block can restore it.
        String reportPath = AuditConfigChecker.getInstance().getAuditReportPath();
        AuditConfigChecker.getInstance().setAuditReportPath(tmp.getRoot().getPath());
        try {
            // The two empty files differ only in time of day (0930 and 1230), which decides their
            // order.
            new File(tmp.getRoot(), "DEMO_20240105_093000.pdf").createNewFile();
            new File(tmp.getRoot(), "DEMO_20240105_123000.pdf").createNewFile();

            AuditBean[] reports = new AuditServiceImpl().getAuditEntries();
            assertEquals(2, reports.length);
            // The 1230 report comes first and its date is parsed from the name, not from the
            // file's timestamp.
            assertEquals("2024-01-05 12:30", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(reports[0].getCreationDate()));
            // The URL is readFile?file= followed by the file name.
            assertEquals("readFile?file=DEMO_20240105_123000.pdf", reports[0].getUrl());
        } finally {
            AuditConfigChecker.getInstance().setAuditReportPath(reportPath);
        }
    }
}
