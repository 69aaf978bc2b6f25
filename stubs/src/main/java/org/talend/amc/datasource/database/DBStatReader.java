/* Stand-in for the Activity Monitoring Console library (org.talend.amc): reads the jobs of the statistics table
 * (bookmark role "STATLOG_ID") with their executions. */
package org.talend.amc.datasource.database;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.talend.amc.data.JobAllExecRetriever;
import org.talend.amc.data.model.JobExecution;
import org.talend.amc.datasource.IStatReader;
import org.talend.amc.datasource.model.datarestrict.DatasourceDateRestrict;
import org.talend.amc.exception.AMCPluginException;
import org.talend.amc.model.bookmark.Bookmark;
import org.talend.amc.model.job.IJob;

public class DBStatReader implements IStatReader {

    private final Bookmark bookmark;

    public DBStatReader(Bookmark bookmark) {
        this.bookmark = bookmark;
    }

    /**
     * The date restriction is ignored in this stub, unlike the library's readers, which apply it.
     * Every execution of the statistics table is read on each call, through a connection opened
     * for that call.
     */
    public List<IJob> readJobs(DatasourceDateRestrict dateRestrict) throws AMCPluginException {
        try {
            Connection connection = bookmark.connect();
            try {
                Map<String, DBJob> jobs = new LinkedHashMap<String, DBJob>();
                for (JobExecution execution : JobAllExecRetriever.retrieve(connection, bookmark.getLog("STATLOG_ID"),
                        bookmark.getLog("DETAILLOG_ID"), null)) {
                    DBJob job = jobs.get(execution.getName());
                    if (job == null) {
                        job = new DBJob(execution.getName());
                        jobs.put(job.getName(), job);
                    }
                    job.stats.add(execution);
                }
                return new ArrayList<IJob>(jobs.values());
            } finally {
                connection.close();
            }
        } catch (SQLException e) {
            throw new AMCPluginException(e);
        }
    }

    private static class DBJob implements IJob {

        private final String name;

        private final List<JobExecution> stats = new ArrayList<JobExecution>();

        DBJob(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public List<JobExecution> getSimpleStats() {
            return stats;
        }
    }
}
