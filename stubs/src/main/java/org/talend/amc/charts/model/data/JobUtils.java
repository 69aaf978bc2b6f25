/* Stand-in for the Activity Monitoring Console library (org.talend.amc): the jobs last loaded from the
 * monitoring database, that the charts pick their jobs from. */
package org.talend.amc.charts.model.data;

import java.util.ArrayList;
import java.util.List;

import org.talend.amc.model.job.IJob;

public class JobUtils {

    private static List<IJob> allJobs = new ArrayList<IJob>();

    public static synchronized void setAllJobs(List<IJob> jobs) {
        allJobs = new ArrayList<IJob>(jobs);
    }

    public static synchronized List<IJob> getAllJobs() {
        return allJobs;
    }
}
