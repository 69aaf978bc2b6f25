/*
 * Gives typed access to scheduler settings kept in PropertiesLoaderProvider, passing each key with
 * its DEFAULT_ constant. Nothing is cached: every getter queries the store on each call, so a
 * value written by a setter is seen on the next read. getProperty reaches the getters reflectively
 * by bean property name. getStatisticsRangePorts parses a "low-high" text and uses the default
 * range when parsing fails.
 */
package org.talend.administrator.scheduler;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;
import org.talend.administrator.common.props.PropertiesLoaderProvider;

public final class SchedulerConfiguration {

    private static final Class<SchedulerConfiguration> THAT = SchedulerConfiguration.class;

    private static Logger log = Logger.getLogger(THAT);

    private static final String DEFAULT_ARCHIVE_JOB_ROOT = "ArchiveJobs";

    private static final String DEFAULT_JOB_EXECUTION_LOG_ROOT = "JobExecutionLogs";

    private static final int DEFAULT_TASK_STATUS_REFRESH_FREQUENCY = 1;

    private static final int DEFAULT_ESB_TASK_STATUS_REFRESH_FREQUENCY = 300;

    private static final int DEFAULT_SIMULTANEOUS_THREADS_FOR_STATUS_REFRESH = 10;

    private static final int DEFAULT_PROJECT_ITEM_REFRESH_FREQUENCY = 300;

    private static final int DEFAULT_COMMAND_SERVER_PORT = 8000;

    private static final int DEFAULT_FILE_TRANSFERT_PORT = 8001;

    private static final int DEFAULT_MONITORING_PORT = 8888;

    private static final int DEFAULT_TIMEOUT_ON_UNKNOW_JOBSERVER_STATE = 120;

    private static final String DEFAULT_ENABLE_JAVA_LOCK_LOGS = "false";

    private static final String DEFAULT_UI_AUTO_REFRESH = "true";

    private static final String DEFAULT_UI_FINE_AUTO_REFRESH = "true";

    private static final int DEFAULT_UI_AUTO_REFRESH_FREQUENCY = 360;

    private static final String DEFAULT_UI_FINE_AUTO_REFRESH_FREQUENCY = "auto";

    private static final int DEFAULT_UI_JOB_EXECUTION_LOG_MAX_DISPLAYED_LENGTH = 1000;

    private static final int DEFAULT_FREQUENCY_CLEAN_ACTION = 3600;

    /**
     * DEFAULT_MAX_DURATION_BEFORE_CLEANING_OLD_EXECUTIONS_LOGS contains the default length of time for which execution
     * logs are to be kept after their execution(s) is (are) done (90 days in seconds))
     */
    private static final long DEFAULT_MAX_DURATION_BEFORE_CLEANING_OLD_EXECUTIONS_LOGS = 90L * 24L * 60L * 60L;

    /**
     * 90 × 24 × 60 × 60 = 7,776,000, the same value as the execution-log default above.
     */
    private static final long DEFAULT_MAX_DURATION_BEFORE_CLEANING_OLD_JOBS = 90L * 24L * 60L * 60L;

    private static final int DEFAULT_MAX_OLD_EXECUTIONS_LOGS = 0;

    private static final int DEFAULT_MAX_OLD_JOBS = 200;

    /**
     * This will be used if the one in @link PropertiesLoaderProvider is not valid.
     */
    private static final String DEFAULT_STATS_RANGE_PORTS = "10000-11000";

    private static SchedulerConfiguration singleton;

    // Ensuring singleton nature
    private SchedulerConfiguration() {
    }

    /**
     * The instance holds no state of its own; all values live in PropertiesLoaderProvider, so any
     * instance reads the same settings.
     */
    public static SchedulerConfiguration getInstance() {
        if (singleton == null) {
            singleton = new SchedulerConfiguration();
        }
        return singleton;
    }

    /**
     * The text is returned as stored; no separator is added and no check is made that it names a
     * directory.
     */
    public String getArchivesJobsRootPath() {
        return PropertiesLoaderProvider.getInstance().getStringWD("scheduler.conf.archivesJobsRootPath",
                DEFAULT_ARCHIVE_JOB_ROOT);
    }

    public String getJobExecutionLogsRootPath() {
        return PropertiesLoaderProvider.getInstance().getStringWD("scheduler.conf.jobExecutionLogs.rootPath",
                DEFAULT_JOB_EXECUTION_LOG_ROOT);
    }

