/*
 * Plain holder for a batch of execution logs, together with a total execution count and a file
 * length; it has getters and setters only, with no checks.
 */
package org.talend.administrator.scheduler.business.job.logs;

public class JobExecutionLogResult {
    private JobExecutionLog[] logs;
    private int totalExecutions;
    private long fileLength;

    public JobExecutionLog[] getLogs() {
        return logs;
    }
    public void setLogs(JobExecutionLog[] logs) {
        this.logs = logs;
    }
    public int getTotalExecutions() {
        return totalExecutions;
    }
    public void setTotalExecutions(int totalExecutions) {
        this.totalExecutions = totalExecutions;
    }
    public long getFileLength() {
        return fileLength;
    }
    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }
}
