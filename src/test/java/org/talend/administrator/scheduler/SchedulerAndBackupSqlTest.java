/*
 * Runs, on a temporary datastore, the SQL the server sends against the Quartz tables and for the
 * embedded database backup. It also checks that the backup trigger is registered when the cleaning
 * of old task executions is turned off. The first test builds the Quartz tables from the web
 * application's script before querying them. The second writes a modified copy of
 * configuration.properties beside the test classes, points PropertiesLoaderProvider at it, and
 * restores the usual name in finally.
 */
package org.talend.administrator.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.hibernate.Session;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.database.embedded.EmbeddedDbBackup;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.scheduler.business.SchedulerInitializer;
import org.talend.teneo.model.TemporaryDatastore;

/**
 * The Quartz tables made from the web application's script, and the SQL that only a running server sends (scheduler
 * start, scheduler update, embedded database backup) run through the session as the server runs it.
 */
public class SchedulerAndBackupSqlTest {

    /**
     * A fresh folder per test, holding the backup archive.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void quartzTablesAreMadeAndTheServersSqlRunsOnThem() throws Exception {
        TemporaryDatastore.create();
        // The folder path needs its trailing separator, since the scripts are looked up inside it.
        QuartzConnectionProvider.createQuartzTables(new File("src/main/webapp").getAbsolutePath() + File.separator);
        // The apostrophe exercises the quote doubling below: it's_tac.zip becomes it''s_tac.zip
        // inside the SQL literal.
        File backup = new File(tmp.getRoot(), "it's_tac.zip");
        ITransactionHolder transaction = PersistenceUtil.getPersistenceAdapter().createTransaction();
        try {
            Session session = transaction.getSession();
            // QuartzConnectionProvider.isInitialized
            assertTrue(session.createSQLQuery("select * from QRTZ_TRIGGERS").addScalar("TRIGGER_NAME").list().isEmpty());
            // SchedulerUpdater.updateFrom221to23
            assertEquals(0, session.createSQLQuery("UPDATE QRTZ_JOB_DETAILS "
                    + "SET JOB_CLASS_NAME = 'org.talend.administrator.scheduler.jobs.ConsecutiveRemoteJobExecution' "
                    + "WHERE JOB_CLASS_NAME = 'org.talend.administrator.scheduler.business.RemoteExecutionJob' ")
                    .executeUpdate());
            // EmbeddedDbBackup.doBackup
            session.createSQLQuery("BACKUP TO '" + backup.getPath().replace("'", "''") + "'").executeUpdate();
        } finally {
            // Commits so that the update and the backup statement take effect, and closes the
            // session even when an assertion fails.
            transaction.commitAndClose();
        }
        // A non-empty file shows that the BACKUP statement wrote the archive.
        assertTrue(backup.length() > 0);
    }

    /** The cleaning of old task executions turned off (frequency 0): the embedded database is still backed up. */
    @Test
    public void theBackupIsScheduledWhenTheCleaningOfOldExecutionsIsOff() throws Exception {
        // Read and written as ISO-8859-1, the encoding of properties files; only the cleaning
        // frequency changes, from 3600 to 0.
        String settings = new String(Files.readAllBytes(Paths.get(getClass().getResource("/configuration.properties")
                .toURI())), "ISO-8859-1").replace("frequencyForDeletingAction=3600", "frequencyForDeletingAction=0");
        // The root the test classes are loaded from, so the copy is found on the classpath under
        // the name backup-test.
        File file = new File(new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI()),
                "backup-test.properties");
        file.deleteOnExit();
        Files.write(file.toPath(), settings.getBytes("ISO-8859-1"));
        TemporaryDatastore.create();
        // Set before the configuration is switched and the backup is configured, both of which
        // reach the scheduler.
        SchedulerInitializer.getInstance().setInitParameter("start-scheduler-on-load", "false");
        PropertiesLoaderProvider.setConfigFile("backup-test");
        try {
            EmbeddedDbBackup.configureAutomaticEmbeddedDatabaseBackup();
            assertNotNull(SchedulerInitializer.getInstance().getScheduler().getTrigger("EmbeddedDbBackupTrigger",
                    "SYSTEM"));
        } finally {
            // Restored in finally so later tests read the normal configuration; shutdown(true)
            // waits for running jobs to complete.
            PropertiesLoaderProvider.setConfigFile("configuration");
            SchedulerInitializer.getInstance().getScheduler().shutdown(true);
        }
    }
}
