/* Stand-in for the Activity Monitoring Console library (org.talend.amc): builds the JDBC URL of a monitoring
 * database from the dialect, host, port, database (and data source, additional parameters) of a dashboard connection. */
package org.talend.amc.model.dburl;

public class SupportDBUrlStore {

    private static final SupportDBUrlStore INSTANCE = new SupportDBUrlStore();

    public static SupportDBUrlStore getInstance() {
        return INSTANCE;
    }

    /** The type whose name or key is dialect (case ignored). */
    public SupportDBUrlType getDBUrlType(String dialect) {
        for (SupportDBUrlType type : SupportDBUrlType.values()) {
            if (type.name().equalsIgnoreCase(dialect) || type.getDbKey().equalsIgnoreCase(dialect)) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unsupported database type " + dialect);
    }

    public String getDBUrl(String dialect, String host, String port, String database, String datasource) {
        return getDBUrl(dialect, host, port, database, datasource, null);
    }

    public String getDBUrl(String dialect, String host, String port, String database, String datasource,
            String additionalParams) {
        return getDBUrlType(dialect).getUrl(host, port, database, datasource, additionalParams);
    }
}
