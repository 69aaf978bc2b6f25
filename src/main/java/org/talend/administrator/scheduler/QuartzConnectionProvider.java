/*
 * Supplies JDBC connections to Quartz from the application's Hibernate setup and installs the
 * Quartz tables. getConnection opens a transaction through the persistence adapter once and then
 * reuses its session, until the static flag set by init forces a new transaction.
 * createQuartzTables and renameQuartzTables read a dialect-specific script from WEB-INF/install
 * under the given path, drop comment lines, split it on semicolons and run each statement in one
 * transaction, which is committed and closed on every path. Errors that mean the work was already
 * done are not logged. isInitialized probes QRTZ_TRIGGERS with its own session.
 */
package org.talend.administrator.scheduler;

import java.io.BufferedReader;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.dialect.H2Dialect;
import org.hibernate.dialect.HSQLDialect;
import org.hibernate.dialect.MySQL5InnoDBDialect;
import org.hibernate.dialect.MySQLInnoDBDialect;
import org.hibernate.dialect.MySQLMyISAMDialect;
import org.hibernate.dialect.Oracle9Dialect;
import org.hibernate.dialect.OracleDialect;
import org.hibernate.dialect.SQLServerDialect;
import org.hibernate.engine.SessionFactoryImplementor;
import org.quartz.utils.ConnectionProvider;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.scheduler.business.SchedulerInitializer;
import org.talend.utils.thread.ThreadUtils;
import org.talend.utils.thread.TimeoutOperationHandler;

public class QuartzConnectionProvider implements ConnectionProvider {

    private static Logger log = Logger.getLogger(QuartzConnectionProvider.class);

    /**
     * Its session backs getConnection. It is created on the first getConnection, replaced after
     * init, and closed by shutdown.
     */
    ITransactionHolder transactionHolder = null;

    /**
     * The flag is static, so init affects all instances, but only the first getConnection
     * afterwards sees it, because that call clears it.
     */
    private static boolean toInit = false;

    public static void init() {
        toInit = true;
    }

    public Connection getConnection() throws SQLException {
        Session s = null;
        // A new transaction is opened on the first call or when init is pending, and
        // getPersistentAdapter throws if the scheduler is shutting down. Otherwise the cached
        // holder's session is reused.
        if (this.transactionHolder != null && !toInit) {
            s = this.transactionHolder.getSession();
        } else {
            HibernatePersistenceAdapter hpa = getPersistentAdapter();
            transactionHolder = hpa.createTransaction();
            s = transactionHolder.getSession();
            toInit = false;
        }
        // The connection is taken from the session factory's connection provider rather than from
        // the session itself; the session serves only to reach the factory.
        return ((SessionFactoryImplementor) s.getSessionFactory()).getConnectionProvider().getConnection();
    }

