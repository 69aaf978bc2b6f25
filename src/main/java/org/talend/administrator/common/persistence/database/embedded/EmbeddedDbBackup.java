/*
 * A Quartz job that backs up the embedded H2 database to a timestamped zip file with the SQL
 * BACKUP TO command, then prunes old backup files. Control runs from execute to doBackup. doBackup
 * gets the adapter, which is refused while the scheduler shuts down, and builds the target path
 * from the configured backup directory, the database directory and name parsed by EmbeddedDbUrl,
 * and the current time. It runs the backup, then calls cleanBackups. Every failure is logged
 * rather than thrown. The static configureAutomaticEmbeddedDatabaseBackup registers, reschedules
 * or removes the cron trigger that runs the job.
 */
package org.talend.administrator.common.persistence.database.embedded;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.dialect.H2Dialect;
import org.quartz.CronTrigger;
import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.Scheduler;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.dbconfiguration.PropertiesDatabaseConfiguration;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.scheduler.business.SchedulerInitializer;
import org.talend.utils.files.FileDirCleaner;

public class EmbeddedDbBackup implements Job {

	// Attributes --------------------------------------------------------------

	private static Logger log = Logger.getLogger(EmbeddedDbBackup.class);

	/**
	 * Produces eight digits, an underscore and four digits, the same shape the cleanup regex in
	 * cleanBackups expects, so changing the pattern would stop old backups from being found and
	 * removed.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmm");

	// Methods -----------------------------------------------------------------
	private static HibernatePersistenceAdapter getPersistentAdapter() {
		// While the scheduler is shutting down no adapter is handed out; the exception thrown in
		// that case is caught and logged by the outer catch in doBackup.
		if (!SchedulerInitializer.getInstance().isShuttingDown()) {
			return PersistenceUtil.getPersistenceAdapter();
		} else {
			// Scheduler shutting down, no connection is available
			throw new RuntimeException("Can't get an available connection for EmbeddedDbBackup at this moment.");
		}
	}

	/**
	 * Method execute.
	 * 
	 * @param context JobExecutionContext
	 * @throws JobExecutionException
	 * @see org.quartz.Job#execute(JobExecutionContext)
	 */
	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException {
		// doBackup catches every Throwable, so this job never reports a JobExecutionException to
		// Quartz.
		doBackup();
	}

	/**
	 * Backup the embedded database in the configured directory. If there are more than N backups in this directory, the older are deleted, N is a
	 * property of the configuration file.
	 */
	public void doBackup() {
		try {
			HibernatePersistenceAdapter hpa = getPersistentAdapter();
			String dialect = hpa.getDialect();
			// The dialect is compared by exact class name, so only a session configured with
			// Hibernate's H2Dialect is backed up; any other database returns without doing
			// anything.
			boolean isH2 = dialect.equals(H2Dialect.class.getName());
			if (isH2) {
				// Create the backup
				// BACKUP TO 'c:/test/backup.zip'
				ITransactionHolder transactionHolder = hpa.createTransaction();
				Session s = transactionHolder.getSession();
				try {
					String date = sdf.format(new java.util.Date());
					EmbeddedDbUrl embeddedDbUrl = new EmbeddedDbUrl(PropertiesDatabaseConfiguration.getInstance().getDatabaseUrl());

					String databaseEmbeddedBackupDirectory = PropertiesDatabaseConfiguration.getInstance().getDatabaseEmbeddedBackupDirectory();
					// Any "{0}" still left in the configured directory becomes the directory
					// parsed from the JDBC URL, which is null if the URL did not parse.
					String directory = databaseEmbeddedBackupDirectory.replace("{0}", embeddedDbUrl.getDirectory());
					// For example directory "/data/db" and database "app" give "/data/db/" plus
					// the eight-digit and four-digit timestamp, then "_app.zip".
					String backupFilePath = directory + "/" + date + "_" + embeddedDbUrl.getDatabase() + ".zip";

					// Quotes in the path are doubled to stay inside the SQL string literal
					SQLQuery sq = s.createSQLQuery("BACKUP TO '" + backupFilePath.replace("'", "''") + "'");

					final long timeStart = System.currentTimeMillis();
					log.info("Running backup for embedded database...");
					// H2 executes BACKUP TO itself, so the zip is written by the database process
					// at a path it can reach.
					sq.executeUpdate();

					final long timeEnd = System.currentTimeMillis();
					// Integer division reports whole seconds, for example 2500 ms logs as 2.
					log.info("Database backup done in " + (timeEnd - timeStart) / 1000 + " seconds at location: \"" + backupFilePath + "\"");

					// Clean the old backups
					cleanBackups(directory);

				} catch (Throwable e) {
					log.error(e.getMessage(), e);
				} finally {
					// Runs whether or not the backup failed, so the session and transaction opened
					// above are always committed and closed.
					transactionHolder.commitAndClose();
				}
			}
		} catch (Throwable e) {
			log.error(e.getMessage(), e);
		}
	}

