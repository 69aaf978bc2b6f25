/*
 * Model object holding the settings of a database connection: host, port, database, credentials,
 * datasource, dialect, extra parameters, and the names of three tables.
 */
package org.talend.model.tac.admin;

import org.eclipse.emf.ecore.EObject;

public interface DashboardConnection extends EObject {

    int getId();

    String getLabel();

    String getHost();

    /**
     * The port is kept as a String, not a number.
     */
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

    void setHost(String value);

    void setPort(String value);

    void setDatabase(String value);

    void setUsername(String value);

    void setPassword(String value);

    void setDatasource(String value);

    void setDialect(String value);

    void setAdditionnalsParams(String value);

    void setLogTable(String value);

    void setStatTable(String value);

    void setFlowMeterTable(String value);
}
