/*
 * Gathers, per scheduler job id, the remote execution ids whose logs are wanted, then stores
 * fetched logs keyed by their own id for lookup. Callers register ids with add, read them back per
 * job, feed results in through addResult or addResults, then query getExecutionLog. Results match
 * requests only by equal ids.
 */
package org.talend.administrator.scheduler.business.job.logs;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.MultiValueMap;

public class JobExecLogDataRequestor {

    /**
     * Each put appends to the job's collection, so a repeated execution id is kept twice.
     */
    private MultiValueMap hIdQuartzJobToListRemoteJobExecId = new MultiValueMap();
    
    private Map<Integer, Map<String, JobExecutionLog>> hIdQuartzJobToHResults = new HashMap<Integer, Map<String,JobExecutionLog>>();
    
    public void add(int idQuartzJob, String idRemoteJobExecution) {
        hIdQuartzJobToListRemoteJobExecId.put(idQuartzJob, idRemoteJobExecution);
    }

    public Collection<Integer> getIdQuartzKeys() {
        return hIdQuartzJobToListRemoteJobExecId.keySet();
    }

    public Collection<String> getExecutionIds(int idQuartzJob) {
        // Returns null for a job id never added.
        return (Collection<String>)hIdQuartzJobToListRemoteJobExecId.getCollection(idQuartzJob);
    }

    public void addResult(int idQuartzJob, JobExecutionLogResult jobExecutionLogResult) {
        addResults(idQuartzJob, Arrays.asList(jobExecutionLogResult.getLogs()));
    }

    public void addResults(int idQuartzJob, List<JobExecutionLog> execLogs) {
        Map<String, JobExecutionLog> hResults = hIdQuartzJobToHResults.get(idQuartzJob);
        if(hResults == null) {
            hResults = new HashMap<String, JobExecutionLog>();
            hIdQuartzJobToHResults.put(idQuartzJob, hResults);
        }
        int execLogsListSize = execLogs.size();
        for (int i = 0; i < execLogsListSize; i++) {
             JobExecutionLog jobExecutionLog = execLogs.get(i);
             // A later log with the same id replaces the earlier one.
             hResults.put(jobExecutionLog.getId(), jobExecutionLog);
        }
    }

    public JobExecutionLog getExecutionLog(int idQuartzJob, String idRemoteJobExecution) {
        JobExecutionLog jobExecutionLog = null;
        Map<String, JobExecutionLog> hResults = hIdQuartzJobToHResults.get(idQuartzJob);
        // Yields null when the job has no results or the execution id is absent.
        if (hResults != null) {
            jobExecutionLog = hResults.get(idRemoteJobExecution);
        }
        return jobExecutionLog;
    }

}