    /**
     * Like every int getter here, this passes the key and its DEFAULT_ constant to getIntWD and
     * returns the result unchanged, with no range check.
     */
    public int getTaskStatusRefreshTime() {
        return PropertiesLoaderProvider.getInstance().getIntWD("scheduler.conf.taskStatusRefreshTime",
                DEFAULT_TASK_STATUS_REFRESH_FREQUENCY);
    }

    public int getEsbTaskStatusRefreshTime() {
        return PropertiesLoaderProvider.getInstance().getIntWD("scheduler.conf.esb.taskStatusRefreshTime",
                DEFAULT_ESB_TASK_STATUS_REFRESH_FREQUENCY);
    }

    public int getSimultaneousThreadsForStatusRefresh() {
        return PropertiesLoaderProvider.getInstance().getIntWD("scheduler.conf.simultaneousThreadsForStatusRefresh",
                DEFAULT_SIMULTANEOUS_THREADS_FOR_STATUS_REFRESH);
    }
    
    public int getDataProjectRefreshFrequency() {
        return PropertiesLoaderProvider.getInstance().getIntWD("scheduler.conf.DataProjectRefreshFrequency",
                DEFAULT_PROJECT_ITEM_REFRESH_FREQUENCY);
    }

    /**
     * Boolean.parseBoolean returns true only for "true" in any letter case; any other text, such
     * as "yes", gives false.
     */
    public boolean isEnableJavaLocksLogs() {
        return Boolean.parseBoolean(PropertiesLoaderProvider.getInstance().getStringWD(
                "scheduler.conf.enableJavaLocksLogs", DEFAULT_ENABLE_JAVA_LOCK_LOGS));
    }

    /**
     * Each setter writes straight to the shared store under the same key its getter reads, so the
     * change is visible to all callers at once.
     */
    public void setArchivesJobsRootPath(String value) {
        PropertiesLoaderProvider.getInstance().setString("scheduler.conf.archivesJobsRootPath", value);
    }

    public void setJobExecutionLogsPath(String value) {
        PropertiesLoaderProvider.getInstance().setString("scheduler.conf.jobExecutionLogs.rootPath", value);
    }

    /**
     * The archiva url, username and password are only written by this class; none of them has a
     * getter here.
     */
    public void setConductorArchivaUrl(String value) {
        PropertiesLoaderProvider.getInstance().setString("scheduler.conf.archiva.url", value);
    }

    public void setConductorArchivaUsername(String value) {
        PropertiesLoaderProvider.getInstance().setString("scheduler.conf.archiva.username", value);
    }

    public void setConductorArchivaPassword(String value) {
        PropertiesLoaderProvider.getInstance().setString("scheduler.conf.archiva.password", value);
    }

    public int getDefaultCommandServerPort() {
        return PropertiesLoaderProvider.getInstance().getIntWD("scheduler.conf.default.commandServerPort",
                DEFAULT_COMMAND_SERVER_PORT);
    }

    public int getDefaultFileTransfertPort() {
        return PropertiesLoaderProvider.getInstance().getIntWD("scheduler.conf.default.fileTransfertPort",
                DEFAULT_FILE_TRANSFERT_PORT);
    }

    public int getDefaultMonitoringPort() {
        return PropertiesLoaderProvider.getInstance().getIntWD("scheduler.conf.default.monitoringPort",
                DEFAULT_MONITORING_PORT);
    }

    public int getDefaultTimeoutOnUnknownJobServerState() {
        return PropertiesLoaderProvider.getInstance().getIntWD("scheduler.conf.defaultTimeoutOnUnknowJobServerState",
                DEFAULT_TIMEOUT_ON_UNKNOW_JOBSERVER_STATE);
    }

    /**
     * Reads through getString instead of getStringWD and then parses with the same
     * Boolean.parseBoolean rule.
     */
    public boolean getDefaultJobConductorAutoRefresh() {
        return Boolean.parseBoolean(PropertiesLoaderProvider.getInstance().getString(
                "scheduler.conf.uiAutoRefresh", DEFAULT_UI_AUTO_REFRESH));
    }

