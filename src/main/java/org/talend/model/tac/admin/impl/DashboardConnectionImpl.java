package org.talend.model.tac.admin.impl;

import org.talend.model.tac.admin.DashboardConnection;

public class DashboardConnectionImpl implements DashboardConnection {

    private int id;
    private String label;
    private String host;
    private String port;
    private String database;
    private String username;
    private String password;
    private String datasource;
    private String dialect;
    private String additionnalsParams;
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
}
