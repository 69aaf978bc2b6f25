/*
 * Keeps a client-side copy of the server's configuration properties and turns selected keys into
 * typed settings with built-in defaults. Loading starts when the class is initialised: the static
 * block calls loadProperties, which requests the whole map from PropertiesService and stores it in
 * the static cache when the reply arrives. Until then, and for keys the map lacks, every getter
 * falls back to its default, so early reads can differ from later ones. reload refreshes all
 * values and reloadProperty refreshes a single one. The singleton instance holds no state of its
 * own; everything lives in static fields.
 */
package org.talend.gwtadministrator.client.common.services;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.Map;

/**
 * PropertiesCache.
 * 
 * For each key to find, we need to update this class.
 *
 */
public class PropertiesCache {
	
	public final static String SCHEDULER_CONF_DEFAULT_COMMAND_SERVER_PORT = "scheduler.conf.default.commandServerPort";
	public final static String SCHEDULER_CONF_FILE_TRANSFERT_PORT = "scheduler.conf.default.fileTransfertPort";
	public final static String SCHEDULER_CONF_MONITORING_PORT = "scheduler.conf.default.monitoringPort";
	public final static String SCHEDULER_CONF_DEFAULT_MGMT_SERVER_PORT = "scheduler.conf.default.mgmtServerPort";
	public final static String SCHEDULER_CONF_DEFAULT_MGMT_REG_PORT = "scheduler.conf.default.mgmtRegPort";
	public final static String SCHEDULER_CONF_DEFAULT_ADMIN_CONSOLE_PORT = "scheduler.conf.default.adminConsolePort";
	
	public final static String SCHEDULER_CONF_UI_FINE_AUTO_REFRESH = "scheduler.conf.uiFineAutoRefresh";
	public final static String SCHEDULER_CONF_UI_AUTO_REFRESH = "scheduler.conf.uiAutoRefresh";
	public final static String SCHEDULER_CONF_UI_FINE_AUTO_REFRESH_FREQUENCY = "scheduler.conf.uiFineAutoRefreshFrequency";
	public final static String SCHEDULER_CONF_UI_AUTO_REFRESH_FREQUENCY = "scheduler.conf.uiAutoRefreshFrequency";
	public static final String SCHEDULER_CONF_ESBCONDUCTOR_UI_AUTO_REFRESH_FREQUENCY="scheduler.conf.esbconductor.uiAutoRefreshFrequency";
	
	/**
	 * These flags are read by comparing the stored text to "true" exactly, so any other value,
	 * including "TRUE", counts as false.
	 */
	public final static String RESUMING_ALLOWED = "resuming_allowed";
	public final static String SHOW_DBCONFIG_BUTTON = "database.showDbConfigButton";
	public final static String USE_CONTEXT = "database.useContext";
	
	public final static String SCHEDULER_CONF_TIMEOUT_ON_UNKNOWN_JOBSERVER_STATE = "scheduler.conf.defaultTimeoutOnUnknowJobServerState";
	
	public final static String ENABLE_PERL = "project.enablePerl";
	public final static String ENABLE_SPECIFICSETTING = "project.enablespecificsettings";
	
	public final static String SVN_URL = "svn.serverlocationurl";
	public final static String SVN_USER = "svn.serveruser";
	public final static String SVN_PASS = "svn.serverpassword";
	
	public final static String UNISERV = "uniserv";
	
	static PropertiesServiceAsync service = org.talend.gwtadministrator.client.common.services.PropertiesService.Util.getInstance();
	
	private static PropertiesCache instance;
	/**
	 * Null until the first successful load. isCacheLoaded tests exactly this, and reload sets it
	 * back to null.
	 */
	private static Map<String, String> cache; 
	
	/**
	 * Set while a full load request is in flight, so repeated calls to loadProperties send only
	 * one request. Either callback clears it.
	 */
	private static boolean loadingCache;
	
	static {
		// Runs once, when the class is first used, and starts the asynchronous load. The values
		// are not available when this block returns.
		if (!isCacheLoaded()) {
			loadProperties();
		}
	}
	
	/**
	 * Lazy singleton without locking. GWT client code runs on one thread, so at most one instance
	 * is created.
	 */
	public static PropertiesCache getInstance() {
		if (instance == null) {
			instance = new PropertiesCache();
		}
		return instance;
	}

	/**
	 * Private Constructor for Singleton purpose.
	 */
	private PropertiesCache() {
	}
	
	/**
	 * Clearing the map makes isCacheLoaded false, so loadProperties requests it again, and getters
	 * return defaults until the reply lands. If a load is already pending, no new request is sent
	 * and the pending reply refills the map.
	 */
	public static void reload() {
		cache = null;
		loadProperties();
	}
	
	private static void loadProperties() {
		
		if ((!loadingCache) && (!isCacheLoaded())) {
			
			loadingCache = true;
			
			AsyncCallback<Map<String, String>> asyncCallback = new AsyncCallback<Map<String, String>>() {
				
				public void onFailure(Throwable caught) {
					GWT.log("Warning: the properties can't be initialized into PropertiesCache", caught);
					loadingCache = false;
				}

				public void onSuccess(Map<String, String> result) {
					cache = result;
					loadingCache = false;
				}
			};
			org.talend.gwtadministrator.client.common.services.PropertiesService.Util.getInstance().getProperties(asyncCallback);
		}
	}

	private String getValue(String key) {
		return getValue(key, null);
	}
	
