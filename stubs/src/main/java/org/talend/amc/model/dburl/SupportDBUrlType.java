/* Stand-in for the Activity Monitoring Console library (org.talend.amc): the kinds of monitoring database
 * TAC's dashboard connects to, each with its JDBC driver and URL pattern. */
package org.talend.amc.model.dburl;

public enum SupportDBUrlType {
    MYSQL("MySQL", "com.mysql.jdbc.Driver", "jdbc:mysql://<host>:<port>/<database>", "?"),
    POSTGRESQL("PostgreSQL", "org.postgresql.Driver", "jdbc:postgresql://<host>:<port>/<database>", "?"),
    ORACLE("Oracle", "oracle.jdbc.OracleDriver", "jdbc:oracle:thin:@<host>:<port>:<datasource>", "?"),
    MSSQL("MSSQL", "net.sourceforge.jtds.jdbc.Driver", "jdbc:jtds:sqlserver://<host>:<port>/<database>", ";"),
    H2("H2", "org.h2.Driver", "jdbc:h2:tcp://<host>:<port>/<database>", ";");

    private final String dbKey;

    private final String dbDriver;

    private final String urlPattern;

    private final String paramSeparator;

    private SupportDBUrlType(String dbKey, String dbDriver, String urlPattern, String paramSeparator) {
        this.dbKey = dbKey;
        this.dbDriver = dbDriver;
        this.urlPattern = urlPattern;
        this.paramSeparator = paramSeparator;
    }

    public String getDbKey() {
        return dbKey;
    }

    public String getDbDriver() {
        return dbDriver;
    }

    String getUrl(String host, String port, String database, String datasource, String additionalParams) {
        String url = urlPattern.replace("<host>", host).replace("<port>", port).replace("<database>", database)
                .replace("<datasource>", datasource == null || datasource.length() == 0 ? database : datasource);
        return additionalParams == null || additionalParams.length() == 0 ? url : url + paramSeparator + additionalParams;
    }
}