    public boolean getDefaultJobConductorFineAutoRefresh() {
        return Boolean.parseBoolean(PropertiesLoaderProvider.getInstance().getString(
                "scheduler.conf.uiFineAutoRefresh", DEFAULT_UI_FINE_AUTO_REFRESH));
    }

    /**
     * Returned as raw text, so besides a number it can be the default "auto".
     */
    public String getDefaultJobConductorFineAutoRefreshFrequency() {
        return PropertiesLoaderProvider.getInstance().getString("scheduler.conf.uiFineAutoRefreshFrequency",
                DEFAULT_UI_FINE_AUTO_REFRESH_FREQUENCY);
    }

    /**
     * The int is turned into its decimal text, so the default 360 comes back as "360".
     */
    public String getDefaultJobConductorAutoRefreshFrequency() {
        return String.valueOf(PropertiesLoaderProvider.getInstance()
                .getIntWD("scheduler.conf.uiAutoRefreshFrequency", DEFAULT_UI_AUTO_REFRESH_FREQUENCY));
    }

    public int getJobExecutionLogMaxDisplayedLength() {
        return PropertiesLoaderProvider.getInstance().getIntWD(
                "scheduler.conf.uiJobExecutionLog.maxDisplayedLength", DEFAULT_UI_JOB_EXECUTION_LOG_MAX_DISPLAYED_LENGTH);
    }

    public int getFrequencyCleaningAction() {
        return PropertiesLoaderProvider.getInstance().getIntWD("scheduler.conf.cleaning.frequencyCleaningAction",
                DEFAULT_FREQUENCY_CLEAN_ACTION);
    }

    /**
     * Read as a long through getLongWD; like the jobs variant below, it defaults to 7,776,000.
     */
    public long getMaxDurationBeforeCleaningOldExecutionsLogs() {
        return PropertiesLoaderProvider.getInstance().getLongWD(
                "scheduler.conf.cleaning.maxDurationBeforeCleaningOldExecutionsLogs",
                DEFAULT_MAX_DURATION_BEFORE_CLEANING_OLD_EXECUTIONS_LOGS);
    }

    public long getMaxDurationBeforeCleaningOldJobs() {
        return PropertiesLoaderProvider.getInstance().getLongWD(
                "scheduler.conf.cleaning.maxDurationBeforeCleaningOldJobs",
                DEFAULT_MAX_DURATION_BEFORE_CLEANING_OLD_JOBS);
    }

    public int getMaxOldExecutionsLogs() {
        return PropertiesLoaderProvider.getInstance().getIntWD("scheduler.conf.cleaning.maxOldExecutionsLogs",
                DEFAULT_MAX_OLD_EXECUTIONS_LOGS);
    }

    public int getMaxOldJobs() {
        return PropertiesLoaderProvider.getInstance().getIntWD("scheduler.conf.cleaning.maxOldJobs",
                DEFAULT_MAX_OLD_JOBS);
    }

    /**
     * The argument is a bean property name: "maxOldJobs" calls getMaxOldJobs and by default gives
     * "200", and "enableJavaLocksLogs" reaches isEnableJavaLocksLogs. A property that returns null
     * becomes the text "null", while any reflection failure is logged and returns null.
     */
    public String getProperty(String methodName) {
        try {
            return String.valueOf(PropertyUtils.getProperty(this, methodName));
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return null;
        }
    }

    /**
     * For example, "10000-11000" gives [10000, 11000]. Text such as "abc" or a bare "10000" throws
     * inside getRange; the catch logs a warning and returns the default range.
     */
    public int[] getStatisticsRangePorts() {
        String rangeStr = PropertiesLoaderProvider.getInstance().getStringWD("scheduler.conf.statisticsRangePorts",
                DEFAULT_STATS_RANGE_PORTS);
        try {
            return getRange(rangeStr);
        } catch (Throwable e) {
            log.warn(e.getMessage(), e);
            return getRange(DEFAULT_STATS_RANGE_PORTS);
        }
    }

    private int[] getRange(String rangeStr) {
        // Splits at every hyphen. "1-2-3" gives [1, 2] because extra parts are ignored, and
        // "-5-10" splits into "", "5", "10", so parsing the empty first part fails.
        String[] split = rangeStr.split("\\-");
        int[] rangeInt = new int[2];
        rangeInt[0] = Integer.parseInt(split[0]);
        rangeInt[1] = Integer.parseInt(split[1]);
        return rangeInt;
    }

}
