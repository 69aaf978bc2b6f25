/*
 * Shortens a multi-line log for preview, keeping its first and last lines and replacing the middle
 * with a count of hidden lines.
 */
package org.talend.gwtadministrator.server.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import org.talend.gwtadministrator.server.scheduler.view.ExecutionTaskViewAdapter;

public class StackTraceFormat {

    /**
     * Returns the empty string for a null log. The first visibleRowsCount lines are appended
     * directly; later lines pass through end, a window of visibleRowsCount + 1 slots where each
     * new line shifts the others left.
     */
    public static String extractPreviewLog(String log, int visibleRowsCount) {
        StringBuilder sb = new StringBuilder();
        if (log != null) {

            BufferedReader stringReader = null;
            stringReader = new BufferedReader(new StringReader(log));
            String readLine = null;
            int beginRowsCount = visibleRowsCount;
            int endRowsCount = visibleRowsCount;
            // add 1 line for "..."
            String[] end = new String[endRowsCount + 1];
            int rowsCount = 0;
            try {
                while ((readLine = stringReader.readLine()) != null) {
                    if (++rowsCount > beginRowsCount) {
                        int i = 0;
                        while (i < end.length - 1) {
                            end[i] = end[i + 1];
                            i++;
                        }
                        end[i] = readLine;
                    } else {
                        if (rowsCount > 1) {
                            sb.append('\n');
                        }
                        sb.append(readLine);
                    }
                }
            } catch (IOException e) {
                ExecutionTaskViewAdapter.log.error(e.getMessage(), e);
                return null;
            }

            int start = 0;

            if (rowsCount > beginRowsCount + endRowsCount + 1) {
                start = 1;
                sb.append("\n... (" + (rowsCount - beginRowsCount - endRowsCount) + " hidden lines)");
            }
            for (int i = start; i < end.length; i++) {
                String s = end[i];
                if (s != null) {
                    sb.append('\n');
                    sb.append(end[i]);
                }

            }
        }
        return sb.toString();

    }
}
