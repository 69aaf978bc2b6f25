package org.talend.administrator.scheduler.business.job.logs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The task log screen's parser, kept for the task between the screen's calls, over the task's log file as the job
 * server's lines are appended to it.
 */
public class JobExecutionLogParserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String line(String event, String id) {
        return "### Job " + event + " at 2020/01/01 10:00:00 (jobExecutionId=" + id + ") ###\n";
    }

    private static void append(File log, String text) throws Exception {
        Files.write(log.toPath(), text.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
                StandardOpenOption.APPEND);
    }

    private static String readLog(JobExecutionLogParser parser, File log, String id) throws Exception {
        StringWriter out = new StringWriter();
        try (CountBufferedReader reader = new CountBufferedReader(log.getPath())) {
            parser.readLog(reader, out, id);
        }
        return out.toString();
    }

    private static void showLastPage(JobExecutionLogParser parser, File log) throws Exception {
        try (CountBufferedReader remain = new CountBufferedReader(log.getPath());
                CountBufferedReader all = new CountBufferedReader(log.getPath())) {
            parser.extractRemainingsJobExecutionId(remain, all, 0, 1, "startDate", "DESC");
        }
    }

    /** An execution seen running, then ended after another execution's log was opened, shows its own log. */
    @Test
    public void theLogOfAnExecutionEndedSinceTheLastLookIsItsOwn() throws Exception {
        File log = tmp.newFile("task_1_OUT_ERR_ALL_EXEC.log");
        append(log, line("STARTED", "first") + "first output\n" + line("ENDED SUCCESSFULLY", "first")
                + line("STARTED", "second") + "second output\n");
        JobExecutionLogParser parser = new JobExecutionLogParser();
        showLastPage(parser, log);
        readLog(parser, log, "first");
        append(log, line("ENDED WITH ERROR", "second") + line("STARTED", "third") + "third output\n"
                + line("ENDED SUCCESSFULLY", "third"));
        showLastPage(parser, log);

        assertEquals(line("STARTED", "second") + "second output\n" + line("ENDED WITH ERROR", "second").trim(),
                readLog(parser, log, "second"));
    }

    /** A result added for a job is the log of its execution, and the job's execution ids stay ids. */
    @Test
    public void aResultAddedForAJobGivesTheLogOfItsExecution() {
        JobExecLogDataRequestor request = new JobExecLogDataRequestor();
        request.add(7, "first");
        JobExecutionLog first = new JobExecutionLog();
        first.setId("first");
        JobExecutionLogResult result = new JobExecutionLogResult();
        result.setLogs(new JobExecutionLog[] { first });
        request.addResult(7, result);
        for (String id : request.getExecutionIds(7)) {
            assertSame(first, request.getExecutionLog(7, id));
        }
    }
}