	/**
	 * Returns the cached value, or defaultValue (which may be null) when the cache is not yet
	 * loaded or the key is absent. A key that is present with a null value yields null, not the
	 * default.
	 */
	public String getValue(String key, String defaultValue) {
		return getValue(key, defaultValue, false);
	}
	
	private String getValue(String key, String defaultValue, boolean forceReload) {
		
		if (!isCacheLoaded()) {
			GWT.log("Warning: the properties cache is not initialized", null);
			if (defaultValue != null) {
				return defaultValue;
			}
			return null;
		}
		
		if (cache.containsKey(key)) {
			return cache.get(key);
		} else {
			GWT.log("Warning: the key '" + key + "' is not initialized into PropertiesCache", null);
			if (defaultValue != null) {
				return defaultValue;
			}
			return null;
		}
		
	}
	
	private static boolean isCacheLoaded() {
		return (cache != null);
	}
	
	/**
	 * Fetches one property from the server and writes it into the existing map when the reply
	 * arrives. Callers that read before then still see the old value.
	 */
	public void reloadProperty(final String property) {
		
		AsyncCallback<String> asyncCallback = new AsyncCallback<String>() {
			
			public void onFailure(Throwable caught) {
				GWT.log("Warning: the property '" + property + "' can't be retrieved from Server", caught);
			}

			public void onSuccess(String result) {
				cache.put(property, result);
			}
		};
		
		org.talend.gwtadministrator.client.common.services.PropertiesService.Util.getInstance().getProperty(property, asyncCallback);
	}
	
	public Integer getDefaultCommandServerPort() {
		// Example: before the map loads, getValue returns "8000" and the result is 8000. A stored
		// value that is not numeric makes parseInt throw NumberFormatException.
		return Integer.parseInt(getValue(SCHEDULER_CONF_DEFAULT_COMMAND_SERVER_PORT, "8000"));
	}

	public Integer getDefaultFileTransfertPort() {
		return Integer.parseInt(getValue(SCHEDULER_CONF_FILE_TRANSFERT_PORT, "8001"));
	}

	public Integer getDefaultMonitoringPort() {
		return Integer.parseInt(getValue(SCHEDULER_CONF_MONITORING_PORT, "8888"));
	}
	
	public Integer getTimeoutOnUnknownStateJobServer() {
		return Integer.parseInt(getValue(SCHEDULER_CONF_TIMEOUT_ON_UNKNOWN_JOBSERVER_STATE, "120"));
	}

	public Integer getDefaultMgmtServerPort() {
		return Integer.parseInt(getValue(SCHEDULER_CONF_DEFAULT_MGMT_SERVER_PORT, "44444"));
	}

	public Integer getDefaultMgmtRegPort() {
		return Integer.parseInt(getValue(SCHEDULER_CONF_DEFAULT_MGMT_REG_PORT, "1099"));
	}

	public Integer getDefaultAdminConsolePort() {
		return Integer.parseInt(getValue(SCHEDULER_CONF_DEFAULT_ADMIN_CONSOLE_PORT, "8040"));
	}
	
	// JobConductor - AutoRefresh
	
	public boolean getDefaultJobConductorAutoRefresh() {
		// Boolean.parseBoolean ignores case, so "TRUE" enables this, unlike the "true".equals
		// checks further down. A missing key means true.
		return Boolean.parseBoolean(getValue(SCHEDULER_CONF_UI_AUTO_REFRESH, "true"));
	}
	
	public boolean getDefaultJobConductorAutoFineRefresh() {
		return Boolean.parseBoolean(getValue(SCHEDULER_CONF_UI_FINE_AUTO_REFRESH, "true"));
	}
	
	public int getDefaultJobConductorAutoRefreshFrequency() {
		return Integer.parseInt(getValue(SCHEDULER_CONF_UI_AUTO_REFRESH_FREQUENCY, "360"));
	}

	public int getDefaultJobConductorFineAutoRefreshFrequency() {
		return Integer.parseInt(getValue(SCHEDULER_CONF_UI_FINE_AUTO_REFRESH_FREQUENCY, "1"));
	}
	
	public int getDefaultEsbConductorAutoRefreshFrequency()
    {
	    return Integer.parseInt(getValue(SCHEDULER_CONF_ESBCONDUCTOR_UI_AUTO_REFRESH_FREQUENCY,"5"));
	}
	
	/**
	 * True when the stored value is exactly "auto", and also when the cache is unloaded or the key
	 * is absent, since the default is "auto".
	 */
	public boolean isFineAutoRefreshFrequencyIsAuto() {
		return ("auto".equals(getValue(SCHEDULER_CONF_UI_FINE_AUTO_REFRESH_FREQUENCY, "auto")));
	}
	
	public boolean isResumingAllowed() {
		return ("true".equals(getValue(RESUMING_ALLOWED, "false")));
	}
	
	public boolean isShowDbConfigButton() {
		return ("true".equals(getValue(SHOW_DBCONFIG_BUTTON,"false")));
	}
	
	public boolean isUseContext() {
		return ("true".equals(getValue(USE_CONTEXT, "false")));
	}
	
	public boolean enablePerl() {
		return ("true".equals(getValue(ENABLE_PERL, "false")));
	}
	
	public boolean enableSpecificSetting() {
		return ("true".equals(getValue(ENABLE_SPECIFICSETTING, "false")));
	}
	
	/**
	 * No default is given, so this returns null until the map loads or when the server has no such
	 * key.
	 */
	public String svnUrl() {
		return getValue(SVN_URL);
	}
	
	public String svnUser() {
		return getValue(SVN_USER);
	}
	
	public String svnPass() {
		return getValue(SVN_PASS);
	}
}
