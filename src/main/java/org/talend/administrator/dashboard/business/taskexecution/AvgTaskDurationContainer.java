package org.talend.administrator.dashboard.business.taskexecution;

import java.util.HashMap;

import org.talend.administrator.scheduler.persistence.helper.TaskExecutionHistoryHelper;

/**
 * Caches one average duration per Quartz job id for this instance's lifetime. Entries are never
 * refreshed or evicted, and the HashMap is not synchronized.
 */
public class AvgTaskDurationContainer {

    private HashMap<Integer, Long> map = new HashMap<Integer, Long>();

    public long getAvgDuration(int idQuartzJob) {
        Long fromMap = map.get(idQuartzJob);
        if (fromMap != null) {
            return fromMap;
        }
        else {
            // we insert the computed value in order to try not to compute it twice
            long avgTaskDuration = TaskExecutionHistoryHelper.getInstance().getAvgTaskDuration(idQuartzJob);
            map.put(idQuartzJob, avgTaskDuration);
            return avgTaskDuration;
        }
    }

}
