package org.talend.administrator.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * A buffered reader that counts the characters it has read or skipped, line ends included, so that a reader can come
 * back to a position later.
 */
public class CustomBufferedReader extends BufferedReader {

    /**
     * Counts characters, not bytes, so the position is valid only for a reader with the same
     * decoding.
     */
    private long countChars;

    public CustomBufferedReader(Reader in) {
        super(in);
    }

    @Override
    public int read() throws IOException {
        int c = super.read();
        // The -1 at end of stream is not counted.
        if (c != -1) {
            countChars++;
        }
        return c;
    }

    /**
     * Reads a line ended by \n, \r or \r\n; the line end is counted but not returned.
     */
    @Override
    public String readLine() throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = read()) != -1) {
            if (c == '\n') {
                return line.toString();
            }
            if (c == '\r') {
                // Looks one character ahead for the \n of \r\n. A lone \r puts the character back
                // so the next read sees it. super.read is used so that the \n is counted once,
                // here.
                mark(1);
                if (super.read() == '\n') {
                    countChars++;
                } else {
                    reset();
                }
                return line.toString();
            }
            line.append((char) c);
        }
        // A last line without a line end is still returned. The result is null only when nothing
        // was read, so input ending in a line end gives no extra empty line.
        return line.length() > 0 ? line.toString() : null;
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = super.skip(n);
        // Counts only the characters actually skipped, which may be fewer than n at the end of the
        // stream.
        countChars += skipped;
        return skipped;
    }

    public long getCountChars() {
        return countChars;
    }
}
