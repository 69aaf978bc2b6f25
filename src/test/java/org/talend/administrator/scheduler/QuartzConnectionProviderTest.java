package org.talend.administrator.scheduler;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;

import org.junit.Test;
import org.talend.teneo.model.TemporaryDatastore;

/**
 * The connections handed to Quartz's threads (scheduler thread, misfire handler, workers) are each their own: one
 * closed by its thread leaves the others usable.
 */
public class QuartzConnectionProviderTest {

    @Test
    public void connectionClosedByOneThreadLeavesAnotherUsable() throws Exception {
        TemporaryDatastore.create();
        QuartzConnectionProvider provider = new QuartzConnectionProvider();
        // Two connections from the same provider; the first is closed before the second is used.
        Connection misfireHandler = provider.getConnection();
        Connection schedulerThread = provider.getConnection();
        misfireHandler.close();
        try {
            // A full transaction on the second connection must still work after the first was
            // closed.
            schedulerThread.setAutoCommit(false);
            assertTrue(schedulerThread.createStatement().executeQuery("SELECT 1").next());
            schedulerThread.rollback();
        } finally {
            schedulerThread.close();
            // The provider is shut down only after its last connection is closed.
            provider.shutdown();
        }
    }

    /** SchedulerInitializer renames the old Quartz tables only while QRTZ_TRIGGERS is missing. */
    @Test
    public void quartzTablesAreSeenOnlyOnceMade() throws Exception {
        TemporaryDatastore.create();
        // A new datastore has no Quartz tables yet.
        assertFalse(QuartzConnectionProvider.isInitialized());
        // Resolved against the working directory, so the test must run from the module's root.
        QuartzConnectionProvider.createQuartzTables(new File("src/main/webapp").getAbsolutePath() + File.separator);
        assertTrue(QuartzConnectionProvider.isInitialized());
    }
}
