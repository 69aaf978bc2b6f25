/* Stand-in for the Activity Monitoring Console library (org.talend.amc): the events (log table rows) of a job
 * execution, in time order. */
package org.talend.amc.data;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.talend.amc.data.exceptions.DataSourceException;
import org.talend.amc.data.model.JobEvent;

public class JobEventsRetriever {

    public static List<JobEvent> retrieve(DataSource dataSource, String pid) throws DataSourceException, SQLException,
            IOException {
        Connection connection = dataSource.connect();
        try {
            List<JobEvent> events = new ArrayList<JobEvent>();
            retrieve(connection, dataSource.getLogcatcherTable(), pid, events, JobEvent.class);
            return events;
        } finally {
            connection.close();
        }
    }

    /** Adds to events one instance of type for each log row of pid. */
    public static <T extends JobEvent> void retrieve(Connection connection, String logTable, String pid,
            List<T> events, Class<T> type) throws SQLException {
        PreparedStatement statement = connection.prepareStatement("select moment, pid, priority, type, origin, message"
                + " from " + logTable + " where pid = ? order by moment");
        try {
            statement.setString(1, pid);
            ResultSet rows = statement.executeQuery();
            while (rows.next()) {
                T event = type.newInstance();
                event.setTime(rows.getTimestamp(1));
                event.setPid(rows.getString(2));
                event.setPriority(rows.getInt(3));
                event.setSource(rows.getString(4));
                event.setOrigin(rows.getString(5));
                event.setMessage(rows.getString(6));
                events.add(event);
            }
        } catch (InstantiationException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            statement.close();
        }
    }
}