    /**
     * Checks if the Quartz tables are initialized.
     * 
     * @return true if and only if tables are initialized.
     */
    public static boolean isInitialized() {
        org.hibernate.classic.Session session = null;
        try {
            session = PersistenceUtil.getSessionFactory().openSession();
            // Reading at most one TRIGGER_NAME is enough. Any exception, including a missing table
            // or a failed connection, makes the result false.
            session.createSQLQuery("select * from QRTZ_TRIGGERS").addScalar("TRIGGER_NAME").setMaxResults(1).list();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (session != null) {
                    session.close();
                }
            } catch (HibernateException e) {
                // A failure to close is only logged, so it never replaces the result already being
                // returned.
                log.warn(e.getMessage(), e);
            }
        }

    }

    /**
     * Used by getConnection and by both table methods. During scheduler shutdown it throws
     * RuntimeException instead of returning an adapter.
     */
    private static HibernatePersistenceAdapter getPersistentAdapter() {
        if (!SchedulerInitializer.getInstance().isShuttingDown()) {
            return PersistenceUtil.getPersistenceAdapter();
        } else {
            throw new RuntimeException("Can't get an available connection for Scheduler at this moment."); //$NON-NLS-1$
        }
    }

    public static void renameQuartzTables(String realpath) {
        log.info("Renaming Scheduler tables if needed..."); //$NON-NLS-1$
        HibernatePersistenceAdapter hpa = getPersistentAdapter();
        ITransactionHolder transactionHolder = hpa.createTransaction();
        String sqlScript = ""; //$NON-NLS-1$
        boolean isMysql = false;
        Session s = transactionHolder.getSession();
        try {

            // Only MySQLInnoDBDialect runs a rename script. SQL Server and both Oracle dialects
            // return at once, and finally still commits and closes. Any other dialect, including
            // MySQL5InnoDBDialect and H2, throws IllegalStateException; that exception has no
            // cause, so the catch logs nothing.
            if (hpa.getDialect().equals(MySQLInnoDBDialect.class.getName())) {
                String filename = "rename_quartz_tables_mysql.sql"; //$NON-NLS-1$
                isMysql = true;

                // realpath is joined directly to the path, so it must end with a separator.
                BufferedReader in = new BufferedReader(new FileReader(realpath + "WEB-INF/install/" + filename)); //$NON-NLS-1$
                String str;
                while ((str = in.readLine()) != null) {
                    // Only lines beginning with "#" are dropped. Each kept line is prefixed with a
                    // newline, so statements spread over several lines keep their words apart.
                    if (!str.startsWith("#")) //$NON-NLS-1$
                    {
                        sqlScript += "\n" + str; //$NON-NLS-1$
                    }
                }

                // Splits at every ';'. String.split drops trailing empty pieces, and the trim
                // check skips whitespace-only ones, so "a;\nb;\n" runs "a" and then "\nb".
                String[] sqltable = sqlScript.split(";"); //$NON-NLS-1$
                // remove empty element
                for (String sql : sqltable) {
                    if (sql.trim().compareTo("") != 0) {
                        SQLQuery sq = s.createSQLQuery(sql);
                        sq.executeUpdate();
                    }
                }

                in.close();

            } else if (hpa.getDialect().equals(SQLServerDialect.class.getName())) {
                return;
            } else if (hpa.getDialect().equals(OracleDialect.class.getName())
                    || hpa.getDialect().equals(Oracle9Dialect.class.getName())) {
                return;
            } else {
                throw new IllegalStateException("unknown sql dialect"); //$NON-NLS-1$
            }

        } catch (Throwable e) {

            // Errors are logged only when the dialect is MySQL and the cause has a message without
            // "Table 'QRTZ_JOB_LISTENERS' already exists". Errors without a cause, such as a
            // missing script file, stay silent.
            boolean isTablesExist = true;
            Throwable cause = e.getCause();
            if (cause != null) {

                String message = cause.getMessage();

                if (isMysql && message != null) {
                    if (cause.getMessage().indexOf("Table 'QRTZ_JOB_LISTENERS' already exists") == -1) {
                        isTablesExist = false;
                    }
                }

            }
            if (!isTablesExist) {
                log.error("Quartz tables can't be renamed.", e);
            } // else ignore (already renamed)

        } finally {
            // Runs on every path, including the early returns.
            transactionHolder.commitAndClose();
        }
    }

    public static void createQuartzTables(final String realpath) {

        // Wait until hibernate fully initialized
        TimeoutOperationHandler<HibernatePersistenceAdapter> timeoutOperationHandler = new TimeoutOperationHandler<HibernatePersistenceAdapter>(
                5000) {

            @Override
            public HibernatePersistenceAdapter run() {
                HibernatePersistenceAdapter hpaLocal = null;
                // Polls every 500 ms until the adapter is non-null, inside a 5000 ms limit. It
                // stops early when the wait reports an interruption, and then returns null.
                while ((hpaLocal = getPersistentAdapter()) == null) {
                    boolean interrupted = ThreadUtils.waitTimeBool(500);
                    if (interrupted) {
                        break;
                    }
                    log.info("Waiting for the Database is initialized to intialize the Quartz tables..."); //$NON-NLS-1$
                }
                return hpaLocal;
            }
        };
        timeoutOperationHandler.start();

        HibernatePersistenceAdapter hpa = timeoutOperationHandler.getResult();

        ITransactionHolder transactionHolder = hpa.createTransaction();
        log.info("Creating Scheduler tables if needed..."); //$NON-NLS-1$
        String sqlScript = ""; //$NON-NLS-1$

        Session s = transactionHolder.getSession();
        String currentQuery = null;

        // Dialects are matched by exact class name, so any other name, including a subclass's,
        // falls to the unknown-dialect branch.
        final String dialect = hpa.getDialect();
        final boolean isInnoDbMysql = dialect.equals(MySQLInnoDBDialect.class.getName());
        final boolean isInnoDbMysql5 = dialect.equals(MySQL5InnoDBDialect.class.getName());
        final boolean isMyIsamMysql = dialect.equals(MySQLMyISAMDialect.class.getName());
        final boolean isH2 = dialect.equals(H2Dialect.class.getName());
        final boolean isHSQL = dialect.equals(HSQLDialect.class.getName());
        final boolean isSqlServer = dialect.equals(SQLServerDialect.class.getName());
        boolean isOracle = dialect.equals(OracleDialect.class.getName())
                || dialect.equals(Oracle9Dialect.class.getName());

        try {
            String filename = null; //$NON-NLS-1$
            String commentChars = null;

            // The MySQL InnoDB, MySQL5 InnoDB, HSQL and SQL Server scripts treat lines starting
            // with "#" as comments; H2 and Oracle use "--". MyISAM is rejected explicitly.
            if (isInnoDbMysql) {
                filename = "tables_mysql_innodb.sql"; //$NON-NLS-1$
                commentChars = "#"; //$NON-NLS-1$
            } else if (isInnoDbMysql5) {
                filename = "tables_mysql5_innodb.sql"; //$NON-NLS-1$
                commentChars = "#";//$NON-NLS-1$
            } else if (isMyIsamMysql) {
                throw new IllegalStateException("Engine MyIsam for Mysql is not allowed."); //$NON-NLS-1$
            } else if (isH2) {
                filename = "tables_h2.sql"; //$NON-NLS-1$
                commentChars = "--";//$NON-NLS-1$
            } else if (isHSQL) {
                filename = "tables_hsqldb.sql"; //$NON-NLS-1$
                commentChars = "#";//$NON-NLS-1$
            } else if (isSqlServer) {
                filename = "tables_sqlServer.sql"; //$NON-NLS-1$
                commentChars = "#";//$NON-NLS-1$
            } else if (isOracle) {
                isOracle = true;
                filename = "tables_oracle.sql"; //$NON-NLS-1$
                commentChars = "--";//$NON-NLS-1$
            } else {
                throw new IllegalStateException("Unknown sql dialect: " + dialect); //$NON-NLS-1$
            }

            // For example, realpath "/app/WebContent/" with H2 gives
            // "/app/WebContent/WEB-INF/install/tables_h2.sql".
            String createSqlScriptPath = realpath + "WEB-INF/install/" + filename;
            BufferedReader in = new BufferedReader(new FileReader(createSqlScriptPath));
            String str;
            while ((str = in.readLine()) != null) {
                if (!str.startsWith(commentChars)) {
                    sqlScript += "\n" + str; //$NON-NLS-1$
                }
            }

            String[] sqltable = sqlScript.split(";"); //$NON-NLS-1$
            // remove empty element
            for (String sql : sqltable) {
                if (sql.trim().compareTo("") != 0) {
                    // The statement is recorded before it runs, so the error log can quote the one
                    // that failed.
                    currentQuery = sql;
                    SQLQuery sq = s.createSQLQuery(sql);
                    sq.executeUpdate();
                }
            }
            in.close();

        } catch (Throwable e) {

            // Unlike the rename, errors are logged by default. They are skipped only for an Oracle
            // cause containing ORA-00955 or an H2 cause containing "already exists". MyISAM and
            // unknown-dialect exceptions have no cause, so they are always logged.
            boolean isTablesExist = false;
            Throwable cause = e.getCause();
            if (cause != null) {

                String message = cause.getMessage();
                if (isOracle && message != null) {
                    if (message.indexOf("ORA-00955") != -1) {
                        isTablesExist = true;
                    }
                }

                if (isH2 && message != null) {
                    if (message.indexOf("already exists") != -1) {
                        isTablesExist = true;
                    }
                }

            }

            if (!isTablesExist) {
                log.error(//$NON-NLS-1$
                        "Can't create Quartz tables: " + e.getMessage() //$NON-NLS-1$
                                + (currentQuery != null ? ", the current query is :\n" + currentQuery + "\n" : ""), //$NON-NLS-1$//$NON-NLS-2$
                        e);
            } // else ignore (already created)
        } finally {
            // Commits and closes even after a failed statement or a rejected dialect.
            transactionHolder.commitAndClose();
        }
    }

    /**
     * Closes only this instance's holder.
     */
    public void shutdown() throws SQLException {
        this.transactionHolder.close();
    }

}
