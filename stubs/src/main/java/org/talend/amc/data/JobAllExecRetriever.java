/* Stand-in for the Activity Monitoring Console library (org.talend.amc): all executions of a job, from the
 * begin and end rows of the statistics table, oldest first. */
package org.talend.amc.data;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.talend.amc.data.exceptions.DataSourceException;
import org.talend.amc.data.model.JobExecution;

public class JobAllExecRetriever {

    public static List<JobExecution> retrieve(DataSource dataSource, String jobName) throws DataSourceException,
            SQLException, IOException {
        Connection connection = dataSource.connect();
        try {
            return retrieve(connection, dataSource.getStatcatcherTable(), dataSource.getLogcatcherTable(), jobName);
        } finally {
            connection.close();
        }
    }

    /** The executions of jobName (of every job if null) read through connection. */
    public static List<JobExecution> retrieve(Connection connection, String statTable, String logTable, String jobName)
            throws SQLException {
        PreparedStatement statement = connection.prepareStatement("select b.pid, b.project, b.job, "
                + "b.job_repository_id, b.moment, e.moment, e.message, e.duration, "
                + "(select count(*) from " + logTable + " l where l.pid = b.pid) from " + statTable + " b left join "
                + statTable + " e on e.pid = b.pid and e.message_type = 'end' where b.message_type = 'begin'"
                + (jobName == null ? "" : " and b.job = ?") + " order by b.moment");
        try {
            if (jobName != null) {
                statement.setString(1, jobName);
            }
            ResultSet rows = statement.executeQuery();
            List<JobExecution> executions = new ArrayList<JobExecution>();
            while (rows.next()) {
                JobExecution execution = new JobExecution();
                execution.setPid(rows.getString(1));
                execution.setProject(rows.getString(2));
                execution.setName(rows.getString(3));
                execution.setRepositoryId(rows.getString(4));
                execution.setBegin(rows.getTimestamp(5));
                execution.setEnd(rows.getTimestamp(6));
                execution.setStatus(execution.getEnd() == null ? "Running" : rows.getString(7));
                long duration = rows.getLong(8);
                execution.setDuration(rows.wasNull() ? null : Long.valueOf(duration));
                execution.setHasEvents(rows.getInt(9) > 0);
                executions.add(execution);
            }
            return executions;
        } finally {
            statement.close();
        }
    }
}
