/*
 * Central accessor for database settings. Most values come from PropertiesLoaderProvider. When
 * "database.useContext" is true, the main URL, driver, user and password come from a JNDI
 * DataSource cast to Tomcat's BasicDataSource. The lazily created singleton holds no settings, so
 * each getter reads the source again on every call. The main setters do nothing in context mode,
 * while audit settings always use properties. reloadDatabase first checks the connection; only if
 * that succeeds does it re-initialize persistence, Hibernate, Quartz, install data, the job server
 * checker, the SVN refresher, the scheduler and the license, in that order.
 */
package org.talend.administrator.common.persistence.dbconfiguration;

import java.io.File;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.apache.tomcat.dbcp.dbcp.BasicDataSource;
import org.talend.administrator.common.config.DbChecker;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.teneo.HibernateFactory;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.common.util.license.LicenseUtil;
import org.talend.administrator.common.util.webapp.WebAppUtil;
import org.talend.administrator.remoterepositorymgt.project.SvnProjectRefresher;
import org.talend.administrator.scheduler.QuartzConnectionProvider;
import org.talend.administrator.scheduler.business.SchedulerInitializer;
import org.talend.administrator.scheduler.business.job.checker.JobServerStateChecker;
import org.talend.gwtadministrator.server.remoteconnection.InstallUtil;

public final class PropertiesDatabaseConfiguration {

	private static final Class<PropertiesDatabaseConfiguration> THAT = PropertiesDatabaseConfiguration.class;

	/** logger. */
	private static Logger log = Logger.getLogger(THAT);

	/**
	 * JNDI name looked up for context mode; getDataSource returns it only in that mode.
	 */
	public static final String DATA_SOURCE = "java:comp/env/jdbc/ADMINISTRATOR_CONNECTION";

	/** the one and only instance of this class. */
	private static PropertiesDatabaseConfiguration singleton;

	/**
	 * PropertiesDatabaseConfiguration constructor.
	 */
	private PropertiesDatabaseConfiguration() {
		super();
	}

	public static PropertiesDatabaseConfiguration getInstance() {
		// Created on first call; every later call returns the same instance.
		if (singleton == null) {
			singleton = new PropertiesDatabaseConfiguration();
		}
		return singleton;

	}

	private BasicDataSource getDataSourceObject() {
		try {
			Context ctx = new InitialContext();
			// A DataSource that is not a BasicDataSource causes a ClassCastException here, while a
			// failed lookup is wrapped in SystemException.
			DataSource ds = (DataSource) ctx.lookup(DATA_SOURCE);
			return (BasicDataSource) ds;
		} catch (NamingException e) {
			throw new SystemException(e);
		}
	}

	public boolean getUseContext() {
		// Read on every call, so changing this property switches every connection getter between
		// JNDI and properties at once.
		return PropertiesLoaderProvider.getInstance().getAsBoolean("database.useContext");

	}

	public String getDatabaseUrl() {
		String url = null;
		if (getUseContext()) {
			url = getDataSourceObject().getUrl();
		} else {
			url = PropertiesLoaderProvider.getInstance().getString("database.url");
		}
		// Applied to both the JNDI and the property URL.
		url = specialProcessingForH2Url(url);
		return url;
	}

	private String specialProcessingForH2Url(String url) {
		File dir = WebAppUtil.getWebContentDirectory();
		// Only the exact text "h2:{0}" is replaced, for example "jdbc:h2:{0}/database/app" becomes
		// "jdbc:h2:" plus the web content path plus "/database/app". A "{0}" elsewhere is left as
		// is.
		url = url.replace("h2:{0}", "h2:" + dir.getPath());
		return url;
	}

	public void setUrl(String value) {
		if (!getUseContext()) {
			// In context mode the value comes from JNDI, so a write here would have no effect and
			// is skipped.
			setDatabaseParam("database.url", value);
		}

	}

	public String getDriver() {
		if (getUseContext()) {
			return getDataSourceObject().getDriverClassName();
		} else {
			return PropertiesLoaderProvider.getInstance().getString("database.driver");
		}

	}

	public void setDriver(String value) {
		if (!getUseContext()) {
			setDatabaseParam("database.driver", value);
		}

	}

	public String getUsername() {
		if (getUseContext()) {
			return getDataSourceObject().getUsername();
		} else {
			return PropertiesLoaderProvider.getInstance().getString("database.username");
		}

	}

	public void setUsername(String value) {

		if (!getUseContext()) {
			setDatabaseParam("database.username", value);
		}

	}

	public String getPassword() {
		if (getUseContext()) {
			return getDataSourceObject().getPassword();
		} else {
			return PropertiesLoaderProvider.getInstance().getString("database.password");
		}

	}

	public void setPassword(String value) {

		if (!getUseContext()) {
			setDatabaseParam("database.password", value);
		}

	}

	public String getAuditDatabaseUrl() {
		String url = null;
		// Audit settings never use JNDI; their URL still gets the "h2:{0}" substitution.
		url = PropertiesLoaderProvider.getInstance().getString("audit.database.url");
		url = specialProcessingForH2Url(url);
		return url;
	}

	public void setAuditDatabaseUrl(String value) {
		setDatabaseParam("audit.database.url", value);
	}

