/* Stand-in for the Activity Monitoring Console library (org.talend.amc): a saved connection to a monitoring
 * database: its JDBC URL, type and account, and its tables by role ("STATLOG_ID", "DETAILLOG_ID"). */
package org.talend.amc.model.bookmark;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.talend.amc.model.dburl.SupportDBUrlStore;

public class Bookmark {

    private String name;

    private String connnectionUrl;

    private String dbType;

    private String userName;

    private String passwd;

    private final Map<String, String> logsMap = new HashMap<String, String>();

    public void setName(String name) {
        this.name = name;
    }

    public void setConnnectionUrl(String connnectionUrl) {
        this.connnectionUrl = connnectionUrl;
    }

    public void setDbType(String dbType) {
        this.dbType = dbType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public Map<String, String> getLogsMap() {
        return logsMap;
    }

    public String getLog(String role) {
        return logsMap.get(role);
    }

    public Connection connect() throws SQLException {
        try {
            Class.forName(SupportDBUrlStore.getInstance().getDBUrlType(dbType).getDbDriver());
        } catch (ClassNotFoundException e) {
            throw new SQLException("No JDBC driver for " + dbType + " (bookmark " + name + ")", e);
        }
        return DriverManager.getConnection(connnectionUrl, userName, passwd);
    }
}
