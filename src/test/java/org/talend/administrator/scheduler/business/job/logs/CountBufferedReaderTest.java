/*
 * Checks that the character count of one CountBufferedReader, passed to skip on a new reader over
 * the same file, resumes reading at the next line.
 */
package org.talend.administrator.scheduler.business.job.logs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CountBufferedReaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The log parser notes the count of characters read and skips to it later to go on from that line. */
    @Test
    public void countedPositionLetsAReaderGoOnFromTheNextLine() throws IOException {
        File log = tmp.newFile("task.log");
        // The file uses both \r\n and \n as line endings, so the count is tested with each, and
        // its last line has no ending.
        Files.write(log.toPath(), "first\r\nsecond\nthird".getBytes(StandardCharsets.UTF_8));
        long position;
        try (CountBufferedReader reader = new CountBufferedReader(log.getPath())) {
            assertEquals("first", reader.readLine());
            assertEquals("second", reader.readLine());
            position = reader.getCountChars();
        }
        // 14 = "first\r\n" (7) + "second\n" (7): the count includes the line endings that readLine
        // leaves out.
        assertEquals(14, position);
        try (CountBufferedReader reader = new CountBufferedReader(log.getPath())) {
            reader.skip(position);
            assertEquals("third", reader.readLine());
            // The unterminated last line is still returned; after it, readLine gives null.
            assertNull(reader.readLine());
        }
    }
}