	public String getAuditDatabaseDriver() {
		return PropertiesLoaderProvider.getInstance().getString("audit.database.driver");
	}

	public void setAuditDatabaseDriver(String value) {
		setDatabaseParam("audit.database.driver", value);
	}

	public String getAuditDatabaseUsername() {
		return PropertiesLoaderProvider.getInstance().getString("audit.database.username");
	}

	public void setAuditDatabaseUsername(String value) {
		setDatabaseParam("audit.database.username", value);
	}

	public String getAuditDatabasePassword() {

		return PropertiesLoaderProvider.getInstance().getString("audit.database.password");
	}

	public void setAuditDatabasePassword(String value) {
		setDatabaseParam("audit.database.password", value);
	}

	public String getSecretPassword() {
		return PropertiesLoaderProvider.getInstance().getString("database.config.password");
	}

	public boolean isDatabaseServerSelectForUpdateEnabled() {
		return PropertiesLoaderProvider.getInstance().getAsBoolean("database.server.selectForUpdate.enabled");

	}

	public boolean isDatabaseEmbeddedSelectForUpdateEnabled() {
		return PropertiesLoaderProvider.getInstance().getAsBoolean("database.embedded.selectForUpdate.enabled");

	}

	public String getDatabaseEmbeddedBackupCron() {
		return PropertiesLoaderProvider.getInstance().getString("database.embedded.backup.cron");

	}

	public Integer getDatabaseEmbeddedBackupMax() {
		return PropertiesLoaderProvider.getInstance().getAsInteger("database.embedded.backup.max");

	}

	public boolean isDoDatabaseEmbeddedBackupAtStartup() {
		return PropertiesLoaderProvider.getInstance().getAsBoolean("database.embedded.backup.doBackupAtStartup");
	}

	public boolean isDoDatabaseEmbeddedBackupAtShutdown() {
		return PropertiesLoaderProvider.getInstance().getAsBoolean("database.embedded.backup.doBackupAtShutdown");
	}

	public String getDatabaseEmbeddedBackupDirectory() {
		String pathDir = PropertiesLoaderProvider.getInstance().getString("database.embedded.backup.directory");
		// A missing property falls back to "." (the working directory). Otherwise "{0}" becomes
		// the web content path, for example "{0}/backup" gives that path plus "/backup".
		if (pathDir != null) {
			File dir = WebAppUtil.getWebContentDirectory();
			pathDir = pathDir.replace("{0}", dir.getPath());
		} else {
			pathDir = ".";
		}

		return pathDir;

	}

	public boolean isShowDbConfigButton() {
		return PropertiesLoaderProvider.getInstance().getAsBoolean("database.showDbConfigButton");

	}

	public Integer getMinutesForDatabaseConnectionLeakTracer() {
		String enableDatabaseConnectionLeakTracerStr = PropertiesLoaderProvider.getInstance().getString(
				"database.minutesForDatabaseConnectionLeakTracer");
		// Missing, non-numeric, zero and negative values all give null; for example " 15 " gives
		// 15, while "0" and "abc" give null.
		if (enableDatabaseConnectionLeakTracerStr == null) {
			return null;
		}

		try {
			int parseInt = Integer.parseInt(enableDatabaseConnectionLeakTracerStr.trim());
			if (parseInt <= 0) {
				return null;
			}
			return parseInt;
		} catch (NumberFormatException e) {
			return null;
		}

	}

	/**
	 * Getter for administratorStaticLocation.
	 * 
	 * @return the administratorStaticLocation, null if not defined or empty
	 */
	public String getAdministratorStaticLocation() {
		final String property = PropertiesLoaderProvider.getInstance().getStringWD("conf.applicationStaticLocation", null);
		// An empty value is treated the same as an unset one.
		return (property == null || property.length() == 0) ? null : property;
	}

	private void setDatabaseParam(String key, String value) {
		PropertiesLoaderProvider.getInstance().setString(key, value);

	}

	public String getDataSource() {
		if (getUseContext()) {
			// Null means connections are built from the property values instead.
			return DATA_SOURCE;
		} else {
			return null;
		}
	}

	public boolean isBasedOnDataSource() {
		return getUseContext();
	}

	/**
	 * Reload configuration database
	 * 
	 */

	public void reloadDatabase() {
		// check connection
		if (DbChecker.checkDbConnection()) {
			// reinitialize adapterFactory
			PersistenceUtil.init();

			// reInitialize the session factory for Hibernate
			HibernateFactory.init();

			// Reinitialize the provider for scheduler
			QuartzConnectionProvider.init();

			// New configuration database then load all data from new repository
			InstallUtil.getInstance().install();

			// Reload all job server state
			JobServerStateChecker.getInstance().shutdown();
			// Shutting down before starting makes the checker run again against the new database.
			JobServerStateChecker.getInstance().start();

			// Reload SVN config
			if (!SvnProjectRefresher.getInstance().isAlive()) {
				// start is called only when the refresher does not report itself alive.
				SvnProjectRefresher.getInstance().start();
			}

			// read new trigger

			SchedulerInitializer.getInstance().initialize(true);
			// Runs last, after the scheduler has been initialized against the new database.
			LicenseUtil.clearInstance();
		}

	}
}
