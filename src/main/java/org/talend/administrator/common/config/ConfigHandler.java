/*
 * Builds the list of configuration entries shown by the administration screen, checks each one
 * against its backing store, and writes new values back. getConfigBeans creates a fresh list of
 * ConfigBean objects on every call and numbers them in order, so each form's id equals its list
 * position. getConfig runs every bean's evaluateValue on a bounded thread pool with a timeout and
 * returns the filled ConfigForm objects in that same order. New values go through
 * setConfigBeanValue, by id or by module and label, which rebuilds the list and delegates to the
 * bean's setValue. exportConfig and importConfig turn the evaluated forms into comma-separated
 * lines and back.
 */
package org.talend.administrator.common.config;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.talend.administrator.commandline.CommandLineConfigChecker;
import org.talend.administrator.common.log4j.Log4jManagement;
import org.talend.administrator.common.persistence.dbconfiguration.PropertiesDatabaseConfiguration;
import org.talend.administrator.common.pool.PoolTimeOut;
import org.talend.administrator.common.pool.RunnableTimeout;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.email.MailConfigChecker;
import org.talend.administrator.email.MailConfiguration;
import org.talend.administrator.email.PoolConfiguration;
import org.talend.administrator.esbconductor.business.config.ESBConfigChecker;
import org.talend.administrator.esbconductor.business.config.ESBConfiguration;
import org.talend.administrator.scheduler.SchedulerConfiguration;
import org.talend.commons.exception.BusinessException;
import org.talend.gwtadministrator.client.config.model.ConfigForm;
import org.talend.gwtadministrator.server.remoteconnection.AdministratorLocationHelper;
import org.talend.gwttoolkit.client.db.DbConfigBean;
import org.talend.utils.files.FileChecker;
import org.talend.utils.sugars.StringReturnCode;

/**
 * Every member is static. Apart from the two static fields configBeans and tisWebappVersionKey,
 * which each getConfigBeans call overwrites, state lives in the configuration singletons that the
 * beans call.
 */
public class ConfigHandler {

	/**
	 * Read once when the class is initialised, so a later change to the pool configuration does
	 * not reach getConfig while this class stays loaded.
	 */
	private static final int POOL_SIZE = PoolConfiguration.getInstance().getPoolConfigSize();
	/**
	 * Passed to every RunnableTimeout built in getConfig and, like POOL_SIZE, fixed at class
	 * initialisation.
	 */
	private static final int TIMEOUT = PoolConfiguration.getInstance().getPoolConfigTimout();
	private static Logger log = Logger.getLogger(ConfigHandler.class);
	
	/**
	 * Pairs one ConfigForm, which carries what the client displays, with code that fills it
	 * (evaluateValue) and code that stores a new value (setValue). Most subclasses are anonymous
	 * and defined inline in getConfigBeans. Each of their evaluateValue methods ends by calling
	 * initValue, which is the only step that moves a check result into the form.
	 */
	public static abstract class ConfigBean {
		private ConfigForm configForm;

		/**
		 * Builds a form from module and label alone, as the lookup probe in setConfigBeanValue
		 * does; equals and hashCode read only those two, so the probe needs no id.
		 */
		public ConfigBean(String module, String label) {
			this(new ConfigForm(module, label));
		}
		
		public ConfigBean(ConfigForm configForm) {
			this.configForm = configForm;
		}

		public ConfigForm getConfigForm() {
			return configForm;
		}
		
		public String getLabel() {
			return configForm.getLabel();
		}
		
		public String getModule() {
			return configForm.getModule();
		}
		
		public boolean isEditable() {
			return configForm.isEditable();
		}
		
		public Integer getId() {
			return configForm.getId();
		}

		/**
		 * Copies a check result into the form. The object held by rc must be a String or null,
		 * because the cast throws ClassCastException otherwise. The same ok flag is passed to
		 * isNoSense, so subclasses that return ok == null mark the entry as not applicable
		 * whenever the check leaves ok unset.
		 */
		public void initValue(StringReturnCode rc) {
			getConfigForm().setOk(rc.isOk());
			getConfigForm().setMessage(rc.getMessage());
			getConfigForm().setValue((String) rc.getObject());
			getConfigForm().setNoSense(isNoSense(rc.isOk()));
		}
		
		/**
		 * If return true means that the configuration element has no sense ( e.g ssl on sftp protocol )
		 */
		public boolean isNoSense(Boolean ok){
			// Default: the entry is treated as meaningful whatever the check returned.
			return false;
		}

		/**
		 * Must fill rc and pass it to initValue. getConfig calls this on a pool thread, and on
		 * timeout onCancel writes to the same rc object afterwards.
		 */
		public abstract void evaluateValue(StringReturnCode rc);
		
		/**
		 * @return true if the value have been set. False if it's not editable.
		 * @throws BusinessException
		 */
		public boolean setValue(String s) throws BusinessException {
			// Default for read-only entries: stores nothing and returns false. setConfigBeanValue
			// passes that result on, and importConfig then leaves the line out of its result list.
			return false;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// Uses the same two fields as equals, label first and then module, so beans that
			// compare equal always hash equal. For label a and module b the result is 31 * (31 +
			// hash(a)) + hash(b).
			result = prime * result + ((getLabel() == null) ? 0 : getLabel().hashCode());
			result = prime * result + ((getModule() == null) ? 0 : getModule().hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			// Two beans are equal when their labels and their modules both match, with null
			// matching null, regardless of subclass or id. setConfigBeanValue relies on this to
			// find an entry with indexOf. The module is needed as well because labels such as
			// config.database.url occur under both config.audit and config.database.
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (!(obj instanceof ConfigBean))
				return false;
			ConfigBean other = (ConfigBean) obj;
			if (getLabel() == null) {
				if (other.getLabel() != null)
					return false;
			} else if (!getLabel().equals(other.getLabel()))
				return false;
			if (getModule() == null) {
				if (other.getModule() != null)
					return false;
			} else if (!getModule().equals(other.getModule()))
				return false;
			return true;
		}
	}