	private void cleanBackups(String directory) {
		// FILTER: "\\d{8}_\\d{4}_.*\\.zip"
		// KEEP: Keep only N elements in directory
		FileDirCleaner fileDirCleaner = new FileDirCleaner(true, PropertiesDatabaseConfiguration.getInstance().getDatabaseEmbeddedBackupMax(), -1);
		// Returns how many files were removed. The regex only matches names built by doBackup, so
		// other files in the directory are not counted by it.
		int cleaned = fileDirCleaner.clean(directory, "\\d{8}_\\d{4}_.*\\.zip");
		if (cleaned > 0) {
			log.info(cleaned + " old embedded database backup(s) removed from directory: \"" + directory + "\"");
		}
	}

	/**
	 * Schedules the automatic embedded database backup with the configured cron expression.
	 */
	public static void configureAutomaticEmbeddedDatabaseBackup() {

		try {
			// These fixed names in group SYSTEM identify the one backup job and trigger;
			// scheduling, rescheduling and unscheduling all locate it by them.
			String jobName = "EmbeddedDbBackup";
			String triggerName = "EmbeddedDbBackupTrigger";

			Scheduler scheduler = SchedulerInitializer.getInstance().getScheduler();
			String group = "SYSTEM";

			String configuredCron = PropertiesDatabaseConfiguration.getInstance().getDatabaseEmbeddedBackupCron();
			// A missing or blank cron property removes the trigger, which turns automatic backups
			// off.
			if (configuredCron != null && configuredCron.trim().length() > 0) {

				JobDetail newJobDetail = new JobDetail(jobName, group, EmbeddedDbBackup.class);
				// Non-durable job
				newJobDetail.setDurability(false);

				String cronExpression = PropertiesDatabaseConfiguration.getInstance().getDatabaseEmbeddedBackupCron();
				final String infoMessage = "Automatic embedded database backup enabled, see in file 'configuration.property' "
						+ "the properties 'database.embedded.backup.doBackupAtStartup', 'database.embedded.backup.doBackupAtShutdown', 'database.embedded.backup.cron'";
				if (cronExpression != null && cronExpression.trim().length() > 0) {
					CronTrigger newTrigger = new CronTrigger(triggerName, group);
					newTrigger.setJobName(jobName);
					newTrigger.setJobGroup(group);
					try {
						newTrigger.setCronExpression(cronExpression);

						// If the job is already registered, only its trigger is replaced, so
						// calling this again does not add a second job.
						JobDetail jobDetail = scheduler.getJobDetail(jobName, group);
						if (jobDetail == null) {
							scheduler.scheduleJob(newJobDetail, newTrigger);
						} else {
							scheduler.rescheduleJob(newTrigger.getName(), group, newTrigger);
						}

						log.info(infoMessage);
					} catch (ParseException e) {
						// An invalid cron expression is logged with the localized message, and the
						// scheduler is left as it was.
						String message = PropertiesLoaderProvider.getMessage("trigger.CronTrigger.invalidCronExpression", cronExpression) + "\n"
								+ e.getMessage();
						log.error(message, e);
					}
				} else {
					log.info(infoMessage);
				}

			} else {
				scheduler.unscheduleJob(triggerName, group);
			}
		} catch (Throwable e) {
			// Scheduler errors are logged and not passed to the caller.
			log.error(e.getMessage(), e);
		}

	}
}
