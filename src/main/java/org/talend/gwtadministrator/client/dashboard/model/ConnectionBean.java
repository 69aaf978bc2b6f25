/*
 * Holds the settings of one dashboard database connection: an id and label, the dialect, host,
 * port, database, credentials and extra parameters, an optional data source name, the names of the
 * statistics, log and flow meter tables, and the result of the last connection check. Every
 * accessor stores or returns its value as given, with no checks. The class is a Serializable Bean
 * that can cross between client and server.
 */
package org.talend.gwtadministrator.client.dashboard.model;

import java.io.Serializable;

import org.talend.gwttoolkit.client.module.Bean;

public class ConnectionBean implements Serializable, Bean {

    private Integer id;

    private String label;

    /**
     * Kept as free text rather than a Dialect constant, so nothing here ties it to the names that
     * enum defines.
     */
    private String dialect;

    private String host;

    /**
     * A string, so the port is not checked as a number here and may be empty or null.
     */
    private String port;

    private String database;

    private String username;

    private String password;

    private String additionnalParams;

    private String dataSource;

    private String statTable;

    private String logTable;

    private String flowMeterTable;

    /**
     * Null until a check result is set; ConnectionStatus maps a set value to an icon.
     */
    private ConnectionStatus connectionStatus;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDialect() {
        return dialect;
    }

    public void setDialect(String dialect) {
        this.dialect = dialect;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getDatabase() {
        return database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAdditionnalParams() {
        return additionnalParams;
    }

    public void setAdditionnalParams(String additionnalParams) {
        this.additionnalParams = additionnalParams;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getStatTable() {
        return statTable;
    }

    public void setStatTable(String statTable) {
        this.statTable = statTable;
    }

    public String getLogTable() {
        return logTable;
    }

    public void setLogTable(String logTable) {
        this.logTable = logTable;
    }

    public String getFlowMeterTable() {
        return flowMeterTable;
    }

    public void setFlowMeterTable(String flowMeterTable) {
        this.flowMeterTable = flowMeterTable;
    }

    public ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    public void setConnectionStatus(ConnectionStatus connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    /**
     * Primitive overload of setId(Integer); the int is boxed into the same field.
     */
    public void setId(int id) {
        this.id = id;
    }

}