	/**
	 * Entry backed directly by one property key: evaluation shows the stored text without checking
	 * it, and setValue writes the text back.
	 */
	public static class PropertyConfigBean extends ConfigBean {

		private String key;

		public PropertyConfigBean(ConfigForm configForm, String key) {
			super(configForm);
			this.key = key;
		}

		@Override
		public void evaluateValue(StringReturnCode rc) {
			// The stored text becomes the displayed value as is.
			String path = PropertiesLoaderProvider.getInstance().getString(key);
			rc.setObject(path);
			// A null ok means unchecked. isNoSense is not overridden here, so the form still
			// reports the entry as meaningful.
			rc.setOk(null);
			initValue(rc);
		}

		@Override
		public boolean setValue(String value) {
			PropertiesLoaderProvider.getInstance().setString(key, value);
			// Always reports success, because nothing validates the value.
			return true;
		}
	}

	/**
	 * Holds the list built by the most recent getConfigBeans call, which then returns that same
	 * list.
	 */
	private static List<ConfigBean> configBeans;

	/**
	 * Writes all four connection settings first and reloads the database last, so the reload runs
	 * with the complete new set in place.
	 */
	public static void setDbConfig(DbConfigBean dbConfigForm) {
		PropertiesDatabaseConfiguration.getInstance().setUrl(dbConfigForm.getUrl());
		PropertiesDatabaseConfiguration.getInstance().setUsername(dbConfigForm.getUsername());
		PropertiesDatabaseConfiguration.getInstance().setPassword(dbConfigForm.getPassword());
		PropertiesDatabaseConfiguration.getInstance().setDriver(dbConfigForm.getDriver());
		PropertiesDatabaseConfiguration.getInstance().reloadDatabase();
	}

	/**
	 * Reads the main connection settings into a new bean; getAuditDbConfig does the same for the
	 * audit connection.
	 */
	public static DbConfigBean getDbConfig() {
		DbConfigBean toReturn = new DbConfigBean();
		toReturn.setUrl(PropertiesDatabaseConfiguration.getInstance().getDatabaseUrl());
		toReturn.setDriver(PropertiesDatabaseConfiguration.getInstance().getDriver());
		toReturn.setUsername(PropertiesDatabaseConfiguration.getInstance().getUsername());
		toReturn.setPassword(PropertiesDatabaseConfiguration.getInstance().getPassword());
		return toReturn;
	}

	public static DbConfigBean getAuditDbConfig() {
		DbConfigBean toReturn = new DbConfigBean();
		toReturn.setUrl(PropertiesDatabaseConfiguration.getInstance().getAuditDatabaseUrl());
		toReturn.setDriver(PropertiesDatabaseConfiguration.getInstance().getAuditDatabaseDriver());
		toReturn.setUsername(PropertiesDatabaseConfiguration.getInstance().getAuditDatabaseUsername());
		toReturn.setPassword(PropertiesDatabaseConfiguration.getInstance().getAuditDatabasePassword());
		return toReturn;
	}

	/**
	 * Unlike setDbConfig, this triggers no database reload after storing the four audit settings.
	 */
	public static void setAuditDbConfig(DbConfigBean dbConfigForm) {
		PropertiesDatabaseConfiguration.getInstance().setAuditDatabaseUrl(dbConfigForm.getUrl());
		PropertiesDatabaseConfiguration.getInstance().setAuditDatabaseUsername(dbConfigForm.getUsername());
		PropertiesDatabaseConfiguration.getInstance().setAuditDatabasePassword(dbConfigForm.getPassword());
		PropertiesDatabaseConfiguration.getInstance().setAuditDatabaseDriver(dbConfigForm.getDriver());
	}

	/**
	 * Same as getConfig(true), which also includes the H2 console link entries when the stored
	 * URLs contain h2:.
	 */
	public static List<ConfigForm> getConfig() {
		return getConfig(true);
	}

	/**
	 * Evaluates every entry concurrently and returns the forms in list order. Each form is added
	 * to the result before its evaluation starts and is filled in place by initValue, so the list
	 * is complete only once waitAll has returned.
	 */
	public static List<ConfigForm> getConfig(boolean configManageRight) {
		List<ConfigForm> toReturn = new ArrayList<ConfigForm>();
		List<ConfigBean> hibBeans = getConfigBeans(configManageRight);
		// Caps the pool at the number of entries. With a POOL_SIZE of 10 and 60 entries, ten
		// workers run; with a POOL_SIZE of 100 there are still only 60. The list is never empty
		// because most entries are added without any condition.
		PoolTimeOut poolTimeOut = new PoolTimeOut(Math.min(hibBeans.size(), POOL_SIZE));

		for (final ConfigBean bean : hibBeans) {
			final StringReturnCode rc = new StringReturnCode();
			// Starts as failed, so an entry reads as not ok unless its check sets ok itself.
			rc.setOk(false);
			// Adding the form before submission keeps the result in bean order, whatever order the
			// tasks finish in.
			toReturn.add(bean.getConfigForm());
			RunnableTimeout runnableTimeout = new RunnableTimeout(TIMEOUT) {

				@Override
				public String execute() throws Exception {
					log.debug("evaluation: " + bean.getLabel());
					// Runs on a pool thread; the bean writes its outcome into its own form through
					// initValue.
					bean.evaluateValue(rc);
					return null;
				}

				@Override
				public void onCancel() {
					// Called when an evaluation exceeds TIMEOUT. A value the check already placed
					// in rc is kept; otherwise the form shows ?? next to the timeout message.
					log.info("evaluation failed: " + bean.getLabel());
					if (rc.getObject() == null) {
						rc.setObject("??");
					}
					rc.setMessage(PropertiesLoaderProvider.getMessages().getString("config.timeout.error"));
					rc.setOk(false);
					// Forces ok to false and pushes the result into the form, overriding anything
					// the unfinished check had written to rc.
					bean.initValue(rc);
				}
			};
			poolTimeOut.submit(runnableTimeout);
		}
		// Blocks until every task has finished or been cancelled; returning earlier would hand
		// back forms that are still being filled.
		poolTimeOut.waitAll();
		return toReturn;
	}

