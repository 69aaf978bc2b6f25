package org.talend.model.tac.admin;

public interface DashboardConnection {

    int getId();

    String getLabel();

    String getHost();

    String getPort();

    String getDatabase();

    String getUsername();

    String getPassword();

    String getDatasource();

    String getDialect();

    String getAdditionnalsParams();

    String getLogTable();

    String getStatTable();

    String getFlowMeterTable();

    void setId(int value);

    void setLabel(String value);
}
