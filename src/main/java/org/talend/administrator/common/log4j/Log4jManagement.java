/*
 * Rebuilds the root logger's appenders from the settings: init clears them, adds a console
 * appender, then the technical and business rolling files. changeFile and changeLevel save a new
 * setting and reconfigure the technical file. File appenders are found again by name, so
 * replaceAppender swaps one without touching the others, and the reconfiguring methods are
 * synchronized on the class so they don't interleave.
 */
package org.talend.administrator.common.log4j;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;
import org.apache.log4j.spi.Filter;
import org.talend.administrator.businesslog.BusinessLogFilter;
import org.talend.administrator.businesslog.TechnicalLogFilter;
import org.talend.administrator.common.exception.InvalidLog4JPathException;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.commons.exception.BusinessException;

/**
 * Log4j configuration from the settings: a console appender, the technical log file
 * ({@code log4j.path.talendAppender}, threshold {@code log4j.talendAppender.threshold}) and the business log file
 * ({@code businessLog.path}, none when empty).
 */
public final class Log4jManagement {

    private static final String TALEND_APPENDER = "talendAppender";

    private static final String BUSINESS_APPENDER = "businessAppender";

    private static final String PATTERN = "%d{ISO8601} %-5p %c{1} - %m%n";

    private Log4jManagement() {
    }

    public static synchronized void init() {
        Logger root = Logger.getRootLogger();
        root.removeAllAppenders();
        root.addAppender(new ConsoleAppender(new PatternLayout(PATTERN)));
        initTalendAppender();
        initBusinessLogAppender();
    }

    private static void initTalendAppender() {
        String path = PropertiesLoaderProvider.getInstance().getString("log4j.path.talendAppender");
        String level = PropertiesLoaderProvider.getInstance().getString("log4j.talendAppender.threshold");
        // An unrecognized level name falls back to INFO, so "verbose" gives INFO.
        Level threshold = Level.toLevel(level.trim(), Level.INFO);
        replaceAppender(TALEND_APPENDER, path, new TechnicalLogFilter(), threshold);
        setRootLevel(threshold);
    }

    /** The root logger lets through what the technical log wants, and at least INFO (the business log). */
    private static void setRootLevel(Level threshold) {
        // With threshold WARN the root stays at INFO, letting the business log's INFO events
        // through; with DEBUG the root drops to DEBUG.
        Logger.getRootLogger().setLevel(threshold.isGreaterOrEqual(Level.INFO) ? Level.INFO : threshold);
    }

    public static synchronized void initBusinessLogAppender() {
        String path = PropertiesLoaderProvider.getInstance().getString("businessLog.path");
        // The business file always filters at INFO, whatever the technical threshold.
        replaceAppender(BUSINESS_APPENDER, path, new BusinessLogFilter(), Level.INFO);
    }

    private static void replaceAppender(String name, String path, Filter filter, Level threshold) {
        Logger root = Logger.getRootLogger();
        Appender old = root.getAppender(name);
        // The old appender is closed as well as removed, releasing its file before a new one
        // opens, possibly on the same path.
        if (old != null) {
            root.removeAppender(old);
            old.close();
        }
        // A null, blank or "!!!"-prefixed path leaves no appender of this name, turning that log
        // off.
        if (path == null || path.trim().length() == 0 || path.startsWith("!!!")) {
            return;
        }
        try {
            // Appends to earlier content and rolls at 10MB keeping ten backups, so about 110MB at
            // most per log.
            RollingFileAppender appender = new RollingFileAppender(new PatternLayout(PATTERN), path.trim(), true);
            appender.setName(name);
            appender.setMaxFileSize("10MB");
            appender.setMaxBackupIndex(10);
            appender.setThreshold(threshold);
            appender.addFilter(filter);
            root.addAppender(appender);
        } catch (IOException e) {
            // The failure goes through the root logger to the console and any appender already
            // attached; this log stays off.
            root.error("Can't open log file " + path, e);
        }
    }

    /**
     * Checks that a log file can be written at the path.
     */
    public static void isPathValid(String path) throws InvalidLog4JPathException {
        if (path == null || path.trim().length() == 0) {
            throw new InvalidLog4JPathException("config.log4j.filepath.empty");
        }
        // The absolute form gives a parent even for a bare name: "tac.log" resolves under the
        // working directory.
        File file = new File(path.trim()).getAbsoluteFile();
        if (file.isDirectory()) {
            throw new InvalidLog4JPathException("config.log4j.isDirectory.error");
        }
        // A missing file is accepted; the parent checks below then cover creating it.
        if (file.exists() && !file.canWrite()) {
            throw new InvalidLog4JPathException("config.log4j.noRightToWrite.error");
        }
        File parent = file.getParentFile();
        if (!parent.exists()) {
            throw new InvalidLog4JPathException("config.log4j.parentFileNoExists.error", parent.getPath());
        }
        if (!parent.isDirectory()) {
            throw new InvalidLog4JPathException("config.log4j.parentFileIsNotDirectory.error", parent.getPath());
        }
        if (!parent.canWrite()) {
            throw new InvalidLog4JPathException("config.log4j.parentFileCannotWrite.error", parent.getPath());
        }
    }

    /**
     * Moves the technical log to the path and saves it in the settings.
     */
    public static synchronized void changeFile(String path) throws BusinessException {
        // Validation comes first, so a rejected path leaves the settings and the current log
        // unchanged.
        isPathValid(path);
        PropertiesLoaderProvider.getInstance().setString("log4j.path.talendAppender", path);
        initTalendAppender();
    }

    /**
     * Sets the threshold of the technical log and saves it in the settings.
     */
    public static synchronized void changeLevel(String level) throws BusinessException {
        // A null default detects unknown names, since the one-argument toLevel would return DEBUG.
        if (Level.toLevel(level, null) == null) {
            throw new BusinessException("config.log4j.badLevel");
        }
        PropertiesLoaderProvider.getInstance().setString("log4j.talendAppender.threshold", level);
        Appender appender = Logger.getRootLogger().getAppender(TALEND_APPENDER);
        // With no technical file open, only the setting and the root level change.
        if (appender instanceof RollingFileAppender) {
            ((RollingFileAppender) appender).setThreshold(Level.toLevel(level));
        }
        setRootLevel(Level.toLevel(level));
    }

    /**
     * Logs the SQL requests of Hibernate.
     */
    public static void activeHibernateLog() {
        // Only the Hibernate SQL logger is raised; its events still pass the appenders' thresholds
        // and filters.
        Logger.getLogger("org.hibernate.SQL").setLevel(Level.DEBUG);
    }
}
