/* Stand-in for the Talend Studio run-process library (org.talend.runprocess.data.PerformanceData): one statistics line
 * a running job sends for a connection of its flow ("connectionId|lineCount|processingTime(ms)|..."). */
package org.talend.runprocess.data;

public class PerformanceData {

    private final String connectionId;

    private long lineCount;

    private long processingTime;

    public PerformanceData(String data) {
        String[] fields = data.split("\\|");
        this.connectionId = fields[0];
        if (fields.length > 2) {
            lineCount = Long.parseLong(fields[1].trim());
            processingTime = Long.parseLong(fields[2].trim());
        }
    }

    public String getConnectionId() {
        return connectionId;
    }

    public long getLineCount() {
        return lineCount;
    }

    /** @return the time the connection has been processing rows, in milliseconds */
    public long getProcessingTime() {
        return processingTime;
    }
}
