/*
 * Opens a file for line-by-line reading and exposes the reader's character count, skip, and the
 * file path. The parser stores getCountChars values as execution offsets and later passes them to
 * skip on a newly opened reader of the same file. It also puts the path into the note shown when a
 * log is cut.
 */
package org.talend.administrator.scheduler.business.job.logs;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.talend.administrator.common.util.CustomBufferedReader;

/**
 * Have all methods from {@linkplain CustomBufferedReader} and 
 * a method to get the file path.
 */
public class CountBufferedReader implements Closeable {

    private FileReader countFileReader;

    private CustomBufferedReader bufferedReader;

    private String filePath;

    public CountBufferedReader(String filePath) throws FileNotFoundException {
        this.filePath = filePath;
        this.countFileReader = new FileReader(filePath);
        bufferedReader = new CustomBufferedReader(countFileReader);
    }

    public void close() throws IOException {
        bufferedReader.close();
    }

    public String readLine() throws IOException {
        return bufferedReader.readLine();
    }

    public long getCountChars() throws IOException {
        return bufferedReader.getCountChars();
    }

    public void skip(long n) throws IOException {
        bufferedReader.skip(n);
    }

    public String getFilePath() {
        return filePath;
    }
}
