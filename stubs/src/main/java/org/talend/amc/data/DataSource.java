/* Stand-in for the Activity Monitoring Console library (org.talend.amc): a monitoring database (the statistics,
 * log and flow meter tables that the jobs' tStatCatcher, tLogCatcher and tFlowMeterCatcher fill) and its account. */
package org.talend.amc.data;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.talend.amc.data.exceptions.DataSourceException;
import org.talend.amc.model.dburl.SupportDBUrlStore;

public class DataSource {

    private final String dialect;

    private final String host;

    private final String port;

    private final String database;

    private final String username;

    private final String password;

    private String additionnalParams;

    private String dataSource;

    private String statcatcherTable;

    private String logcatcherTable;

    private String flowmetercatcherTable;

    public DataSource(String dialect, String host, String port, String database, String username, String password) {
        this.dialect = dialect;
        this.host = host;
        this.port = port;
        this.database = database;
        this.username = username;
        this.password = password;
    }

    public void setAdditionnalParams(String additionnalParams) {
        this.additionnalParams = additionnalParams;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setStatcatcherTable(String statcatcherTable) {
        this.statcatcherTable = statcatcherTable;
    }

    public void setLogcatcherTable(String logcatcherTable) {
        this.logcatcherTable = logcatcherTable;
    }

    public void setFlowmetercatcherTable(String flowmetercatcherTable) {
        this.flowmetercatcherTable = flowmetercatcherTable;
    }

    String getStatcatcherTable() {
        return statcatcherTable;
    }

    String getLogcatcherTable() {
        return logcatcherTable;
    }

    Connection connect() throws DataSourceException {
        SupportDBUrlStore store = SupportDBUrlStore.getInstance();
        try {
            Class.forName(store.getDBUrlType(dialect).getDbDriver());
            return DriverManager.getConnection(
                    store.getDBUrl(dialect, host, port, database, dataSource, additionnalParams), username, password);
        } catch (ClassNotFoundException e) {
            throw new DataSourceException("No JDBC driver for " + dialect, e);
        } catch (SQLException e) {
            throw new DataSourceException(e.getMessage(), e);
        }
    }

    /** Checks the connection and the tables: StatCatcher and LogCatcher are required, FlowMeter is optional. */
    public void test() throws DataSourceException, SQLException {
        Connection connection = connect();
        try {
            check(connection, "StatCatcher", statcatcherTable);
            check(connection, "LogCatcher", logcatcherTable);
            check(connection, "FlowMeter", flowmetercatcherTable);
        } finally {
            connection.close();
        }
    }

    private static void check(Connection connection, String kind, String table) throws DataSourceException {
        try {
            Statement statement = connection.createStatement();
            try {
                statement.executeQuery("select count(*) from " + table + " where 1 = 0").close();
            } finally {
                statement.close();
            }
        } catch (SQLException e) {
            throw new DataSourceException(kind + " table " + table + ": " + e.getMessage(), e);
        }
    }
}
