package org.talend.administrator.scheduler;

import static org.junit.Assert.assertTrue;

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
        Connection misfireHandler = provider.getConnection();
        Connection schedulerThread = provider.getConnection();
        misfireHandler.close();
        try {
            schedulerThread.setAutoCommit(false);
            assertTrue(schedulerThread.createStatement().executeQuery("SELECT 1").next());
            schedulerThread.rollback();
        } finally {
            schedulerThread.close();
            provider.shutdown();
        }
    }
}
