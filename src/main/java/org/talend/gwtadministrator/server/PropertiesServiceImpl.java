/*
 * Builds a new string map of settings for the client. The map holds scheduler default ports and UI
 * refresh options from SchedulerConfiguration, raw strings from PropertiesLoaderProvider, booleans
 * written as "true" or "false", and database flags. getProperty rebuilds the whole map on each
 * lookup and reads a single key from it.
 */
package org.talend.gwtadministrator.server;

import java.util.HashMap;
import java.util.Map;

import org.talend.administrator.common.persistence.dbconfiguration.PropertiesDatabaseConfiguration;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.common.util.license.LicenseUtil;
import org.talend.administrator.scheduler.SchedulerConfiguration;
import org.talend.gwtadministrator.client.common.services.PropertiesService;
import org.talend.gwttoolkit.server.TalendRemoteServiceServlet;

public class PropertiesServiceImpl extends TalendRemoteServiceServlet implements PropertiesService {

	@Override
	public Map<String, String> getProperties() {
		Map<String, String> map = new HashMap<String, String>();
		// Numeric and boolean configuration values go through String.valueOf, so the client
		// receives their text form and must parse them back.
		map.put("scheduler.conf.default.commandServerPort", String
				.valueOf(SchedulerConfiguration.getInstance().getDefaultCommandServerPort()));

		map.put("scheduler.conf.default.fileTransfertPort", String
				.valueOf(SchedulerConfiguration.getInstance().getDefaultFileTransfertPort()));

		map.put("scheduler.conf.default.monitoringPort", String
				.valueOf(SchedulerConfiguration.getInstance().getDefaultMonitoringPort()));

		// Values from getString are stored as returned, with no conversion or default added here.
		map.put("scheduler.conf.default.mgmtRegPort", PropertiesLoaderProvider.getInstance().getString(
				"scheduler.conf.default.mgmtRegPort"));

		map.put("scheduler.conf.default.mgmtServerPort", PropertiesLoaderProvider.getInstance().getString(
				"scheduler.conf.default.mgmtServerPort"));

		map.put("scheduler.conf.default.adminConsolePort", PropertiesLoaderProvider.getInstance().getString(
				"scheduler.conf.default.adminConsolePort"));

		map.put("scheduler.conf.uiAutoRefresh", String.valueOf(SchedulerConfiguration.getInstance()
				.getDefaultJobConductorAutoRefresh()));

		map.put("scheduler.conf.uiFineAutoRefresh", String.valueOf(SchedulerConfiguration.getInstance()
				.getDefaultJobConductorFineAutoRefresh()));

		map.put("scheduler.conf.uiFineAutoRefreshFrequency", String.valueOf(SchedulerConfiguration.getInstance()
				.getDefaultJobConductorFineAutoRefreshFrequency()));

		map.put("scheduler.conf.uiAutoRefreshFrequency", String.valueOf(SchedulerConfiguration.getInstance()
				.getDefaultJobConductorAutoRefreshFrequency()));

		map.put("uniserv", PropertiesLoaderProvider.getInstance().getString("uniserv"));

		// If the license lookup throws, the exception is swallowed and "resuming_allowed" is never
		// put. A lookup of that key then yields null instead of "false".
		try {
			map.put("resuming_allowed", String.valueOf(LicenseUtil.getInstance().isLicenseForFeature("resuming")));
		} catch (Exception e) {
			// nothing
		}

		map.put("database.showDbConfigButton", String.valueOf(PropertiesDatabaseConfiguration.getInstance()
				.isShowDbConfigButton()));

		map.put("database.useContext", String.valueOf(PropertiesDatabaseConfiguration.getInstance().getUseContext()));

		// getAsBoolean's result becomes "true" or "false", unlike the getString keys, which pass
		// through raw.
		map.put("project.enablePerl", String.valueOf(PropertiesLoaderProvider.getInstance().getAsBoolean(
				"project.enablePerl")));

		map.put("project.enablespecificsettings", String.valueOf(PropertiesLoaderProvider.getInstance().getAsBoolean(
				"project.enablespecificsettings")));


		map.put("svn.serverlocationurl", PropertiesLoaderProvider.getInstance().getString(
				"svn.serverlocationurl"));

		map.put("svn.serveruser", PropertiesLoaderProvider.getInstance().getString("svn.serveruser"));

		// The key is always present but holds a fixed empty string; the configured password is
		// never read here.
		map.put("svn.serverpassword", "");
	
		map.put("scheduler.conf.esbconductor.uiAutoRefreshFrequency", PropertiesLoaderProvider.getInstance().getString("scheduler.conf.esbconductor.uiAutoRefreshFrequency"));
		return map;
	}

	@Override
	public String getProperty(String property) {
		// Every call reads all sources again to fetch one key. A key not put above returns null
		// from HashMap.get.
		Map<String, String> properties = getProperties();
		return properties.get(property);
	}

}
