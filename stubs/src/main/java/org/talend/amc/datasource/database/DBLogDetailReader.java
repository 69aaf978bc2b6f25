/* Stand-in for the Activity Monitoring Console library (org.talend.amc): reads the rows of the log table of a
 * bookmark for an execution. */
package org.talend.amc.datasource.database;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.talend.amc.data.JobEventsRetriever;
import org.talend.amc.datasource.ILogDetailReader;
import org.talend.amc.exception.AMCPluginException;
import org.talend.amc.model.bookmark.Bookmark;
import org.talend.amc.model.catcherlog.CatcherLog;

public class DBLogDetailReader implements ILogDetailReader {

    private final String logTable;

    private final Bookmark bookmark;

    public DBLogDetailReader(String logTable, Bookmark bookmark) {
        this.logTable = logTable;
        this.bookmark = bookmark;
    }

    public List<CatcherLog> getCatcherLogsByPid(String pid) throws AMCPluginException {
        try {
            Connection connection = bookmark.connect();
            try {
                List<CatcherLog> logs = new ArrayList<CatcherLog>();
                JobEventsRetriever.retrieve(connection, logTable, pid, logs, CatcherLog.class);
                return logs;
            } finally {
                connection.close();
            }
        } catch (SQLException e) {
            throw new AMCPluginException(e);
        }
    }
}