	public static List<ConfigBean> getConfigBeans() {
		// Used by both setConfigBeanValue overloads, so lookups always include the H2 link entries
		// when the stored URLs contain h2:.
		return getConfigBeans(true);
	}

	/**
	 * Builds a new list on every call. Ids come from the counter i, which starts at 0 and is
	 * incremented once per add, so each form's id equals its index in the returned list, and
	 * setConfigBeanValue(int, String) depends on that. Entries added only under a condition shift
	 * the ids of every later entry, so an id is only meaningful for a list built with the same
	 * flag and the same stored URLs.
	 */
	public static List<ConfigBean> getConfigBeans(boolean configManageRight) {
		List<ConfigBean> toReturn = new ArrayList<ConfigBean>();
		int i = 0;
		// Scheduler archive path, checked and stored through SchedulerConfigChecker; the recovery
		// logs path that follows works the same way.
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.scheduler",
				"config.scheduler.archiveAndExecutionLogsPath", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				SchedulerConfigChecker.getInstance().testArchiveJobPath(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) {
				SchedulerConfigChecker.getInstance().setArchiveJobPath(value);
				return true;
			}
		});
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.scheduler", "config.scheduler.recoveryLogsPath", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				SchedulerConfigChecker.getInstance().testJobExecutionLogsPath(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) {
				SchedulerConfigChecker.getInstance().setJobExecutionLogsPath(value);
				return true;
			}
		});
		// Has no setValue override, so the inherited setValue returns false and any value offered
		// for this entry is not stored.
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.scheduler", "config.scheduler.quarzServlet", false)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				SchedulerConfigChecker.getInstance().testQuartzServlet(rc);
				initValue(rc);
			}
		});
		// Checked through SchedulerConfigChecker but stored through SchedulerConfiguration.
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.esbconductor", "config.esbconductor.archiva.url.label", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				SchedulerConfigChecker.getInstance().testConductorArchivaUrl(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) {
				SchedulerConfiguration.getInstance().setConductorArchivaUrl(value);
				return true;
			}
		});
		// The username and password entries each read the URL, username and password properties
		// and test the three together, so both report the same outcome. Each sets only its own
		// field as the displayed value before the test runs.
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.esbconductor", "config.esbconductor.archiva.url.username", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				String conductArchivaUrl = PropertiesLoaderProvider.getInstance().getString("scheduler.conf.archiva.url");
				String name = PropertiesLoaderProvider.getInstance().getString("scheduler.conf.archiva.username");
				String pwd = PropertiesLoaderProvider.getInstance().getString("scheduler.conf.archiva.password");
				rc.setObject(name);
				SchedulerConfigChecker.getInstance().testArchivaUserNameAndPwd(conductArchivaUrl, name, pwd, rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) {
				SchedulerConfiguration.getInstance().setConductorArchivaUsername(value);
				return true;
			}
		});
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.esbconductor", "config.esbconductor.archiva.url.password", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				String conductArchivaUrl = PropertiesLoaderProvider.getInstance().getString("scheduler.conf.archiva.url");
				String name = PropertiesLoaderProvider.getInstance().getString("scheduler.conf.archiva.username");
				String pwd = PropertiesLoaderProvider.getInstance().getString("scheduler.conf.archiva.password");
				rc.setObject(pwd);
				SchedulerConfigChecker.getInstance().testArchivaUserNameAndPwd(conductArchivaUrl, name, pwd, rc);
				initValue(rc);
			}

			// Overrides ConfigBean.setValue even without the annotation, because the signature
			// matches.
			public boolean setValue(String value) {
				SchedulerConfiguration.getInstance().setConductorArchivaPassword(value);
				return true;
			}

		});
		// Read-only like the Quartz servlet entry: the check result is shown, and setValue keeps
		// the default false.
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.esbconductor", "config.esbconductor.mavenProtocol", false)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				SchedulerConfigChecker.getInstance().testMavenProtocol(rc);
				initValue(rc);
			}
		});
		// The primary and secondary command-line groups reuse the same four labels and differ only
		// in module, which is enough to keep them apart for equals.
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.primary.commandLine", "config.commandLine.host", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				CommandLineConfigChecker.getInstance().testPrimaryCommandLineIp(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) {
				CommandLineConfigChecker.getInstance().setCommandLineIp(value);
				return true;
			}
		});
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.primary.commandLine", "config.commandLine.port", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				CommandLineConfigChecker.getInstance().testCommandLinePort(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) {
				CommandLineConfigChecker.getInstance().setCommandLinePort(value);
				return true;
			}
		});
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.primary.commandLine", "config.commandLine.archivePath", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				CommandLineConfigChecker.getInstance().testCommandLineArchivePath(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) {
				CommandLineConfigChecker.getInstance().setCommandLineArchivePath(value);
				return true;
			}
		});

		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.primary.commandLine", "config.commandLine.userComponentPath", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				CommandLineConfigChecker.getInstance().testCommandLineUserComponentPath(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) {
				CommandLineConfigChecker.getInstance().setCommandLineUserComponentPath(value);
				return true;
			}
		});
		
		// Secondary group: same labels as the primary entries above, with separate checker and
		// setter methods.
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.secondary.commandLine", "config.commandLine.host", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				CommandLineConfigChecker.getInstance().testSecondaryCommandLineIp(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) {
				CommandLineConfigChecker.getInstance().setSecondaryCommandLineIp(value);
				return true;
			}
		});
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.secondary.commandLine", "config.commandLine.port", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				CommandLineConfigChecker.getInstance().testSecondaryCommandLinePort(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) {
				CommandLineConfigChecker.getInstance().setSecondaryCommandLinePort(value);
				return true;
			}
		});
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.secondary.commandLine", "config.commandLine.archivePath", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				CommandLineConfigChecker.getInstance().testSecondaryCommandLineArchivePath(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) {
				CommandLineConfigChecker.getInstance().setSecondaryCommandLineArchivePath(value);
				return true;
			}
		});

		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.secondary.commandLine", "config.commandLine.userComponentPath", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				CommandLineConfigChecker.getInstance().testSecondaryCommandLineUserComponentPath(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) {
				CommandLineConfigChecker.getInstance().setSecondaryCommandLineUserComponentPath(value);
				return true;
			}
		});

		// Audit database entries call static test methods on AuditConfigChecker and write straight
		// into the database configuration singleton; setValue triggers no reload.
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.audit", "config.database.url", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				AuditConfigChecker.testDbUrl(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) {
				PropertiesDatabaseConfiguration.getInstance().setAuditDatabaseUrl(value);
				return true;
			}
		});
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.audit", "config.database.user", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				AuditConfigChecker.testDbUsername(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) {
				PropertiesDatabaseConfiguration.getInstance().setAuditDatabaseUsername(value);
				return true;
			}
		});
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.audit", "config.database.password", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				AuditConfigChecker.testDbpPassword(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) {
				PropertiesDatabaseConfiguration.getInstance().setAuditDatabasePassword(value);
				return true;
			}
		});
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.audit", "config.database.driver", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				AuditConfigChecker.testDbDriver(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) {
				PropertiesDatabaseConfiguration.getInstance().setAuditDatabaseDriver(value);
				return true;
			}
		});
		// getAuditDatabaseUrl must not return null here, because contains would throw. The console
		// link entry is added only when the audit URL contains h2: and configManageRight is true.
		// For example, jdbc:h2:file:data/audit adds it with the right set but not with the right
		// cleared.
		String auditUrl = PropertiesDatabaseConfiguration.getInstance().getAuditDatabaseUrl();
		if (auditUrl.contains("h2:") && configManageRight) {
			toReturn.add(new ConfigBean(new ConfigForm(i++, "config.audit", "config.database.link", false)) {
				@Override
				public void evaluateValue(StringReturnCode rc) {
					AuditConfigChecker.testH2WebConsole(rc);
					initValue(rc);
				}
			});
		}
		
		// Unlike the four audit database entries above, this one calls its test and its setter
		// through AuditConfigChecker.getInstance().
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.audit", "config.audit.reportPath", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				AuditConfigChecker.getInstance().testAuditReportPath(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) {
				AuditConfigChecker.getInstance().setAuditReportPath(value);
				return true;
			}
		});

		// Main database entries store a value only when getUseContext() is false; otherwise
		// setValue returns false and the value is dropped. setValue never reads isEditable, so
		// this check is what decides whether the value is stored.
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.database", "config.database.url", false)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				DbChecker.testDbUrl(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) {
				if (!PropertiesDatabaseConfiguration.getInstance().getUseContext()) {
					PropertiesDatabaseConfiguration.getInstance().setUrl(value);
					return true;
				}
				return false;
			}
		});
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.database", "config.database.user", false)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				DbChecker.testDbUsername(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) {
				if (!PropertiesDatabaseConfiguration.getInstance().getUseContext()) {
					PropertiesDatabaseConfiguration.getInstance().setUsername(value);
					return true;
				}
				return false;
			}
		});
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.database", "config.database.password", false)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				DbChecker.testDbpPassword(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) {
				if (!PropertiesDatabaseConfiguration.getInstance().getUseContext()) {
					PropertiesDatabaseConfiguration.getInstance().setPassword(value);
					return true;
				}
				return false;
			}
		});
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.database", "config.database.driver", false)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				DbChecker.testDbDriver(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) {
				if (!PropertiesDatabaseConfiguration.getInstance().getUseContext()) {
					PropertiesDatabaseConfiguration.getInstance().setDriver(value);
					return true;
				}
				return false;
			}
		});
		// Same condition as the audit link above, applied to the main database URL; the same null
		// precondition holds.
		String url = PropertiesDatabaseConfiguration.getInstance().getDatabaseUrl();
		if (url.contains("h2:") && configManageRight) {
			toReturn.add(new ConfigBean(new ConfigForm(i++, "config.database", "config.database.link", false)) {
				@Override
				public void evaluateValue(StringReturnCode rc) {
					DbChecker.testH2WebConsole(rc);
					initValue(rc);
				}
			});
		}

		// Reads the path from log4j.path.talendAppender and passes false as the last argument to
		// testLog4jFile, whereas the business log entry passes true. Storing goes through
		// Log4jManagement.changeFile, whose BusinessException importConfig catches and ignores.
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.log4j", "config.log4j.talendAppender", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				String path = PropertiesLoaderProvider.getInstance().getString("log4j.path.talendAppender");
				Log4jChecker.testLog4jFile(path, rc, false);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) throws BusinessException {
				Log4jManagement.changeFile(value);
				return true;
			}
			
			@Override
			public boolean isNoSense(Boolean ok){
				return ok == null;
			}
		});
		// The four level names are handed to the form. setValue passes the chosen text to
		// Log4jManagement.changeLevel without comparing it against that list.
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.log4j", "config.log4j.talendAppender.threshold", true,
				new String[] { "DEBUG", "INFO", "WARN", "ERROR" })) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				Log4jChecker.testLog4jLevel(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) throws BusinessException {
				Log4jManagement.changeLevel(value);
				return true;
			}
		});

		// Records the id the version entry is about to receive, before i++ advances the counter,
		// so tisWebappVersionKey equals that entry's index in this list. The boxed Integer is
		// unboxed into the int field.
		tisWebappVersionKey = new Integer(i);
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.general", "config.general.webAppVersion", false)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				TISVersionChecker.getTISVersion(rc);
				initValue(rc);
			}
		});

		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.general", "config.general.dbModelVersion", false)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				TISVersionChecker.getTISDbVersion(rc);
				initValue(rc);
			}
		});

		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.general", "config.general.location", false)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				// Always reported ok. The value is placed with rc.setValue rather than setObject,
				// which every other entry here uses.
				String url = AdministratorLocationHelper.instance.getLocation();
				rc.setValue(url);
				rc.setOk(true);
				initValue(rc);
			}
		});
		
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.soaManager", "config.soaManager.jobsDeployFolder", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				// The stored path is shown and then checked as a file path. If getString returned
				// null, new File would throw NullPointerException.
				String path = PropertiesLoaderProvider.getInstance().getString("soa.jobs");
				rc.setObject(path);
				FileChecker.evaluateFilePath(rc, new File(path), false, true);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) {
				PropertiesLoaderProvider.getInstance().setString("soa.jobs", value);
				return true;
			}
		});
		
		// Default service namespace: a plain property entry with no check.
		toReturn.add(new PropertyConfigBean(new ConfigForm(i++, "config.soaManager", "config.soaManager.defaultServiceNameSpace", true), "soa.service.defaultNameSpace"));
		
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.soaManager", "config.soaManager.host", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				SoaManagerConfigChecker.getInstance().testCommandLineHost(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) {
				SoaManagerConfigChecker.getInstance().setCommandLineHost(value);
				return true;
			}
		});

		// SOA manager entries are not contiguous: the port entry comes after the SVN entries, and
		// ids follow list position, not module grouping.
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.dashboard", "config.dashboard.jobsAnalysesUrl", true)) {

			@Override
			public boolean setValue(String value) {
				PropertiesLoaderProvider.getInstance().setString("amc.serverlocationurl", value);
				return true;
			}

			@Override
			public void evaluateValue(StringReturnCode rc) {
				AmcChecker.testAmcServerLocationURL(rc);
				initValue(rc);
			}
		});
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.svn", "config.svn.serverLocationUrl", true)) {

			@Override
			public boolean setValue(String value) {
				PropertiesLoaderProvider.getInstance().setString("svn.serverlocationurl", value);
				return true;
			}

			@Override
			public void evaluateValue(StringReturnCode rc) {
				SvnChecker.getInstance().testSvnServerLocationURL(rc);
				initValue(rc);
			}
		});
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.svn", "config.svn.username", true)) {

			@Override
			public boolean setValue(String value) {
				// Stores the username with setStringNoReplace, whereas the URL and password
				// entries use setString.
				PropertiesLoaderProvider.getInstance().setStringNoReplace("svn.serveruser", value);
				return true;
			}

			@Override
			public void evaluateValue(StringReturnCode rc) {
				SvnChecker.getInstance().testSvnServerUser(rc);
				initValue(rc);
			}
		});
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.svn", "config.svn.password", true)) {

			@Override
			public boolean setValue(String value) {
				PropertiesLoaderProvider.getInstance().setString("svn.serverpassword", value);
				return true;
			}

			@Override
			public void evaluateValue(StringReturnCode rc) {
				SvnChecker.getInstance().testSvnServerPassword(rc);
				initValue(rc);
			}
		});

		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.soaManager", "config.soaManager.port", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				SoaManagerConfigChecker.getInstance().testCommandLinePort(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) {
				SoaManagerConfigChecker.getInstance().setCommandLinePort(value);
				return true;
			}
		});

		// Each SMTP entry overrides isNoSense, so a check that leaves ok null shows the entry as
		// not applicable rather than failed. The two ESB entries are inserted between the SMTP
		// entries in list order.
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.smtp", "config.smtp.useSmtp", true, new String[] { "true", "false" })) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				MailConfigChecker.getInstance().testSmtpUseSmtp(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) {
				MailConfiguration.getInstance().setSmtpServerUseSMTP(value);
				return true;
			}
			
			@Override
			public boolean isNoSense(Boolean ok){
				return ok == null;
			}
		});

		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.smtp", "config.smtp.host", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				MailConfigChecker.getInstance().testSmtpServerHost(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) {
				MailConfiguration.getInstance().setSmtpServerHost(value);
				return true;
			}
			
			@Override
			public boolean isNoSense(Boolean ok){
				return ok == null;
			}
		});
		
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.esb", "config.esb.zookeeper.server", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				ESBConfigChecker.getInstance().testZookeeperUrl(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) {
				ESBConfiguration.getInstance().setZookeeperUrl(value);
				return true;
			}
			
		});

		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.esb", "config.esb.sam.server", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				ESBConfigChecker.getInstance().testSamServerUrl(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) {
				ESBConfiguration.getInstance().setSamServerUrl(value);
				return true;
			}
			
		});

		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.smtp", "config.smtp.port", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				MailConfigChecker.getInstance().testSmtpServerPort(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) {
				MailConfiguration.getInstance().setSmtpServerPort(value);
				return true;
			}
			
			@Override
			public boolean isNoSense(Boolean ok){
				return ok == null;
			}
		});

		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.smtp", "config.smtp.requireSSL", true, new String[] { "true", "false" })) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				MailConfigChecker.getInstance().testSmtpServerRequireSSL(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) {
				MailConfiguration.getInstance().setSmtpServerRequireSSL(value);
				return true;
			}
			
			@Override
			public boolean isNoSense(Boolean ok){
				return ok == null;
			}
		});

		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.smtp", "config.smtp.userName", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				MailConfigChecker.getInstance().testSmtpServerUserName(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) {
				MailConfiguration.getInstance().setSmtpServerUserName(value);
				return true;
			}
			
			@Override
			public boolean isNoSense(Boolean ok){
				return ok == null;
			}
		});

		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.smtp", "config.smtp.password", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				MailConfigChecker.getInstance().testSmtpServerPassword(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) {
				MailConfiguration.getInstance().setSmtpServerPassword(value);
				return true;
			}
			
			@Override
			public boolean isNoSense(Boolean ok){
				return ok == null;
			}
		});

		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.ldap", "config.ldap.useLDAPAutentication", true, new String[] { "true", "false" })) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				LdapChecker.getInstance().testLdapAutentication(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) throws BusinessException{
				// Accepts true or false in any letter case and stores the text as given, so TRUE
				// is stored while yes returns false and stores nothing. A null value throws at
				// toLowerCase.
				if(!value.toLowerCase().equalsIgnoreCase("true") && !value.toLowerCase().equalsIgnoreCase("false")) {
					return false;
				} else {
					PropertiesLoaderProvider.getInstance().setString("useLDAPAutentication", value);
					return true;
				}
			}

			@Override
			public boolean isNoSense(Boolean ok){
				return ok == null;
			}
		});
		
		// These LDAP entries write the raw value to their own property key, and each treats a null
		// ok as not applicable.
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.ldap", "config.ldap.host", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				LdapChecker.getInstance().testLdapServerIp(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) throws BusinessException{
				PropertiesLoaderProvider.getInstance().setString("ldapServerIp", value);
				return true;
			}

			@Override
			public boolean isNoSense(Boolean ok){
				return ok == null;
			}
		});
		
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.ldap", "config.ldap.port", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				LdapChecker.getInstance().testLdapServerPort(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) throws BusinessException{
				PropertiesLoaderProvider.getInstance().setString("ldapServerPort", value);
				return true;
			}

			@Override
			public boolean isNoSense(Boolean ok){
				return ok == null;
			}
		});
		
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.ldap", "config.ldap.root", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				LdapChecker.getInstance().testLdapRoot(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) throws BusinessException{
				PropertiesLoaderProvider.getInstance().setString("ldapRoot", value);
				return true;
			}

			@Override
			public boolean isNoSense(Boolean ok){
				return ok == null;
			}
		});
		
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.ldap", "config.ldap.principalDNPrefix", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				LdapChecker.getInstance().testLdapPrincipalDNPrefix(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) throws BusinessException{
				PropertiesLoaderProvider.getInstance().setString("ldapPrincipalDNPrefix", value);
				return true;
			}

			@Override
			public boolean isNoSense(Boolean ok){
				return ok == null;
			}
		});
		
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.ldap", "config.ldap.adminPassword", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				LdapChecker.getInstance().testLdapAdminPassword(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) throws BusinessException {
				PropertiesLoaderProvider.getInstance().setString("ldapAdminPassword", value);
				return true;
			}

			@Override
			public boolean isNoSense(Boolean ok){
				return ok == null;
			}
		});
		
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.ldap", "config.ldap.loginField", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				LdapChecker.getInstance().testLoginField(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) throws BusinessException{
				PropertiesLoaderProvider.getInstance().setString("ldap.fields.login", value);
				// After storing, a non-empty value triggers batchUpdateUserLdapFields, while an
				// empty string is stored without the batch update. The email, first name, last
				// name and SVN login entries below follow the same order.
				if(!value.equals("")) {
                    LdapChecker.getInstance().batchUpdateUserLdapFields();
				}
				return true;
			}

			@Override
			public boolean isNoSense(Boolean ok){
				return ok == null;
			}
		});
		
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.ldap", "config.ldap.emailField", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				LdapChecker.getInstance().testEmailField(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) throws BusinessException{
				PropertiesLoaderProvider.getInstance().setString("ldap.fields.mail", value);
				if(!value.equals("")) {
                    LdapChecker.getInstance().batchUpdateUserLdapFields();
				}
				return true;
			}

			@Override
			public boolean isNoSense(Boolean ok){
				return ok == null;
			}
		});
		
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.ldap", "config.ldap.firstName", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				LdapChecker.getInstance().testFirstNameField(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) throws BusinessException{
				PropertiesLoaderProvider.getInstance().setString("ldap.fields.firstname", value);
				if(!value.equals("")) {
                    LdapChecker.getInstance().batchUpdateUserLdapFields();
				}
				return true;
			}

			@Override
			public boolean isNoSense(Boolean ok){
				return ok == null;
			}
		});
		
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.ldap", "config.ldap.lastName", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				LdapChecker.getInstance().testLastNameField(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) throws BusinessException{
				PropertiesLoaderProvider.getInstance().setString("ldap.fields.lastname", value);
				if(!value.equals("")) {
                    LdapChecker.getInstance().batchUpdateUserLdapFields();
				}
				return true;
			}

			@Override
			public boolean isNoSense(Boolean ok){
				return ok == null;
			}
		});
		
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.ldap", "config.ldap.svnLoginField", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				LdapChecker.getInstance().testSvnLoginField(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) throws BusinessException{
				PropertiesLoaderProvider.getInstance().setString("ldap.fields.svnlogin", value);
				if(!value.equals("")) {
                    LdapChecker.getInstance().batchUpdateUserLdapFields();
				}
				return true;
			}

			@Override
			public boolean isNoSense(Boolean ok){
				return ok == null;
			}
		});
		
		// Software update repository URL, checked by the same archiva URL test as the conductor
		// entry but stored under its own property key.
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.softwareupdate", "config.softwareupdate.archiva.url", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				SchedulerConfigChecker.getInstance().testArchivaUrl(rc);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) throws BusinessException{
				PropertiesLoaderProvider.getInstance().setString("softwareupdate.archiva.url", value);
				return true;
			}
		});
		
		// The manager and observer credential pairs each test URL, username and password together,
		// so both entries of a pair report one shared outcome.
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.softwareupdate", "config.softwareupdate.archiva.manager.username", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				String url = PropertiesLoaderProvider.getInstance().getString("softwareupdate.archiva.url");
				String name = PropertiesLoaderProvider.getInstance().getString("softwareupdate.archiva.manager.username");
				String pwd = PropertiesLoaderProvider.getInstance().getString("softwareupdate.archiva.manager.password");
				rc.setObject(name);
				SchedulerConfigChecker.getInstance().testArchivaUserNameAndPwd(url, name, pwd, rc);
				initValue(rc);
			}
			
			@Override
			public boolean setValue(String value) throws BusinessException{
				PropertiesLoaderProvider.getInstance().setString("softwareupdate.archiva.manager.username", value);
				return true;
			}
		});
		

		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.softwareupdate", "config.softwareupdate.archiva.manager.password", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				String url = PropertiesLoaderProvider.getInstance().getString("softwareupdate.archiva.url");
				String name = PropertiesLoaderProvider.getInstance().getString("softwareupdate.archiva.manager.username");
				String pwd = PropertiesLoaderProvider.getInstance().getString("softwareupdate.archiva.manager.password");
				rc.setObject(pwd);
				SchedulerConfigChecker.getInstance().testArchivaUserNameAndPwd(url, name, pwd, rc);
				initValue(rc);
			}
			
			@Override
			public boolean setValue(String value) throws BusinessException {
				PropertiesLoaderProvider.getInstance().setString("softwareupdate.archiva.manager.password", value);
				return true;
			}
		});
		
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.softwareupdate", "config.softwareupdate.archiva.observer.username", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				String url = PropertiesLoaderProvider.getInstance().getString("softwareupdate.archiva.url");
				String name = PropertiesLoaderProvider.getInstance().getString( "softwareupdate.archiva.observer.username");
				String pwd = PropertiesLoaderProvider.getInstance().getString( "softwareupdate.archiva.observer.password");
				rc.setObject(name);
				SchedulerConfigChecker.getInstance().testArchivaUserNameAndPwd(url, name, pwd, rc);
				initValue(rc);
			}
			
			@Override
			public boolean setValue(String value) throws BusinessException{
				PropertiesLoaderProvider.getInstance().setString("softwareupdate.archiva.observer.username", value);
				return true;
			}
		});
		

		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.softwareupdate", "config.softwareupdate.archiva.observer.password", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				String url = PropertiesLoaderProvider.getInstance().getString("softwareupdate.archiva.url");
				String name = PropertiesLoaderProvider.getInstance().getString("softwareupdate.archiva.observer.username");
				String pwd = PropertiesLoaderProvider.getInstance().getString("softwareupdate.archiva.observer.password");
				rc.setObject(pwd);
				SchedulerConfigChecker.getInstance().testArchivaUserNameAndPwd(url, name, pwd, rc);
				initValue(rc);
			}
			
			@Override
			public boolean setValue(String value) throws BusinessException {
				PropertiesLoaderProvider.getInstance().setString("softwareupdate.archiva.observer.password", value);
				return true;
			}
		});
		
		// Stores the path first and then calls initBusinessLogAppender, so the re-initialisation
		// runs after the property already holds the new value.
		toReturn.add(new ConfigBean(new ConfigForm(i++, "config.log4j", "config.businessLog.path", true)) {

			@Override
			public void evaluateValue(StringReturnCode rc) {
				String path = PropertiesLoaderProvider.getInstance().getString("businessLog.path");
				rc.setObject(path);
				Log4jChecker.testLog4jFile(path, rc, true);
				initValue(rc);
			}

			@Override
			public boolean setValue(String value) throws BusinessException {
				PropertiesLoaderProvider.getInstance().setString("businessLog.path", value);
				Log4jManagement.initBusinessLogAppender();
				return true;
			}

			@Override
			public boolean isNoSense(Boolean ok){
				return ok == null;
			}
		});

		String label = "label.suite";
		// Suite links are plain property entries that all share the module key label.suite.
		toReturn.add(new PropertyConfigBean(new ConfigForm(i++, label, "menu.dqportal", true, true), "link.dqportal"));

		toReturn.add(new PropertyConfigBean(new ConfigForm(i++, label, "menu.drools", true, true), "link.drools"));

		toReturn.add(new PropertyConfigBean(new ConfigForm(i++, label, "menu.mdm", true, true), "link.mdm"));

		String dynamicLinkUrl = PropertiesLoaderProvider.getInstance().getString("dynamic.link.url");
		// The dynamic link entry is skipped only when the stored text both starts and ends with
		// !!!. For example, !!!abc!!! is skipped, while abc or !!!abc are added. A null property
		// would throw at startsWith.
		if(!dynamicLinkUrl.startsWith("!!!") || !dynamicLinkUrl.endsWith("!!!")) {
			String linkLabel = "dynamic.link";
			toReturn.add(
					new PropertyConfigBean(new ConfigForm(i++, linkLabel, "menu.dynamicLink.url", true, true), "dynamic.link.url"));
		}

		// Publishes the new list in the static field and returns that same list.
		configBeans = toReturn;

		return configBeans;
	}

	/**
	 * Rebuilds the list and uses id as an index, so the id must come from a list built under the
	 * same conditions; an id past the end throws IndexOutOfBoundsException. Read-only entries
	 * return false.
	 */
	public static boolean setConfigBeanValue(int id, String value) throws BusinessException {
		ConfigBean configBean = getConfigBeans().get(id);
		return configBean.setValue(value);
	}

	public static boolean setConfigBeanValue(String module, String label, String value) throws BusinessException {
		// Finds the entry by module and label through equals, using a probe bean whose
		// evaluateValue does nothing. For example, config.audit with config.database.url finds the
		// audit URL entry, not the main database one. Returns false when no entry matches.
		ConfigBean toFind = new ConfigBean(module, label) {

			@Override
			public void evaluateValue(StringReturnCode rc) {

			}

		};
		int indexOf = getConfigBeans().indexOf(toFind);
		if (indexOf >= 0) {
			// Builds the list a second time and then passes the id on, and the id overload builds
			// it once more before applying the value.
			ConfigBean configBean = getConfigBeans().get(indexOf);
			return setConfigBeanValue(configBean.getId(), value);
		}
		return false;
	}

	/**
	 * Evaluates every entry through getConfig, so it waits for each check or its timeout, then
	 * writes one line per form as module, label, value and ok. A null value or ok is written as
	 * the text null, and a value containing commas spreads over several fields, which importConfig
	 * joins back together.
	 */
	public static String exportConfig() {
		StringBuffer sb = new StringBuffer();
		for (ConfigForm current : getConfig()) {
			sb.append(current.getModule() + "," + current.getLabel() + "," + current.getValue() + "," + current.getOk() + "\n");
		}
		return sb.toString();
	}
	
	/**
	 * Evaluates all entries and returns the value of the first one with this module and label
	 * whose check passed. Returns an empty string when no entry matches or the matching entry
	 * failed its check.
	 */
	public static String getConfigValue(String module, String label){
		String value = "";
		for (ConfigForm current : getConfig()) {
			if(current.getModule().equals(module) && current.getLabel().equals(label) && current.getOk()){
				return current.getValue();
			}
		}
		return value;
	}

	/**
	 * Applies lines in the export format until the end of the stream or a line starting with the
	 * dash separator. Returns a form for each value a bean accepted, and ignores the ok column. A
	 * line whose bean rejects the value or throws BusinessException is left out without error. The
	 * reader is not closed here, so the caller keeps ownership of the stream.
	 */
	public static List<ConfigForm> importConfig(InputStream inputStream) throws IOException {
		List<ConfigForm> log = new ArrayList<ConfigForm>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		String line;
		while ((line = reader.readLine()) != null && !line.startsWith("-----------")) {
			// split drops trailing empty fields: m,l,v, gives three parts, m,l,,true gives four
			// with an empty value, and a blank line gives a single part.
			String[] split = line.split(",");
			// Three or four parts take split[2] as the value. More than four parts are joined back
			// together, and one or two parts reach the continue and are skipped.
			if(split.length != 4 && split.length != 3){
				if(split.length > 4){
					// Si une valeur contient une virgule (},{ par exemple d'un hashid)
					String combinedValue = split[2];
					try{
						// Joins parts 2 through length - 2 and treats the last part as the ok
						// column, so mod,lab,a,b,true gives the value a,b.
						for (int i = 3; i < (split.length -1); i++) {
							combinedValue = combinedValue + "," + split[i];
						}
						boolean setConfigBeanValue = setConfigBeanValue(split[0], split[1], combinedValue);
						if (setConfigBeanValue) {
							log.add(new ConfigForm(split[0], split[1], combinedValue));
						}
					} catch(BusinessException e){}
				}
				continue;
			} else{
				try {
					// The value of a three- or four-part line is applied and logged only if the
					// bean accepted it.
					boolean setConfigBeanValue = setConfigBeanValue(split[0], split[1], split[2]);
					if (setConfigBeanValue) {
						log.add(new ConfigForm(split[0], split[1], split[2]));
					}
				} catch(BusinessException e){}
			}
		}
		
		// Reloads the database once, after every line has been applied, unless getUseContext() is
		// true, so the imported main database settings take effect together.
		if(!PropertiesDatabaseConfiguration.getInstance().getUseContext()){
			PropertiesDatabaseConfiguration.getInstance().reloadDatabase();
		}
		return log;
	}
	
	/**
	 * Set by each getConfigBeans call to the id of the web application version entry in the list
	 * it built.
	 */
	public static int tisWebappVersionKey;
	
}
