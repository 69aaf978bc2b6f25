/*
 * Holds the settings of one database connection as a plain bean on top of ModelObject: label,
 * host, port, database, credentials, datasource, dialect, extra parameters and three table names.
 * Every getter returns its field and every setter overwrites it, with no validation, conversion or
 * copying, so null and empty strings pass through unchanged. No method here opens a connection or
 * touches the named tables; the values only reach other code through the DashboardConnection
 * interface.
 */
package org.talend.model.tac.admin.impl;

import org.talend.model.tac.ModelObject;
import org.talend.model.tac.admin.DashboardConnection;

public class DashboardConnectionImpl extends ModelObject implements DashboardConnection {

    private int id;
    private String label;
    private String host;
    /**
     * Kept as text rather than an int, so this class does no range check or parsing; a value such
     * as "5432" stays a String.
     */
    private String port;
    private String database;
    private String username;
    /**
     * Stored and returned as the same String that was passed in; nothing here encodes or hides it.
     */
    private String password;
    private String datasource;
    private String dialect;
    /**
     * Free-form extra connection parameters kept as one string; this class does not split or parse
     * it.
     */
    private String additionnalsParams;
    /**
     * The three table names below are plain strings; nothing in this class checks that the tables
     * exist.
     */
    private String logTable;
    private String statTable;
    private String flowMeterTable;

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }

    public String getDatabase() {
        return database;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getDatasource() {
        return datasource;
    }

    public String getDialect() {
        return dialect;
    }

    public String getAdditionnalsParams() {
        return additionnalsParams;
    }

    public String getLogTable() {
        return logTable;
    }

    public String getStatTable() {
        return statTable;
    }

    public String getFlowMeterTable() {
        return flowMeterTable;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDatasource(String datasource) {
        this.datasource = datasource;
    }

    public void setDialect(String dialect) {
        this.dialect = dialect;
    }

    public void setAdditionnalsParams(String additionnalsParams) {
        this.additionnalsParams = additionnalsParams;
    }

    public void setLogTable(String logTable) {
        this.logTable = logTable;
    }

    public void setStatTable(String statTable) {
        this.statTable = statTable;
    }

    public void setFlowMeterTable(String flowMeterTable) {
        this.flowMeterTable = flowMeterTable;
    }
}
