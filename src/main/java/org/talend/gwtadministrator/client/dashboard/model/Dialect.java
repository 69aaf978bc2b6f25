/*
 * Pairs each supported database constant with the readable name that getLabel returns; both are
 * fixed when the enum is compiled.
 */
package org.talend.gwtadministrator.client.dashboard.model;

/**
 * Databases a dashboard connection can point at.
 */
public enum Dialect {
    MYSQL("MySQL"),
    ORACLE("Oracle"),
    POSTGRESQL("PostgreSQL"),
    MSSQL("Microsoft SQL Server"),
    DB2("DB2"),
    SYBASE("Sybase"),
    H2("H2");

    private final String label;

    private Dialect(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
