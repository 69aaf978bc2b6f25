/* Stand-in for the Talend Studio run-process library (org.talend.runprocess.data.PerformanceData): one statistics line
 * a running job sends for a connection of its flow ("connectionId|..."). */
package org.talend.runprocess.data;

public class PerformanceData {

    private final String connectionId;

    public PerformanceData(String data) {
        int separator = data.indexOf('|');
        this.connectionId = separator < 0 ? data : data.substring(0, separator);
    }

    public String getConnectionId() {
        return connectionId;
    }
}
