/*
 * Tests SchedulerDataCleaner against temporary folders. The test switches to a test configuration
 * and points the cleaner's archive and execution-log root paths at fresh folders. It then builds
 * files and directories with chosen ages, runs clean() once and checks which of them are gone.
 */
package org.talend.administrator.scheduler.business.job.cleaner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talend.administrator.common.props.PropertiesLoaderProvider;

public class SchedulerDataCleanerTest {

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void useTestSettings() {
        // Loaded before each test and swapped back to "configuration" after it, so the paths set
        // with setString apply only here.
        PropertiesLoaderProvider.setConfigFile("scheduler-cleaner-test");
    }

    @After
    public void restoreSettings() {
        PropertiesLoaderProvider.setConfigFile("configuration");
    }

    /**
     * Creates a file or directory with its parents, asserts that it was new, and backdates its
     * modification time by ageMs.
     */
    private File entry(File dir, String name, boolean directory, long ageMs) throws IOException {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        assertTrue(directory ? file.mkdir() : file.createNewFile());
        file.setLastModified(System.currentTimeMillis() - ageMs);
        return file;
    }

    /** Archives beyond the newest maxOldJobs of a task go, and execution logs older than 90 days. */
    @Test
    public void cleansOldArchivesByCountAndOldExecutionLogsByAge() throws IOException {
        File archives = tmp.newFolder("ArchiveJobs");
        File logs = tmp.newFolder("JobExecutionLogs");
        PropertiesLoaderProvider.getInstance().setString("scheduler.conf.archivesJobsRootPath", archives.getPath());
        PropertiesLoaderProvider.getInstance().setString("scheduler.conf.jobExecutionLogs.rootPath", logs.getPath());
        File task = new File(archives, "task_7");
        // Three archives of task_7, one, two and three days old; only the oldest is expected to
        // go, so the newest two stay.
        File oldest = entry(task, "100_task_7.zip", false, 3 * DAY_MS);
        File middle = entry(task, "200_task_7.zip", false, 2 * DAY_MS);
        File newest = entry(task, "300_task_7.zip", false, DAY_MS);
        // Although this file is the oldest, it must stay, because only the archive entries are
        // trimmed.
        File other = entry(task, "notes.txt", false, 10 * DAY_MS);
        File oldLog = entry(logs, "20150101120000_abcde", true, 100 * DAY_MS);
        entry(oldLog, "log.txt", false, 100 * DAY_MS);
        // The directory's time is set again because creating log.txt inside it changed its
        // modification time back to now.
        oldLog.setLastModified(System.currentTimeMillis() - 100 * DAY_MS);
        File recentLog = entry(logs, "20150301120000_fghij", true, DAY_MS);

        new SchedulerDataCleaner().clean();

        assertFalse(oldest.exists());
        assertTrue(middle.exists() && newest.exists() && other.exists());
        assertFalse(oldLog.exists());
        assertTrue(recentLog.exists());
    }
}
