/*
 * Checks that ResumingLogReader turns an execution's resuming log, a CSV file with a header, into
 * one bean per line. Quoted fields, two timestamp precisions and empty error codes are covered. It
 * also checks that JobProperties built from two lines of one child job run compare equal. It
 * checks that the parentPart of the JOB_STARTED line splits into the parent job and the launching
 * tRunJob. Settings point the log root at a temporary folder and are reset to the default
 * configuration afterwards.
 */
package org.talend.administrator.taskresuming.business.executionlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.dashboard.business.taskexecution.logfile.TaskExecutionLogManager;
import org.talend.administrator.taskresuming.business.JobProperties;
import org.talend.administrator.taskresuming.model.processlog.ResumingFileLogBean;

public class ResumingLogReaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void useTestSettings() throws IOException {
        // The log root is set after switching files, so buildFilePath below resolves inside the
        // temporary folder.
        PropertiesLoaderProvider.setConfigFile("scheduler-cleaner-test");
        PropertiesLoaderProvider.getInstance().setString("scheduler.conf.jobExecutionLogs.rootPath",
                tmp.newFolder("JobExecutionLogs").getPath());
    }

    @After
    public void restoreSettings() {
        PropertiesLoaderProvider.setConfigFile("configuration");
    }

    /**
     * The resuming log of an execution is read line by line (header skipped); the lines of one child job run share
     * the job properties of its JOB_STARTED line, which name the job and tRunJob that launched it.
     */
    @Test
    public void readsLinesAndTiesThemToTheLaunchingTRunJob() throws Exception {
        // The path comes from the execution id and the RESUMING type, the same pair the reader is
        // built from, so it reads this file.
        File log = new File(TaskExecutionLogManager.buildFilePath("exec1", TaskExecutionLogManager.TYPE.RESUMING));
        log.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(log)) {
            // The header names the seventeen columns and is skipped, which is why three written
            // lines give two beans.
            writer.write("eventDate,pid,rootPid,fatherPid,logType,partName,parentPart,project,jobName,jobContext,"
                    + "jobVersion,threadId,logPriority,errorCode,message,stackTrace,contextInformation\n");
            // parentPart "JOB:root/NODE:tRunJob_1" holds the parent job part and the launching
            // node, split at the slash.
            writer.write("2026-01-02 10:00:00.250,p2,p1,p1,JOB_STARTED,JOB:child,JOB:root/NODE:tRunJob_1,DEMO,child,"
                    + "Default,0.1,1,,,,,\n");
            // The date is quoted and has no milliseconds, and the message holds a comma inside
            // quotes, which must stay one field rather than shift the later columns.
            writer.write("\"2026-01-02 10:00:01\",p2,p1,p1,NODE,NODE:tContextLoad_1,,DEMO,child,Default,0.1,1,ERROR,12,"
                    + "\"failed, twice\",,\"a=1\"\n");
        }

        List<ResumingFileLogBean> beans = new ResumingLogReader("exec1").read();

        assertEquals(2, beans.size());
        ResumingFileLogBean started = beans.get(0);
        ResumingFileLogBean node = beans.get(1);
        assertEquals("JOB_STARTED", started.getLogType());
        // The first line's date carries milliseconds (.250) and the second's has none, so both
        // precisions must parse.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse("2026-01-02 10:00:00.250"),
                started.getEventDateAsDate());
        // An empty errorCode column gives null, not zero.
        assertNull(started.getErrorCodeInteger());
        assertEquals("NODE:tContextLoad_1", node.getUniqueName());
        assertEquals(Integer.valueOf(12), node.getErrorCodeInteger());
        assertEquals("failed, twice", node.getMessage());
        assertEquals("a=1", node.getContextInformation());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-01-02 10:00:01"), node.getEventDateAsDate());

        JobProperties startedProperties = new JobProperties(started);
        // The node line has an empty parentPart, yet its properties equal the JOB_STARTED ones, so
        // equality ignores the parent fields.
        assertEquals(startedProperties, new JobProperties(node));
        assertEquals("JOB:child", startedProperties.getJobPartName());
        assertEquals("root", startedProperties.getParentJobName());
        assertEquals("JOB:root", startedProperties.getParentJobPartName());
        assertEquals("NODE:tRunJob_1", startedProperties.getParentNodeJobUniqueName());
        assertNull(new JobProperties(node).getParentJobName());
    }
}
